/*
 * Gives the transition names used by screens that import config.UserSession. Each name forwards to
 * Routes.FORWARD or Routes.BACK, so the values always follow Routes. The object holds no state.
 */
package tw.com.lanrizo.config

/**
 * Transitions under the names that the screens importing config.UserSession use; the values are
 * Routes'. spanSize() is the kind of a list item (ViewTypes).
 */
object UserSession {
    val back_event = Routes.BACK
    fun backEvent() = Routes.BACK
    fun backPage() = Routes.BACK
    fun backRoute() = Routes.BACK
    fun closeAction() = Routes.BACK
    fun current() = Routes.FORWARD
    fun currentPage() = Routes.FORWARD
    fun currentSession() = Routes.FORWARD
    fun currentUser() = Routes.FORWARD
    fun exitEvent() = Routes.BACK
    fun finishRoute() = Routes.BACK
    fun getPageTag() = Routes.FORWARD
    fun getSession() = Routes.FORWARD
    fun getUserId() = Routes.FORWARD
    fun mainRoute() = Routes.FORWARD
    fun memberId() = Routes.FORWARD
    val nav_event = Routes.FORWARD
    fun openImageEvent() = Routes.FORWARD
    fun openLinkEvent() = Routes.FORWARD
    fun openMapEvent() = Routes.FORWARD
    fun pageOpenEvent() = Routes.FORWARD
    /**
     * Returns ViewTypes.ITEM, the row view type 0, not a transition; it equals neither Routes
     * value.
     */
    fun spanSize() = ViewTypes.ITEM
    fun searchRoute() = Routes.FORWARD
    fun studioListRoute() = Routes.FORWARD
    fun templatePage() = Routes.FORWARD
    fun trackingEvent() = Routes.FORWARD
    fun trackingInfo() = Routes.BACK
    /**
     * Renamed on the JVM so that its getter does not clash with the getUserId() function above.
     */
    @get:JvmName("userIdValue") val userId = Routes.FORWARD
    fun userId() = Routes.FORWARD
}
