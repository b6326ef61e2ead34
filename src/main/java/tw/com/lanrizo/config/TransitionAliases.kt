package tw.com.lanrizo.config

/** Routes' transitions and tracking ids under the names some screens use. */
object Transitions {
    fun backward() = Routes.BACK
}

object TrackEvents {
    fun loginButtonEvent() = Routes.FORWARD
}

/** What the web socket messages after a reservation are addressed with: the user key, as in the reservation detail. */
object InitWebConfig {
    fun serverUrl(): String = AppContext.getUserKey()
}

/** UserSession under the name the check-in dialog of the "me" tab uses. */
typealias UserInfo = UserSession
