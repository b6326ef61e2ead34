/*
 * Wraps a JSONObject lambda in a class that forwards each call.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject

class JsonCallback( private val callback: (JSONObject) -> Unit ): (JSONObject) -> (Unit) {
    override fun invoke(p1: JSONObject) = callback(p1)
}
