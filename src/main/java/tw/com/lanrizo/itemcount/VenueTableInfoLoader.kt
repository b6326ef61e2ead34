/*
 * Requests one venue table's details from the studio API and passes them to a caller-supplied
 * function. loadVenueTableInfo posts target_id and target_vt_id to venue_table_info. The response
 * callback checks postDataCode: failure codes yield an empty VenueTableInfo, and success runs the
 * response through parseVenueTableInfo, which reads the nested data object field by field.
 * loadVenueTableInfoView posts the same two ids to venue_table_info_view, and its reply goes to
 * VenueTableInfoViewCallback.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.VenueTableInfo
import tw.com.lanrizo.util.ApiTools

/**
 * Fetches one venue table of a studio and maps the response into a VenueTableInfo.
 */
class VenueTableInfoLoader : VenueTableApi {
    private var targetId : String = ""

    /**
     * The result reaches the caller only through f, which is invoked from the sendRequest
     * callback, so callers must act on the VenueTableInfo inside f.
     */
    override fun loadVenueTableInfo(target_id: String, target_vt_id: String, f: (VenueTableInfo) -> Unit) {
        targetId = target_id

        val dataMap = HashMap<String, String>()
        dataMap["target_id"] = target_id
        dataMap["target_vt_id"] = target_vt_id

        ApiTools.sendRequest("studio", "venue_table_info", dataMap) {
            // optInt yields 0 when postDataCode is missing or not numeric.
            val postDataCode = it.optInt("postDataCode")
            // A code equal to none of the four ApiCodes values matches neither branch, so f is not
            // called for that response.
            when {
                (postDataCode == ApiCodes.PostDataCodes.networkError()) || (postDataCode == ApiCodes.PostDataCodes.noData()) || (postDataCode == ApiCodes.PostDataCodes.failure()) -> f(VenueTableInfo())
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    f(parseVenueTableInfo(it))
                }
            }
        }
    }

    override fun loadVenueTableInfoView(target_id: String, target_vt_id: String) {
        val dataMap = HashMap<String, String>()
        dataMap["target_id"] = target_id
        dataMap["target_vt_id"] = target_vt_id

        // No result function is taken here, and the reply goes only to the shared
        // VenueTableInfoViewCallback object.
        ApiTools.sendRequest("studio", "venue_table_info_view", dataMap, callback = VenueTableInfoViewCallback)
    }

    /* 解析 json */
    fun parseVenueTableInfo(json: JSONObject) : VenueTableInfo {
        // data is read as text and parsed into its own JSONObject, so it must hold a JSON object;
        // otherwise the constructor throws JSONException.
        val jsonData = JSONObject(json.optString("data"))

        return VenueTableInfo().apply {
            title = jsonData.optString("m_id")
            author = jsonData.optString("studio_name")
            // Flags are integers, and only exactly 1 gives true; a missing field reads as 0 and
            // gives false.
            enabled = jsonData.optInt("studio_is_ask") == 1
            cover = jsonData.optString("studio_cover_link")
            keyword = jsonData.optString("business_3dspace_link")
            language = jsonData.optString("business_3dspace_title")
            mode = jsonData.optString("business_3dspace_pic_link")
            notes = jsonData.optString("top_pic_link_first")
            owner = jsonData.optString("top_pic_link_second")
            pageCount = jsonData.optInt("top_pic_count")
            quote = jsonData.optString("top_other_title")
            region = jsonData.optString("top_other_works_id")
            color = jsonData.optString("calls_txt")
            font = jsonData.optString("calls_dial")
            fontSize = jsonData.optString("mobile_txt")
            header = jsonData.optString("mobile_dial")
            // optDouble gives NaN for a missing or non-numeric evaluate_star, and NaN carries into
            // the Float.
            scale = jsonData.optDouble("evaluate_star").toFloat()
            index = jsonData.optInt("evaluate_count")
            tag = jsonData.optString("title")
            url = jsonData.optString("floor")
            version = jsonData.optString("tables_min")
            widget = jsonData.optString("tables_max")
            extra = jsonData.optString("pings")
            summary = jsonData.optString("use_people")
            zone = jsonData.optString("pillar")
            badge = jsonData.optString("merge_info")
            banner = jsonData.optString("table_main_size")
            caption = jsonData.optString("table_guest_size")
            detail = jsonData.optString("works_id")
            ready = jsonData.optInt("is_reservation") == 1
            visible = jsonData.optInt("is_add_reservation") == 1
            locked = jsonData.optInt("is_use_reservation") == 1
            heading = jsonData.optString("reservation_tips")
            footer = jsonData.optString("offer_info_title")
        }
    }
}
