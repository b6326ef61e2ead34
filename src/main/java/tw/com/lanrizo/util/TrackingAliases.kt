package tw.com.lanrizo.util

/** ServerApi under the names the login screen calls it by; track is logClickEvent. */
typealias WebApiClient = ServerApi
typealias ApiHelper = ServerApi

/** The screen transitions and statistics ids (Routes') handed on as EventTracker does. */
object TransitionUtil {
    fun apply(transition: Any?) = EventTracker.track(transition)
    fun play(transition: Any?) = EventTracker.track(transition)
}

object StatHelper {
    fun log(event: Any?) = EventTracker.track(event)
}

/** ToastTools' toasts under the names some screens call them by. */
object AlertUtil {
    fun showToast(msg: String) = ToastTools.helper.showToast(msg)
    fun showFeedbackTaskList(yDP: Int) = ToastTools.helper.showFeedbackTaskList(yDP)
}

object ToastHelper {
    fun showToast(msg: String) = ToastTools.helper.showToast(msg)
    /** The feedback task list toast, yDP above the bottom. */
    fun feedback(yDP: Int) = ToastTools.helper.showFeedbackTaskList(yDP)
}

/** dp to px at the bound activity's density (DensityTools'). */
object DensityUtil {
    fun dpToPx(dp: Float): Float = DensityTools.helper.dpToPx(dp)
    fun toPx(dp: Float): Float = DensityTools.helper.dpToPx(dp)
}

object DisplayHelper {
    fun dpToPx(dp: Float): Float = DensityTools.helper.dpToPx(dp)
}

/** Whether a network is up: the loading animation and spinners show only then. */
object NetworkState {
    fun isConnected(): Boolean = NetworkUtil().isNetworkAvailable()
}

object LoadingHelper {
    fun isEnabled(): Boolean = NetworkUtil().isNetworkAvailable()
}

/** A tagged debug line (DebugLog.logDebugTagged). */
object DEBUG {
    fun track(msg: String, subKey: String = "") = DebugLog.logDebugTagged(msg, subKey)
}
