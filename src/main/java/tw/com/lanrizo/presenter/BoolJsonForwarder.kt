/*
 * Wraps a (Boolean, JSONObject) lambda as a class, passing both arguments unchanged.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject

class BoolJsonForwarder(private val callback: (Boolean, JSONObject) -> Unit) : (Boolean, JSONObject) -> Unit {
    override fun invoke(value: Boolean, json: JSONObject) = callback(value, json)
}
