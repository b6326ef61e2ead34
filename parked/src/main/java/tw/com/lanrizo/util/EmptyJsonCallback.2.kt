package tw.com.lanrizo.util

import org.json.JSONObject

/**
 * Callback that accepts any response and ignores it.
 */
object EmptyJsonCallback : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        // Do nothing
    }
}
