/*
 * Wraps a JSONObject callback in a callable object and passes each response to it unchanged.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

class JsonForwarder(
    private val callback: (JSONObject) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        forward(response)
    }

    private fun forward(response: JSONObject) {
        callback(response)
    }
}
