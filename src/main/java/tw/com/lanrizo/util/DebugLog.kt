/*
 * Gates debug output to logcat behind one compile-time flag and sends each kind of message to a
 * fixed tag. Every log method first checks isDebugEnabled(), so while debugEnabled is false they
 * all return without building or writing anything. The request and response helpers flatten a map,
 * a JSON object or raw text into one multi-line message and log it under the API tag.
 */
package tw.com.lanrizo.util

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * Debug Utilities
 * debugEnabled 設true可顯示debug紀錄
 * logDebugTagged()輸出logcat格式： DEBUG_TEST（有subKey時為 DEBUG_TEST_subKey），使用logcat搜尋DEBUG_TEST過濾debug紀錄
 * logDebug()使用 DEBUG_ERROR
 * logError()使用 DEBUG_WEB_SOCKET
 * logWebSocket、logRequest、logJsonResponse、logSourceResponse使用 DEBUG_API_POST
 */
class DebugLog {

    companion object Logger {
        private val debugEnabled: Boolean = false //for debug
        private var testTag: String = "DEBUG_TEST"
        private var apiPostTag: String = "DEBUG_API_POST"
        private var errorTag: String = "DEBUG_ERROR"
        private var webSocketTag: String = "DEBUG_WEB_SOCKET"

        /**
         * Starts as a bare AppCompatActivity instance until initActivity replaces it.
         */
        var activity: AppCompatActivity = AppCompatActivity()

        fun isDebugEnabled():Boolean{
            return debugEnabled
        }

        fun initActivity(act: AppCompatActivity){
            DebugLog.activity = act
        }

        fun logDebugTagged(msg: String, subKey: String = "") {
            if (isDebugEnabled()) {
                // An empty subKey leaves the tag as DEBUG_TEST, and subKey "ws" gives
                // DEBUG_TEST_ws.
                Log.d("${testTag}${if(subKey == ""){ "" }else{ "_" + subKey}}", msg)
            }
        }

        fun logDebug(msg: String) {
            if (isDebugEnabled()) {
                Log.d(errorTag, msg)
            }
        }

        fun logError(msg: String) {
            if (isDebugEnabled()) {
                Log.d(webSocketTag, msg)
            }
        }

        fun logWebSocket(msg: String) {
            if (isDebugEnabled()) {
                Log.d(apiPostTag, msg)
            }
        }

        fun logRequest(data: HashMap<String, String>) {
            if (isDebugEnabled()) {
                val msg = StringBuilder()
                msg.append("--request--").appendln()
                // Writes one key：value line per entry, in the HashMap's iteration order rather
                // than insertion order.
                for ((d_key, d_value) in data) {
                    msg.append("$d_key：$d_value").appendln()
                }
                Log.d(apiPostTag, msg.toString())
            }
        }

        fun logJsonResponse(jsonObject: JSONObject) {
            if (isDebugEnabled()) {
                val msg = StringBuilder()
                msg.append("--json response--").appendln()
                for (key in jsonObject.keys()) {
                    // Only the top-level key named data is expanded; every other key is printed on
                    // one line with its value as a string.
                    if (key.toString() == "data") {
                        msg.append(key.toString()).appendln()
                        // Skips expansion when data is an empty array or JSON null. Any other
                        // value is re-parsed as an object, so a non-empty array or a plain string
                        // makes the JSONObject constructor throw JSONException.
                        if (jsonObject.optString(key.toString()) != "[]" && jsonObject.optString(key.toString()) != "null") {
                            val dataObject = JSONObject(jsonObject.optString(key.toString()))
                            for (datakey in dataObject.keys()) {
                                msg.append("\t\t " + datakey.toString() + "：" + dataObject.optString(datakey.toString())).appendln()
                            }
                        }
                    } else {
                        msg.append(key.toString() + "：" + jsonObject.optString(key.toString())).appendln()
                    }
                }
                Log.d(apiPostTag, msg.toString())
            }
        }

        fun logSourceResponse(s: String?) {
            if (isDebugEnabled()) {
                val msg = StringBuilder()
                msg.append("--source response--").appendln()
                // A null response is appended as the text null.
                msg.append(s).appendln()
                Log.d(apiPostTag, msg.toString())
            }
        }
    }
}
