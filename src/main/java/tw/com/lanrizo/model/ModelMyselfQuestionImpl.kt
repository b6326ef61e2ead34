package tw.com.lanrizo.model

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ApiTools

/**
 * Sends the "contact us" form ("my","add_question": name, email, tel, descri). The answer is
 * data.add_status, "ok" when the question was taken.
 */
class ModelMyselfQuestionImpl : ProfileListContract {

    fun saveQuestions(dataHash: HashMap<String, String>, f: (Boolean) -> Unit) {
        ApiTools.sendRequest("my", "add_question", dataHash) {
            if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(JSONObject(it.optString("data")).optString("add_status") == "ok")
            } else {
                f(false)
            }
        }
    }
}
