package tw.com.lanrizo.util

import org.json.JSONObject

/**
 * No-op callback passed to the incremental update check.
 */
object EmptyJsonCallback : (JSONObject) -> Unit {
    /**
     * The incremental update check's result is ignored.
     */
    override fun invoke(jsonObject: JSONObject) {
        // intentionally empty
    }
}
