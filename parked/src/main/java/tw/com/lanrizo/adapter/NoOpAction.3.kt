package tw.com.lanrizo.adapter

/**
 * A shared callback that does nothing, for where an action is required.
 */
object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
