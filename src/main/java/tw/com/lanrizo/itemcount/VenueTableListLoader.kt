/*
 * Requests a studio's venue table list and builds a StudioInfo from the reply. loadVenueTableList
 * posts target_id to venue_table_list. On a failure code the callback passes an empty StudioInfo,
 * and on success parseVenueTableList fills one. Parsing first reads flat fields from the nested
 * data object, then four optional sections: 3D spaces, devices grouped by key, venue tables and
 * badges. Each section is an object of keyed JSON objects, read into a list and sorted by its own
 * comparator before being stored. A section whose field is the text null keeps StudioInfo's
 * default.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.DeviceItem
import tw.com.lanrizo.model.SpaceItem
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.model.VenueTable
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.sort.StudioDeviceComparator
import tw.com.lanrizo.sort.StudioHome3dspaceListComparator
import tw.com.lanrizo.sort.StudioVenueTableComparator
import tw.com.lanrizo.util.ApiTools

class VenueTableListLoader : VenueTableListApi {
    private var targetId : String = ""

    /**
     * The StudioInfo reaches the caller only through f, which is called from the sendRequest
     * callback.
     */
    override fun loadVenueTableList(target_id: String, f: (StudioInfo) -> Unit) {
        targetId = target_id

        val dataMap = HashMap<String, String>()
        dataMap["target_id"] = target_id

        ApiTools.sendRequest("studio", "venue_table_list", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            // Codes outside these four match neither branch, and f is not called.
            when {
                (postDataCode == ApiCodes.PostDataCodes.networkError()) || (postDataCode == ApiCodes.PostDataCodes.noData()) || (postDataCode == ApiCodes.PostDataCodes.failure()) ->
                    f(StudioInfo())
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    f(parseVenueTableList(it))
                }
            }
        }
    }

    /* 解析資料 */
    fun parseVenueTableList(json: JSONObject) : StudioInfo {
        // data must hold a JSON object in text form, and every field below is read from this
        // parsed copy.
        val jsonData = JSONObject(json.optString("data"))

        return StudioInfo().apply {
            id = jsonData.optString("m_id")
            name = jsonData.optString("name")
            businessType = jsonData.optString("business_type")
            picLink = jsonData.optString("pic_link")
            picBidLink = jsonData.optString("pic_bid_link")
            picBidLinkSecond = jsonData.optString("pic_bid_link_second")
            topTrimPicCount = jsonData.optString("top_trim_pic_count")
            top2002PicTitle = jsonData.optString("top_2002_pic_title")
            callsTxt = jsonData.optString("calls_txt")
            callsDial = jsonData.optString("calls_dial")
            mobileTxt = jsonData.optString("mobile_txt")
            mobileDial = jsonData.optString("mobile_dial")
            // A missing or non-numeric evaluate_star becomes NaN through optDouble.
            evaluateStar = jsonData.optDouble("evaluate_star").toFloat()
            workCount = jsonData.optInt("work_count")
            serviceCount = jsonData.optInt("service_count")
            videoCount = jsonData.optInt("video_count")
            evaluationCount = jsonData.optInt("evaluation_count")
            timesLocStr = jsonData.optString("times_loc_str")
            subLocStr = jsonData.optString("sub_loc_str")
            address = jsonData.optString("address")
            description = jsonData.optString("descri")
            fbUrl = jsonData.optString("fb_url")
            webUrl = jsonData.optString("web_url")
            blogUrl = jsonData.optString("blog_url")
            flickrUrl = jsonData.optString("flickr_url")
            instagramUrl = jsonData.optString("instagram_url")
            contactSelfIsCall = jsonData.optString("contact_self_is_call")
            contactSelfNoCall = jsonData.optString("contact_self_no_call")
            ivrExtCall = jsonData.optString("ivr_ext_call")
            // Each is* flag is true only for the integer 1; a missing field reads as 0 and gives
            // false.
            isLike = jsonData.optInt("is_like") == 1
            isAsk = jsonData.optInt("is_ask") == 1
            isLc = jsonData.optInt("is_lc") == 1
            isIvrExtByMy = jsonData.optInt("is_ivr_ext_by_my") == 1
            isUseIvrExtByMy = jsonData.optInt("is_use_ivr_ext_by_my") == 1
            // threeDSpace is set before the 3D section runs and gates it, so with the flag off
            // threeDSpaceItems is never assigned.
            threeDSpace = jsonData.optInt("_3dspace") == 1
            bottomHotMsg = jsonData.optString("bottom_hot_msg")
            isBottomHotMsgDef = jsonData.optInt("is_bottom_hot_msg_def")==1
            isReservation = jsonData.optInt("is_reservation") == 1
            isAddReservation = jsonData.optInt("is_add_reservation") == 1
            isUseReservation = jsonData.optInt("is_use_reservation") == 1
            reservationTips = jsonData.optString("reservation_tips")

            // start
            // 解析 3d 場景
            if (threeDSpace) {
                val spaceItems = ArrayList<SpaceItem>()

                // Skipped when the field is the text null, which is how optString renders a JSON
                // null.
                if (!jsonData.optString("_3dspace_items").equals("null")) {
                    val items = JSONObject(jsonData.optString("_3dspace_items"))

                    var keyIt = items.keys()
                    while (keyIt.hasNext()) {
                        // The outer keys only reach each item object and are not kept.
                        val rowKey = keyIt.next()
                        val item = JSONObject(items.optString(rowKey))

                        spaceItems.add(SpaceItem().apply {
                            id = item.optInt("id")
                            title = item.optString("title")
                            picLink = item.optString("pic_link")
                            iFrameLink = item.optString("iframe_link")
                        })
                    }

                    // Items are gathered in key order and then sorted by
                    // StudioHome3dspaceListComparator, so the stored order comes from the
                    // comparator.
                    Collections.sort(spaceItems, StudioHome3dspaceListComparator(Flags.FlagValues.firstFlag))
                    this.threeDSpaceItems = spaceItems
                }
            }
            // end

            // start
            // 解析 設備
            val devices = HashMap<String, ArrayList<DeviceItem>>()
            // Unlike the other sections, devices are also skipped on an empty string, which
            // optString returns for a missing key.
            if (jsonData.optString("device_list_v2") !in listOf("null", "")) {
                val list = JSONObject(jsonData.optString("device_list_v2"))

                val lastUse =  HashMap<String, String>()

                if (jsonData.optString("device_use_list") !in listOf("null", "")) {
                    val useList = JSONObject(jsonData.optString("device_use_list"))
                    var useListIt = useList.keys()
                    while (useListIt.hasNext()) {
                        val rowKey = useListIt.next()
                        val item = JSONObject(useList.optString(rowKey))

                        // For a device_use_list of {"k":{"id":"7","title":"Main"}} this stores
                        // lastUse["7"] = "Main"; a repeated id keeps the last title read.
                        lastUse[item.optString("id")] = item.optString("title")
                    }
                }

                var keyIt = list.keys();
                while (keyIt.hasNext()) {
                    val rowKey = keyIt.next()
                    // device_list_v2 is two levels deep: each outer key names a group whose value
                    // is an object of device objects.
                    val row = JSONObject(list.optString(rowKey))

                    val deviceRow = ArrayList<DeviceItem>()

                    var rowIt = row.keys()
                    while (rowIt.hasNext()) {
                        val detailKey = rowIt.next()
                        val item = JSONObject(row.optString(detailKey))

                        val deviceItem = DeviceItem()
                        deviceItem.sortId = item.optInt("sort_id")
                        deviceItem.id = item.optString("id")
                        deviceItem.title = item.optString("title")
                        // Each device keeps its outer group key, so an item taken out of the map
                        // still carries its group.
                        deviceItem.groupKey = rowKey

                        // inUse is true only when lastUse holds a non-empty title for this id.
                        // With lastUse["7"] = "Main", device "7" is in use, while an absent device
                        // "8" or one mapped to "" is not.
                        deviceItem.inUse = !(lastUse[deviceItem.id].isNullOrEmpty())

                        deviceRow.add(deviceItem)
                    }

                    Collections.sort(deviceRow, StudioDeviceComparator(Flags.FlagValues.firstFlag))
                    // Each group's list is sorted on its own; the HashMap keeps no order across
                    // groups.
                    devices[rowKey] = deviceRow
                }

                // Assigned only inside this branch, so a null or missing device_list_v2 leaves
                // devices at its default rather than an empty map.
                this.devices = devices
            }
            // end

            // start
            // 解析 場地資料
            val tables = ArrayList<VenueTable>()
            // Uses the same null-text check as the 3D section; on success the sorted list replaces
            // venueTables.
            if (!jsonData.optString("venue_table_list").equals("null")) {
                val rows = JSONObject(jsonData.optString("venue_table_list"))
                var rowIt = rows.keys()
                while (rowIt.hasNext()) {
                    val detailKey = rowIt.next()
                    val item = JSONObject(rows.optString(detailKey))

                    val table = VenueTable()
                    // numericId and id both come from the id field: "12" or 12 gives numericId 12
                    // and id "12", while a non-numeric id gives numericId 0.
                    table.numericId = item.optInt("id")
                    table.id = item.optString("id")
                    table.title = item.optString("title")
                    table.floor = item.optString("floor")
                    table.tablesMin = item.optString("tables_min")
                    table.tablesMax = item.optString("tables_max")
                    table.pings = item.optString("pings")
                    table.usePeople = item.optString("use_people")
                    table.pillar = item.optString("pillar")
                    table.mergeInfo = item.optString("merge_info")
                    table.tableMainSize = item.optString("table_main_size")
                    table.tableGuestSize = item.optString("table_guest_size")
                    table.business3dspaceLink = item.optString("business_3dspace_link")
                    table.wId = item.optString("w_id")
                    table.picLink = item.optString("pic_link")
                    table.picWidth = item.optInt("pic_width")
                    table.picHeight = item.optInt("pic_height")

                    tables.add(table)
                }

                // StudioVenueTableComparator sets the final order of venueTables.
                Collections.sort(tables, StudioVenueTableComparator(Flags.FlagValues.firstFlag))
                this.venueTables = tables
            }
            // end

            // start
            // 解析 徽章
            if (!jsonData.optString("badge_list").equals("null")) {
                // badge_list has the same keyed-object shape; its keys are dropped, and each value
                // becomes a DepthRecord with sort_id as depth, title as name and type as limit.
                val rows = JSONObject(jsonData.optString("badge_list"))
                var rowsIt = rows.keys()

                val badges = ArrayList<DepthRecord>()
                while (rowsIt.hasNext()) {
                    val rowKey = rowsIt.next()
                    val row = JSONObject(rows.optString(rowKey))

                    val rec = DepthRecord()
                    rec.setDepth(row.optInt("sort_id"))
                    rec.setName(row.optString("title"))
                    rec.setLimit(row.optInt("type"))

                    badges.add(rec)
                }
                Collections.sort(badges, StudioBadgeComparator(Flags.FlagValues.firstFlag))

                // Set only when badge_list is not the text null, after StudioBadgeComparator has
                // fixed the order.
                this.badges = badges
            }
            // end
        }
    }
}

// The 3D space's frame link and the device's group under the names this loader sets them by
private var SpaceItem.iFrameLink: String
    get() = iframeLink
    set(v) { iframeLink = v }
/**
 * The group key assigned while parsing device_list_v2 ends up in DeviceItem.groupId.
 */
private var DeviceItem.groupKey: String
    get() = groupId
    set(v) { groupId = v }
