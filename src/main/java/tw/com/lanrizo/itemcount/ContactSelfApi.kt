/*
 * Sends a contact request for a target to the server and reports the result through a Boolean
 * callback. The arguments go into the request body under their own names and are posted through
 * ApiTools under "my"/"add_contact_self". The reply is judged first by its postDataCode and then
 * by the add_status field.
 */
package tw.com.lanrizo.itemcount

import java.util.HashMap
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class ContactSelfApi : StoreDetailView {
    private var text = ""

    override fun addContactSelf(target_id: String, send_number: String, wedding_day: String, descri: String, contact_name: String, contact_self_time_code: String, f: (Boolean) -> Unit) {
        val mBody: HashMap<String, String> = HashMap()
        mBody["target_id"] = target_id
        mBody["send_number"] = send_number
        mBody["wedding_day"] = wedding_day
        mBody["contact_name"] = contact_name
        mBody["contact_self_time_code"] = contact_self_time_code
        mBody["descri"] = descri

        ApiTools.sendRequest(
                "my",
                "add_contact_self",
                mBody
        ) { data ->
            val dataResponseCode = data.optInt("postDataCode")
            // Network error, no data and failure all report false. A code matching none of these
            // or success leaves f uncalled.
            if(dataResponseCode == ApiCodes.PostDataCodes.networkError() || dataResponseCode == ApiCodes.PostDataCodes.noData() || dataResponseCode == ApiCodes.PostDataCodes.failure()){
                f(false)
            }else if(dataResponseCode == ApiCodes.PostDataCodes.success()){
                val getData = JSONObject(data.optString("data"))
                var status = getData.optString("add_status")
                // Only an add_status of exactly "ok" gives true. Any other value, including a
                // missing field read as an empty string, gives false.
                if(status == "ok"){
                   f(true)
                }else {
                    f(false)
                }
            }
        }

    }

}
