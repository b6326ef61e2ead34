package tw.com.lanrizo.util

import com.flurry.android.FlurryAgent

/**
 * Records the app's tracking ids and screen events. Firebase Analytics isn't on the class path,
 * so each event goes to Flurry under the text of its id and stays on the device until Flurry
 * sends it.
 */
object EventTracker {

    fun track(event: Any? = "default") {
        val name = event.toString()
        DebugLog.logDebugTagged("track: $name")
        FlurryAgent.logEvent(name)
    }
}
