/*
 * Writes a WebSocket debug line describing the connection mode, but only when the JSON status flag
 * is true.
 */
package tw.com.lanrizo.activity

import org.json.JSONObject
import tw.com.lanrizo.util.DebugLog

object WebsocketStatusLogger : (JSONObject) -> Unit
{
    override fun invoke(json: JSONObject) = logStatus(json)

    private fun logStatus(json: JSONObject)
    {
        if (json.optBoolean("status"))
        {
            // A missing mode reads as 0 and logs the not-logged-in message, and any mode other
            // than 0, 1 or 2 logs nothing.
            val mode = json.optInt("mode")
            when (mode)
            {
                0 -> DebugLog.Logger.logWebSocket("未登錄，websocke 不進行連接")
                1 -> DebugLog.Logger.logWebSocket("websocke 連線成功")
                2 -> DebugLog.Logger.logWebSocket("websocke 已連線")
            }
        }
    }
}
