package tw.com.lanrizo.util

/** ActivityGate's SDK checks under the other names the screens call them by. */
typealias ApiCompat = ActivityGate
typealias VersionUtil = ActivityGate
typealias ApiVersion = ActivityGate
typealias ApiLevel = ActivityGate

/** The same check, with the parameter names ViewPostSubjectNoticeListActivity passes. */
object AndroidTools {
    fun runOnApi21OrElse(runOnApi21: () -> Unit, below21: () -> Unit = NoOpAction) =
        ActivityGate.runOnApi21OrElse(runOnApi21, below21)
}
