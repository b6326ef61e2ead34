/*
 * Fetches a studio's basic info through ApiTools and turns the reply into a ScreenState for the
 * caller. loadBasicInfo sends target_id and page_source, checks postDataCode, and passes the
 * callback either an empty ScreenState or the result of parseBasicInfo. parseBasicInfo copies
 * scalar fields from the nested data object and then builds four optional lists: 3D space items,
 * devices grouped by category, venue tables and badges. Each list is read from a JSON object of
 * keyed entries and then sorted with its own comparator under Flags.FlagValues.firstFlag.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.DeviceItem
import tw.com.lanrizo.model.ScreenState
import tw.com.lanrizo.model.SpaceItem
import tw.com.lanrizo.model.VenueTable
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.sort.StudioDeviceComparator
import tw.com.lanrizo.sort.StudioHome3dspaceListComparator
import tw.com.lanrizo.sort.StudioVenueTableComparator
import tw.com.lanrizo.util.ApiTools

class BasicInfoLoader : BasicInfoSource {
    override fun loadBasicInfo(target_id: String, page_source: String, callback: (ScreenState) -> Unit) {
        val params = hashMapOf(
            "target_id" to target_id,
            "page_source" to page_source
        )

        // The reply arrives in this lambda. The when has no else branch, so a postDataCode that
        // matches none of the four codes leaves the callback uncalled.
        ApiTools.sendRequest("studio", "basic_info_detail", params) { feedback ->
            val postDataCode = feedback.optInt("postDataCode")
            // 依照 postDataCode 回傳結果
            when (postDataCode) {
                // The error codes still answer the caller, but with a ScreenState holding only its
                // default values.
                ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure() -> {
                    callback(ScreenState())
                }
                ApiCodes.PostDataCodes.success() -> {
                    callback(parseBasicInfo(feedback))
                }
            }
        }
    }

    /**
     * Public, so it can be fed a reply JSON directly. It reads only the "data" member of the
     * feedback.
     */
    fun parseBasicInfo(feedback: JSONObject): ScreenState {

        // optString gives the nested object's text, or the text of a string-encoded object, which
        // is then reparsed. If "data" is missing or is not an object, the JSONObject constructor
        // throws JSONException.
        val data = JSONObject(feedback.optString("data"))

        val state = ScreenState().apply {

            // The fields are filled by a fixed key-to-field mapping whose names do not match.
            // Change a key here only together with what reads that field.
            name = data.optString("m_id")
            alias = data.optString("name")
            nickname = data.optString("business_type")
            summary = data.optString("pic_link")
            caption = data.optString("pic_bid_link")
            text = data.optString("pic_bid_link_second")
            value = data.optString("top_trim_pic_count")
            keyword = data.optString("top_2002_pic_title")
            sortKey = data.optString("calls_txt")
            owner = data.optString("calls_dial")
            group = data.optString("mobile_txt")
            parent = data.optString("mobile_dial")
            // optDouble yields NaN when the key is missing or not numeric, so opacity becomes
            // Float.NaN rather than 0.
            opacity = data.optDouble("evaluate_star").toFloat()
            // optInt falls back to 0 for missing or non-numeric values, and it also parses numeric
            // strings, so "12" gives 12.
            width = data.optInt("work_count")
            depth = data.optInt("service_count")
            height = data.optInt("video_count")
            zoom = data.optInt("evaluation_count")
            prefix = data.optString("times_loc_str")
            suffix = data.optString("sub_loc_str")
            separator = data.optString("address")
            description = data.optString("descri")
            pattern = data.optString("fb_url")
            label = data.optString("web_url")
            hint = data.optString("blog_url")
            icon = data.optString("flickr_url")
            style = data.optString("instagram_url")
            heading = data.optString("contact_self_is_call")
            subheading = data.optString("contact_self_no_call")
            footer = data.optString("ivr_ext_call")
            // Flags are true only for the value 1. For example, 1 or "1" gives true, while 0, 2 or
            // a missing key gives false.
            pinned = data.optInt("is_show_active") == 1
            tag = data.optString("active_title")
            version = data.optInt("active_type")
            dirty = data.optInt("is_like") == 1
            active = data.optInt("is_ask") == 1
            hidden = data.optInt("is_lc") == 1
            selected = data.optInt("is_ivr_ext_by_my") == 1
            editable = data.optInt("is_use_ivr_ext_by_my") == 1
            // The 3D block below reads loaded, so this assignment must stay ahead of it.
            loaded = data.optInt("_3dspace") == 1
            comment = data.optString("bottom_hot_msg")
            visible = data.optInt("is_bottom_hot_msg_def") == 1
            ready = data.optInt("is_reservation") == 1

            // --- 處理 3D 空間 ---
            if (loaded) {
                // Runs only when _3dspace is 1. Otherwise items keeps its default.
                val itemsList = ArrayList<SpaceItem>()
                // optString turns a JSON null into the text "null", which is how an absent list is
                // detected here.
                if (!data.optString("_3dspace_items").equals("null")) {
                    val itemsJson = JSONObject(data.optString("_3dspace_items"))
                    // Only the values are used and the key names are dropped. keys() gives no
                    // promised order, which is why the list is sorted afterwards.
                    itemsJson.keys().forEach { key ->
                        val item = JSONObject(itemsJson.optString(key))
                        val homeStandbyItem = SpaceItem().apply {
                            id = item.optInt("id")
                            title = item.optString("title")
                            picLink = item.optString("pic_link")
                            iframeLink = item.optString("iframe_link")
                        }
                        itemsList.add(homeStandbyItem)
                    }
                    itemsList.sortWith(StudioHome3dspaceListComparator(Flags.FlagValues.firstFlag))
                    items = itemsList
                }
            }

            // --- 處理設備清單 (Device List) ---
            var lookup = HashMap<String, ArrayList<DeviceItem>>()
            // Both a JSON null and an empty string skip the whole device block, leaving lookup at
            // its default.
            if (!data.optString("device_list_v2").equals("null") && data.optString("device_list_v2") != "") {
                val deviceCategoriesJson = JSONObject(data.optString("device_list_v2"))
                // Maps a device id to its use title. It serves only to set inUse below, and a
                // repeated id keeps the last title.
                val deviceUseMap = HashMap<String, String>()
                if (!data.optString("device_use_list").equals("null") && data.optString("device_use_list") != "") {
                    val deviceUseJson = JSONObject(data.optString("device_use_list"))
                    deviceUseJson.keys().forEach { key ->
                        val item = JSONObject(deviceUseJson.optString(key))
                        deviceUseMap[item.optString("id")] = item.optString("title")
                    }
                }
                // Each category key becomes a key of lookup, mapped to that category's sorted
                // devices.
                deviceCategoriesJson.keys().forEach { categoryKey ->
                    val deviceListJson = JSONObject(deviceCategoriesJson.optString(categoryKey))
                    val deviceList = ArrayList<DeviceItem>()
                    deviceListJson.keys().forEach { deviceKey ->
                        val deviceJson = JSONObject(deviceListJson.optString(deviceKey))
                        val device = DeviceItem().apply {
                            sortId = deviceJson.optInt("sort_id")
                            id = deviceJson.optString("id")
                            title = deviceJson.optString("title")
                            // The this. qualifier is needed because the lambda parameter
                            // categoryKey shadows the DeviceItem property.
                            this.categoryKey = categoryKey
                            // Inside apply, id is the device's id just assigned. For example,
                            // device "7" with a use entry {id:"7", title:"A"} is in use, while a
                            // missing entry or an empty title is not.
                            inUse = !deviceUseMap[id].isNullOrEmpty()
                        }
                        deviceList.add(device)
                    }
                    deviceList.sortWith(StudioDeviceComparator(Flags.FlagValues.firstFlag))
                    lookup[categoryKey] = deviceList
                }
                // this.lookup names the ScreenState property and not the local map of the same
                // name. It is set only when the device list was present.
                this.lookup = lookup
            }

            // --- 處理場地資訊 (Venue Table List) ---
            val venueList = ArrayList<VenueTable>()
            if (!data.optString("venue_table_list").equals("null")) {
                val venueTableJson = JSONObject(data.optString("venue_table_list"))
                venueTableJson.keys().forEach { key ->
                    val venueJson = JSONObject(venueTableJson.optString(key))
                    val table = VenueTable().apply {
                        // sortId goes through the extension at the end of the file into numericId.
                        // It parses the same "id" as a number, so "12" gives sortId 12 and id
                        // "12", and a non-numeric id gives 0.
                        sortId = venueJson.optInt("id")
                        id = venueJson.optString("id")
                        title = venueJson.optString("title")
                        floor = venueJson.optString("floor")
                        tablesMin = venueJson.optString("tables_min")
                        tablesMax = venueJson.optString("tables_max")
                        pings = venueJson.optString("pings")
                        usePeople = venueJson.optString("use_people")
                        pillar = venueJson.optString("pillar")
                        mergeInfo = venueJson.optString("merge_info")
                        tableMainSize = venueJson.optString("table_main_size")
                        tableGuestSize = venueJson.optString("table_guest_size")
                        business3dspaceLink = venueJson.optString("business_3dspace_link")
                        wId = venueJson.optString("w_id")
                        picLink = venueJson.optString("pic_link")
                        // The picture sizes are read as ints, and a missing value gives 0.
                        picWidth = venueJson.optInt("pic_width")
                        picHeight = venueJson.optInt("pic_height")
                    }
                    venueList.add(table)
                }
                venueList.sortWith(StudioVenueTableComparator(Flags.FlagValues.firstFlag))
                // The venue tables are stored in rules, and only when venue_table_list is not
                // null.
                rules = venueList
            }

            // --- 處理徽章清單 (Badge List) ---
            if (!data.optString("badge_list").equals("null")) {
                val badgeListJson = JSONObject(data.optString("badge_list"))
                val badgeArray = ArrayList<DepthRecord>()
                badgeListJson.keys().forEach { key ->
                    val badgeJson = JSONObject(badgeListJson.optString(key))
                    val badge = DepthRecord().apply {
                        // depth takes the badge's sort_id and limit takes its type, as plain ints
                        // that default to 0.
                        depth = badgeJson.optInt("sort_id")
                        name = badgeJson.optString("title")
                        limit = badgeJson.optInt("type")
                    }
                    badgeArray.add(badge)
                }
                badgeArray.sortWith(StudioBadgeComparator(Flags.FlagValues.firstFlag))
                // Badges are stored in entries after sorting. A null badge_list leaves entries at
                // its default.
                entries = badgeArray
            }
        }

        // Any list whose JSON was null keeps the value ScreenState gives it by default.
        return state
    }



}

/** A venue table's sort key: its id as a number. */
private var VenueTable.sortId: Int
    get() = numericId
    set(v) { numericId = v }
