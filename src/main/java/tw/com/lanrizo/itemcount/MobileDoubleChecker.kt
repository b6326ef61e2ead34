/*
 * Asks the member API whether a mobile number is already registered and passes one of "double",
 * "ok" or "error" to the callback. checkDouble sends the number as the only form field. It then
 * maps the no-data, failure and network-error codes straight to "error", and hands a success
 * response to parseDoubleStatus.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class MobileDoubleChecker : MobileDoubleCheckContract {
    override fun checkDouble(mobile: String, f: (String) -> Unit) {
        val formMap = hashMapOf<String,String>().apply {
            this["mobile"] = mobile
        }
        ApiTools.sendRequest("member","mobile_check_double",formMap){json ->
            val postDataCode = json.optInt("postDataCode")
            when(postDataCode){
                ApiCodes.PostDataCodes.noData(),ApiCodes.PostDataCodes.failure(),ApiCodes.PostDataCodes.networkError() ->{
                    f("error")
                }
                ApiCodes.PostDataCodes.success() ->{

                    //   "double" -> 重複 , "ok" -> 尚未登錄手機
                    f(parseDoubleStatus(json))
                }
            }
        }
    }

    fun parseDoubleStatus(it : JSONObject) : String{
        val dataStr = it.optString("data")
        // The data field holds JSON text, so it is parsed a second time. Any double_status other
        // than the two known values, including a missing one, becomes "error".
        return JSONObject(dataStr).optString("double_status").let {
            when(it){
                "double" -> "double"
                "ok" -> "ok"
                else -> "error"
            }
        }
    }
}
