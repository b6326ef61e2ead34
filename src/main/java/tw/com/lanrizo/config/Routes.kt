/*
 * Every name here except screenName() returns one of two Int values, FORWARD (1) for opening a
 * screen or BACK (2) for closing one. A screen and the tracker, or closeWithTransition, can
 * therefore each use its own name and still agree on direction. The nested UserSession repeats the
 * same scheme for callers that reach it through that object. Everything here is a constant, with
 * no state and no required order of calls.
 */
package tw.com.lanrizo.config

/**
 * The screen transitions. A screen that opens another, or closes, hands one of these to
 * TrackerUtil / EventTracker or to ActivityAppCompat.closeWithTransition: FORWARD when a screen
 * opens, BACK when one closes. Each name below is the one its callers use.
 */
object Routes {
    /**
     * Every opening name below returns FORWARD instead of a literal, so changing this number
     * changes all of them together.
     */
    const val FORWARD = 1
    /**
     * Every closing name in this file resolves here, including backPage, closeAction, whereClose,
     * previousPage, reg04Finish and reg04Prev.
     */
    const val BACK = 2

    fun activeInfoClickEvent() = FORWARD
    val advancedWherePage = FORWARD
    fun backEvent() = BACK
    fun backFromShareList() = BACK
    /**
     * A property and a function can both be named backPage because the property's getter compiles
     * to getBackPage, which differs from backPage(). The same holds for backRoute below.
     */
    val backPage = BACK
    fun backPage() = BACK
    val backRoute = BACK
    fun backRoute() = BACK
    fun businessAllList() = FORWARD
    fun closeAction() = BACK
    fun closeTransition() = BACK
    fun corporationHome() = FORWARD
    fun currentRoute() = FORWARD
    fun defaultTransition() = FORWARD
    fun detailPage() = FORWARD
    fun eventPage() = FORWARD
    fun exitRoute() = BACK
    fun getEventName() = FORWARD
    fun getUserId() = FORWARD
    val homeInfoEvent = FORWARD
    fun homeRoute() = FORWARD
    fun liveStreamTips() = FORWARD
    fun loginEvent() = FORWARD
    fun loginPage() = FORWARD
    fun mainRoute() = FORWARD
    fun matchmakingRoute() = FORWARD
    fun myTaskStore() = FORWARD
    fun normalPage() = FORWARD
    fun noticeEnter() = FORWARD
    fun openAction() = FORWARD
    fun openRoute() = FORWARD
    fun pageEnter() = FORWARD
    fun previousPage() = BACK
    val reg04Finish = BACK
    val reg04Prev = BACK
    fun routeListRequest() = FORWARD
    /**
     * Unlike its neighbours this returns the String "forward", not the Int FORWARD, so it cannot
     * be passed where a transition number is expected.
     */
    fun screenName() = "forward"
    fun studioRecommendEvent() = FORWARD
    fun supportPostSubject() = FORWARD
    fun themePavilion() = FORWARD
    fun todolistListPage() = FORWARD
    val topicPage = FORWARD
    fun toWorksList() = FORWARD
    val trackingId = FORWARD
    fun trackingTag() = FORWARD
    fun trackKey() = FORWARD
    /**
     * A property named userId would get the getter getUserId(), the same JVM signature as the
     * getUserId() function above. The getter is therefore renamed userIdValue, while Kotlin
     * callers still write userId.
     */
    @get:JvmName("userIdValue") val userId = FORWARD
    fun userId() = FORWARD
    fun whereClose() = BACK
    fun whereRoute() = FORWARD
    fun whereSearch() = FORWARD

    /** The same transitions, as the callers that go through Routes.UserSession name them. */
    object UserSession {
        fun altTrackId() = FORWARD
        fun back() = BACK
        fun backEvent() = BACK
        fun backPage() = BACK
        fun backRoute() = BACK
        fun backScreen() = BACK
        fun backTransition() = BACK
        fun budgetRoute() = FORWARD
        fun businessListRoute() = FORWARD
        val businessListTrack = FORWARD
        fun closeTransition() = BACK
        fun contactSavedEvent() = FORWARD
        val contentPage = FORWARD
        fun current() = FORWARD
        fun currentPage() = FORWARD
        fun currentRoute() = FORWARD
        fun currentUser() = FORWARD
        val currentUserId = FORWARD
        fun defaultTrackId() = FORWARD
        fun detailEvent() = FORWARD
        val drive = FORWARD
        val driver = FORWARD
        fun event() = FORWARD
        val eventName = FORWARD
        fun eventName() = FORWARD
        fun getBackTarget() = BACK
        fun getBackTrackKey() = BACK
        fun getEventKey() = FORWARD
        fun getForwardTrackKey() = FORWARD
        fun getLoginEvent() = FORWARD
        fun getLoginRoute() = FORWARD
        fun getPicTrackId() = FORWARD
        fun getRoute() = FORWARD
        fun getSession() = FORWARD
        fun getSessionId() = FORWARD
        fun getTrackId() = FORWARD
        fun getUserId() = FORWARD
        fun getUserToken() = FORWARD
        fun homeRoute() = FORWARD
        val linkTrack = FORWARD
        fun loginEndEvent() = FORWARD
        fun loginEvent() = FORWARD
        fun loginRedirect() = FORWARD
        fun loginRoute() = FORWARD
        fun loginTrack() = FORWARD
        fun maintenanceTrackId() = FORWARD
        /**
         * Closing the matchmaking screen is a backward move, while myMatchmakingRoute() is
         * forward.
         */
        fun matchmakingCloseRoute() = BACK
        val memberPage = FORWARD
        fun memberTrackingKey() = FORWARD
        fun myMatchmakingRoute() = FORWARD
        fun myTaskStoreDetail() = FORWARD
        fun noticePage() = FORWARD
        fun openPage() = FORWARD
        fun openWhere() = FORWARD
        fun pageEvent() = FORWARD
        fun pageName() = FORWARD
        fun primaryEvent() = FORWARD
        fun reg01Track() = FORWARD
        fun reg02Event() = FORWARD
        fun reg03Track() = FORWARD
        fun regStepNext() = FORWARD
        fun regStepPrev() = BACK
        /**
         * The default getter getRoute() would clash with the getRoute() function above, so it is
         * renamed on the JVM.
         */
        @get:JvmName("routeValue") val route = FORWARD
        fun route() = FORWARD
        /**
         * Like the outer screenName(), this returns a String rather than a transition number.
         */
        fun screenName() = "forward"
        fun serviceListEvent() = FORWARD
        fun switchList() = FORWARD
        fun themePavilionRoute() = FORWARD
        fun topicEvent() = FORWARD
        fun trackingEvent() = FORWARD
        fun trackingKey() = FORWARD
        fun trackListEvent() = FORWARD
        val user_session_e = FORWARD
        /**
         * This is the same clash as at the outer level, here with this object's own getUserId().
         */
        @get:JvmName("userIdValue") val userId = FORWARD
        fun userId() = FORWARD
    }
}
