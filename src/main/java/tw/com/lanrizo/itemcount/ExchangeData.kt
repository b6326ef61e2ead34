package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class ExchangeData : ExchangeContract {

    override fun loadExchangeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        // An empty npk ends paging with dataBottom=true and sends no request. "first" posts no
        // npk.
        if (npk == "") {
            callback( JSONObject().apply {
                put("dataBottom", true)
            } )
        } else {
            val postData = HashMap<String, String>()
            // where must hold a "status" string. Without it this throws NullPointerException
            // before any request is sent.
            postData["status"] = where.getString("status")!!
            if (npk != "" && npk != "first")
                postData["npk"] = npk

            ApiTools.sendRequest("my_task", "exchange_items", postData) { jsonObject ->
                val responseCode = jsonObject.optInt("postDataCode")
                if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError()) {
                    callback( jsonObject.apply {
                        put("notData", true)
                        put("dataBottom", false)
                    } )
                } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                    callback( jsonObject.apply {
                        put("notData", false)
                        put("dataBottom", false)
                    } )
                }
            }
        }
    }
}
