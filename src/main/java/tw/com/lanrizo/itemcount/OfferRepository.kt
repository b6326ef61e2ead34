/*
 * Reads and writes single offers through the "member" API group: the total offer count, one
 * offer's details, and update and insert requests built from an OfferInfoItem. Each method handles
 * postDataCode the same way. On success it parses the response's "data" string as a JSON object
 * and extracts the fields it needs. noData, failure and networkError each produce a neutral
 * result: 0, an empty OfferInfoItem, or false. A code outside these four never invokes the
 * callback.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.OfferInfoItem
import tw.com.lanrizo.util.ApiTools

class OfferRepository : OfferApi {

    /**
     * Requests offer_items_count with no parameters and reports total_count_n. optInt yields 0
     * when that key is missing, so a count of zero can also come from a successful response that
     * has no count field.
     */
    override fun getOfferItemsCount(
        callback: (Int) -> Unit
    ) {

        val params = HashMap<String, String>()

        ApiTools.sendRequest(
            "member",
            "offer_items_count",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    callback(0)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    callback(0)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    val offer = OfferInfoItem()

                    // "data" holds a JSON object encoded as a string. optString gives "" when the
                    // key is absent, and JSONObject("") throws a JSONException instead of
                    // producing an empty object.
                    val info = JSONObject(it.optString("data"))

                    callback(info.optInt("total_count_n"))

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    callback(0)

                }

            })
    }

    /**
     * Fetches one offer by target_o_id. Codes other than success return a default-constructed
     * OfferInfoItem, so the caller receives an object in every handled case.
     */
    override fun getOfferInfo(
        o_id: String,
        callback: (OfferInfoItem) -> Unit
    ) {

        val params = HashMap<String, String>()

        params["target_o_id"] = o_id

        ApiTools.sendRequest(
            "member",
            "offer_info",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    callback(OfferInfoItem())

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    callback(OfferInfoItem())

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    val offer = OfferInfoItem()

                    val info = JSONObject(it.optString("data"))

                    offer.title = info.optString("title")
                    offer.descri = info.optString("descri")

                    // Only the display forms of the times are read back here (time_show,
                    // start_time_show, end_time_show), while updates and inserts send startTime
                    // and endTime.
                    offer.timeShow = info.optString("time_show")
                    offer.startTimeShow = info.optString("start_time_show")
                    offer.endTimeShow = info.optString("end_time_show")

                    callback(offer)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    callback(OfferInfoItem())

                }

            })
    }

    /**
     * Sends the item's title, descri, startTime and endTime keyed by target_o_id. The result is
     * true only when the server's update_status is exactly "ok"; for example, "OK" or a missing
     * field gives false.
     */
    override fun updateOfferInfo(
        o_id: String,
        item: OfferInfoItem,
        callback: (Boolean) -> Unit
    ) {

        val params = HashMap<String, String>()

        params["target_o_id"] = o_id
        params["title"] = item.title
        params["descri"] = item.descri
        params["start_time"] = item.startTime
        params["end_time"] = item.endTime

        ApiTools.sendRequest(
            "member",
            "update_offer_info",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    callback(false)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    callback(false)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    val info = JSONObject(it.optString("data"))

                    val status = info.optString("update_status")

                    callback(status == "ok")

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    callback(false)

                }
            })
    }

    /**
     * Sends the same payload as updateOfferInfo, without target_o_id, to add_offer_info. Success
     * requires add_status to equal "ok", and every handled non-success code reports false.
     */
    override fun addOfferInfo(
        item: OfferInfoItem,
        callback: (Boolean) -> Unit
    ) {

        val params = HashMap<String, String>()

        params["title"] = item.title
        params["descri"] = item.descri
        params["start_time"] = item.startTime
        params["end_time"] = item.endTime

        ApiTools.sendRequest(
            "member",
            "add_offer_info",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    callback(false)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    callback(false)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    val info = JSONObject(it.optString("data"))

                    val status = info.optString("add_status")

                    callback(status == "ok")

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    callback(false)

                }
            })
    }
}
