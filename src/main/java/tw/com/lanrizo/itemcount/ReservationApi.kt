/*
 * Sends reservation requests through ApiTools.sendRequest and hands the results to caller
 * callbacks. saveReservation copies ProfileData fields into form keys for the "add_save" action.
 * loadLastReservation reads the "get_data_last" response back into a fresh ProfileData with the
 * reverse mapping, filling the wedding day from separate year, month and day fields. Both treat
 * network error, failure and no data alike, and a callback runs only when the response code is one
 * of those or success.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ToastTools

/**
 * ReservationApi — バックエンド API 呼び出し実装。
 * ReservationApiContract インターフェースを実装する。
 */
class ReservationApi : ReservationApiContract {

    /**
     * 予約を登録する。
     * @param fResult イベントハンドラ (reservationOkTitle, reservationOkDescri)
     */
    override fun saveReservation(
        targetId: String,
        data: ProfileData,
        fResult: (String, String) -> Unit
    ) {
        // These are filled only from a success response, and only the "ok" status passes them on;
        // every other path calls fResult with two empty strings.
        var reservationOkTitle = ""
        var reservationOkDescri = ""

        val map = HashMap<String, String>()
        map["target_id"] = targetId
        map["name"] = data.header
        map["mobile"] = data.footer
        // The three parts are joined with no separator, so recipient "0987", cc "07" and bcc "03"
        // are sent as "09870703"; the load path reads them back from separate wedding_day_y,
        // wedding_day_m and wedding_day_d fields.
        map["wedding_day"] = data.recipient + data.cc + data.bcc
        map["tables_number"] = data.signature
        map["ymd"] = data.body
        map["hi"] = data.sender
        map["descri"] = data.subject

        ApiTools.sendRequest("reservation", "add_save", map) { it: JSONObject ->

            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()) {
                ToastTools.helper.showToast("賞廳建立失敗！")
                fResult("", "")
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // The data field is read as a string and parsed again as its own JSONObject before
                // the status and texts are taken from it.
                val dataInfo = JSONObject(it.optString("data"))
                val reservationStatus = dataInfo.optString("reservation_status")
                reservationOkTitle = dataInfo.optString("reservation_ok_title")
                reservationOkDescri = dataInfo.optString("reservation_ok_descri")

                // Only "ok" passes the title and description on; "double" and "error" show a toast
                // first, and any other status reports empty strings with no toast.
                when (reservationStatus) {
                    "double" -> {
                        ToastTools.helper.showToast("您已經有預約賞廳了！")
                        fResult("", "")
                    }
                    "error" -> {
                        ToastTools.helper.showToast("賞廳建立失敗！")
                        fResult("", "")
                    }
                    "ok" -> fResult(reservationOkTitle, reservationOkDescri)
                    else -> fResult("", "")
                }
            }
        }
    }

    /**
     * 最後の予約データをロードする。
     * @param fResult イベントハンドラ (ProfileData)
     */
    override fun loadLastReservation(
        targetId: String,
        fResult: (ProfileData) -> Unit
    ) {
        // The object is created before the request, so every failure code hands back an empty
        // ProfileData rather than null; on success the same object is filled and returned.
        val userNamePhoneData = ProfileData()
        val map = HashMap<String, String>()
        map["target_id"] = targetId

        ApiTools.sendRequest("reservation", "get_data_last", map) { it: JSONObject ->
            val postDataCode = it.optInt("postDataCode")

            if (postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()) {
                fResult(userNamePhoneData)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val dataInfo = JSONObject(it.optString("data"))
                userNamePhoneData.header = dataInfo.optString("name")
                userNamePhoneData.footer = dataInfo.optString("mobile")
                userNamePhoneData.subject = dataInfo.optString("descri")
                userNamePhoneData.signature = dataInfo.optString("tables_number")
                userNamePhoneData.body = dataInfo.optString("ymd")
                userNamePhoneData.sender = dataInfo.optString("hi")
                // optInt gives 0 when a part is missing, and the field then keeps its default;
                // otherwise the part is zero-padded, so year 987 becomes "0987" and month 7
                // becomes "07".
                if (dataInfo.optInt("wedding_day_y") != 0) {
                    userNamePhoneData.recipient = String.format("%04d", dataInfo.optInt("wedding_day_y"))
                }
                if (dataInfo.optInt("wedding_day_m") != 0) {
                    userNamePhoneData.cc = String.format("%02d", dataInfo.optInt("wedding_day_m"))
                }
                if (dataInfo.optInt("wedding_day_d") != 0) {
                    userNamePhoneData.bcc = String.format("%02d", dataInfo.optInt("wedding_day_d"))
                }
                // studio_name and business_time are read only on load and land in category and
                // tag; saveReservation sends neither.
                userNamePhoneData.category = dataInfo.optString("studio_name")
                userNamePhoneData.tag = dataInfo.optString("business_time")
                fResult(userNamePhoneData)
            }
        }
    }
}
