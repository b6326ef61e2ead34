package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.IncSettingHandler

/**
 * The guide's content: the app config ("inc-get"), whose business types the guide's pages list.
 * saveGuidePage stores it as setting/inc (and setting/inc_md5) before calling back.
 */
class GuidePageApi {
    fun loadGuidePage(f: (JSONObject) -> Unit) {
        ApiTools.sendRequest("inc", "get", callback = f)
    }

    fun saveGuidePage(json: JSONObject, f: () -> Unit) {
        IncSettingHandler { f() }.invoke(json)
    }
}
