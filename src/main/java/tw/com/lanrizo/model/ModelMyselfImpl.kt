package tw.com.lanrizo.model

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioDetailLoader
import tw.com.lanrizo.itemcount.WeddingInfoRepository2
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * The myself page's data: the member's base info ("my","basic_info"), a studio account's info
 * ("studio","basic_info_detail"), the unread customer-service count ("msg","no_read_count"), the
 * login token for the studio's edit page, and saving the wedding day.
 */
class ModelMyselfImpl : ProfileListContract {

    fun loadBaseInfo(f: (BaseInfo?) -> Unit) {
        WeddingInfoRepository2().getBasicInfo(f)
    }

    fun loadStudioInfo(m_id_encode: String, f: (StudioInfo) -> Unit) {
        StudioDetailLoader().loadDetail(m_id_encode, f)
    }

    fun loadItemCount(f: (Int) -> Unit) {
        ServerApi.fetchNoReadCount {
            f(it.optInt("service_no_read_count"))
        }
    }

    // The token saved at login is what the studio's edit page takes as login_token
    fun fetchName(f: (String) -> Unit) {
        f(PreferenceStore.loadSetting("login_data", "token"))
    }

    /**
     * wedding_day is yyyyMMdd. f gets true when the server answers update_status "ok".
     */
    fun saveWeddingDay(wedding_day: String, f: (Boolean) -> Unit) {
        val data = hashMapOf<String, String>()
        data["wedding_day"] = wedding_day
        ApiTools.sendRequest("my", "set_wedding_day", data) {
            if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(JSONObject(it.optString("data")).optString("update_status") == "ok")
            } else {
                f(false)
            }
        }
    }
}
