package tw.com.lanrizo.util

import org.json.JSONObject

/**
 * A no-op whose signature fits the (JSONObject) -> Unit callbacks these handlers take.
 */
object EmptyJsonHandler {
    // 保留 json 參數，雖然未使用
    fun ignore(json: JSONObject) {
    }
}
