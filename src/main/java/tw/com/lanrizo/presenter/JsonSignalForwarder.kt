/*
 * Ignores the JSON reply and just fires the no-argument callback.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject

class JsonSignalForwarder(private val callback: () -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) = callback()
}
