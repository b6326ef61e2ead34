/*
 * Discards a JSON reply, as PushTokenListener does after sending device info.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject

object NoOpJsonConsumer : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {}
}
