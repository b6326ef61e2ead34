package tw.com.lanrizo.util

import android.os.Bundle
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

    /**
     * The screens' analytics events (logEvent(name, bundle), as Firebase Analytics takes them),
     * with the bundle's values as the event's parameters.
     */
    fun logEvent(name: String, params: Bundle?) {
        val map = HashMap<String, String>()
        params?.keySet()?.forEach { map[it] = params.get(it).toString() }
        DebugLog.logDebugTagged("event: $name $map")
        FlurryAgent.logEvent(name, map)
    }
}
