package tw.com.lanrizo.session

import tw.com.lanrizo.config.Routes

/**
 * The screen transitions the session-bound screens hand to EventTracker, under the names they use:
 * token when a screen closes back to its caller, ingId when a screen goes on to the next.
 */
object UserSession {
    val token = Routes.BACK
    val ingId = Routes.FORWARD
}
