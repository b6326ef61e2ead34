/*
 * Saves edits to a reservation and loads one for display, both through ApiTools.sendRequest on the
 * "reservation" endpoint, with results handed back by callback. The generic ProfileData fields
 * carry reservation values in both directions: header is the name, footer the mobile, subject the
 * description, signature the table count, body the ymd value and sender the hi value. The wedding
 * day is sent as one joined string on update but arrives as separate year, month and day numbers
 * on fetch. fetchReservation pads those numbers so the pieces rejoin at a fixed width.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ToastTools

class ReservationRemote : ReservationDataSource {
    override fun updateReservation(
        target_id: String,
        reservation_id: String,
        data: ProfileData,
        f_result: (String, String, String) -> Unit
    ) {
        // Assigned inside the response callback and passed to f_result only when the status is
        // "ok".
        var okTitle = ""
        var okDescri = ""
        ApiTools.sendRequest(
            "reservation",
            "update_save",
            hashMapOf<String, String>().also { m ->
                m["target_id"] = target_id
                m["reservation_id"] = reservation_id
                m["name"] = data.header
                m["mobile"] = data.footer
                // Year, month and day parts are joined with no separator; after fetchReservation
                // padding, year 7, month 3 and day 9 give "0007" + "03" + "09" = "00070309".
                m["wedding_day"] = data.recipient + data.cc + data.bcc
                m["tables_number"] = data.signature
                m["ymd"] = data.body
                m["hi"] = data.sender
                m["descri"] = data.subject
            }) {
            // All three failure codes show the same toast and report "error"; a code that matches
            // no branch here invokes no callback at all.
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    ToastTools.helper.showToast("賞廳修改失敗！")
                    f_result("error", "", "")
                }
                ApiCodes.PostDataCodes.success() -> {
                    val jData = JSONObject(it.optString("data"))
                    val status = jData.optString("reservation_status")
                    okTitle = jData.optString("reservation_ok_title")
                    okDescri = jData.optString("reservation_ok_descri")
                    // The server's reservation_status picks the outcome: "error" toasts and
                    // reports "error", "ok" passes the server's title and description, and any
                    // other value reports an empty status with no toast.
                    when (status) {
                        "error" -> {
                            ToastTools.helper.showToast("賞廳修改失敗！")
                            f_result("error", "", "")
                        }
                        "ok" -> {
                            f_result("ok", okTitle, okDescri)
                        }
                        else -> {
                            f_result("", "", "")
                        }
                    }
                }
            }
        }
    }

    override fun fetchReservation(
        reservation_id: String,
        f_result: (ProfileData) -> Unit
    ) {
        // Created before the request so that the failure branch can hand back a ProfileData
        // holding only its default values.
        val data = ProfileData()
        ApiTools.sendRequest("reservation", "get_data",
            hashMapOf<String, String>().also { m ->
                m["reservation_id"] = reservation_id
            }) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    f_result(data)
                }
                ApiCodes.PostDataCodes.success() -> {
                    val jData = JSONObject(it.optString("data"))
                    data.also { d ->
                        d.header = jData.optString("name")
                        d.footer = jData.optString("mobile")
                        d.subject = jData.optString("descri")
                        d.signature = jData.optString("tables_number")
                        d.body = jData.optString("ymd")
                        d.sender = jData.optString("hi")
                        d.count = jData.optInt("status")
                        d.limit = jData.optInt("type")
                        d.offset = jData.optInt("flag")
                        // A zero or missing part leaves its field at the default; otherwise the
                        // year is padded to four digits and the month and day to two, so 3 becomes
                        // "03".
                        if (jData.optInt("wedding_day_y") != 0) {
                            d.recipient = String.format("%04d", jData.optInt("wedding_day_y"))
                        }
                        if (jData.optInt("wedding_day_m") != 0) {
                            d.cc = String.format("%02d", jData.optInt("wedding_day_m"))
                        }
                        if (jData.optInt("wedding_day_d") != 0) {
                            d.bcc = String.format("%02d", jData.optInt("wedding_day_d"))
                        }
                        d.category = jData.optString("studio_name")
                        d.tag = jData.optString("business_time")
                        d.status = jData.optString("btn_yes_title")
                        d.note = jData.optString("btn_no_title")
                        d.summary = jData.optString("target_id")
                    }
                    f_result(data)
                }
            }
        }
    }
}
