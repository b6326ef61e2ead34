/*
 * Fetches one corporation's profile through ApiTools and turns the JSON reply into a Section.
 * fetchCorporation sends the id with action get_data to the corporation endpoint. Depending on
 * postDataCode, it hands the caller's callback either a blank Section or the result of
 * parseCorporation. parseCorporation copies the top-level fields, then builds five sorted lists of
 * Slot2 items: one from joint_service_items, and the tag and data items from studio_info and from
 * venue_info. The class holds no state, so each call stands on its own.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import java.util.HashMap
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Entry
import tw.com.lanrizo.model.Section
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.Style
import tw.com.lanrizo.model.Tally
import tw.com.lanrizo.model.Widget
import tw.com.lanrizo.sort.JointServiceItemsComparator
import tw.com.lanrizo.sort.StudioInfoComparator
import tw.com.lanrizo.sort.TagItemsComparator
import tw.com.lanrizo.sort.VenueInfoComparator
import tw.com.lanrizo.util.ApiTools

/**
 * 服務商家背景與相關資料
 */
class CorporationRepository() : CorporationSource {

    /**
     * Completes only through the callback. A failure, no-data or network-error code yields a blank
     * Section, and a success code yields the parsed one. Any other postDataCode leaves the
     * callback uncalled.
     */
    override fun fetchCorporation(corporation_flagship_id: String, callback: (Section) -> Unit) {

        val map : HashMap<String, String> = hashMapOf()
        // The id is the only request parameter. It is also passed on to parseCorporation, which
        // stores it as the Section title.
        map["corporation_flagship_id"] = corporation_flagship_id
        ApiTools.sendRequest("corporation", action = "get_data", data = map) { jsonObject: JSONObject ->
            val code = jsonObject.optInt("postDataCode")
            if(code == ApiCodes.PostDataCodes.failure() || code == ApiCodes.PostDataCodes.noData() || code == ApiCodes.PostDataCodes.networkError()) {
                callback(Section())
            } else if(code == ApiCodes.PostDataCodes.success()) {
                callback(parseCorporation(corporation_flagship_id, jsonObject))
            }
        }

    }

    /**
     * 解析商家資料
     */
    fun parseCorporation(corporation_flagship_id: String, it: JSONObject): Section {

        // The payload under data is read as text and parsed again here, so the reply must carry
        // data as a JSON object for parsing to succeed.
        val byName = JSONObject(it.optString("data"))

        val bySlot2 = Section()
        bySlot2.title = corporation_flagship_id
        // optString yields an empty string for any absent key, so every scalar field of the
        // Section is set, and is blank when the reply omits it.
        bySlot2.header = byName.optString("name")
        bySlot2.footer = byName.optString("cover_pic_link")
        bySlot2.label = byName.optString("big_pic_link")
        bySlot2.summary = byName.optString("slogan")
        bySlot2.detail = byName.optString("descri")
        bySlot2.remark = byName.optString("fb_url")
        bySlot2.extra = byName.optString("fb_url_id")
        bySlot2.memo = byName.optString("fb_url_cltk")
        bySlot2.tag = byName.optString("web_url")
        bySlot2.kind = byName.optString("web_url_cltk")
        bySlot2.color = byName.optString("instagram_url")
        bySlot2.size = byName.optString("instagram_url_cltk")
        bySlot2.unit = byName.optString("tips_title")
        bySlot2.status = byName.optString("tips_sub_title")

        // joint_service_items
        if(byName.optString("joint_service_items") != "null") {
            // Runs only when joint_service_items does not read as the text null, which is how
            // optString renders a JSON null. Otherwise items keeps whatever Section starts with.
            val bySlot = arrayListOf<Slot2>()
            val jsonObject = JSONObject(byName.optString("joint_service_items"))
            // Each value of the keyed object must itself be a JSON object, and it becomes one
            // Entry in a list typed as Slot2. The keys themselves are not kept.
            for(key in jsonObject.keys()) {
                val item = JSONObject(jsonObject.optString(key))
                val itemJsonObj = Entry()
                // optInt gives 0 when sort_id or view_count is absent, so such entries get index
                // or level 0.
                itemJsonObj.index = (item.optInt("sort_id"))
                itemJsonObj.name = (item.optString("s_id"))
                itemJsonObj.code = item.optString("m_id")
                itemJsonObj.title = item.optString("title")
                itemJsonObj.value = item.optString("tag_title")
                itemJsonObj.level = (item.optInt("view_count"))
                itemJsonObj.text = item.optString("price_show")
                itemJsonObj.detail = item.optString("pic_link")
                itemJsonObj.tag = item.optString("cltk")
                bySlot.add(itemJsonObj)
            }
            // 使用 Comparator
            Collections.sort(bySlot, JointServiceItemsComparator(Flags.FlagValues.firstFlag))
            // Sorting happens after all keys are read. The list order therefore comes from
            // JointServiceItemsComparator with firstFlag, not from the order in which the keys are
            // iterated.
            bySlot2.items = bySlot
        }

        // studio_info
        val byName2 = byName.optString("studio_info").let { if (it == "null" || it.isEmpty()) JSONObject("{\"tag_items\":{},\"data_items\":{}}") else JSONObject(it) }
        // A null or missing studio_info is read as an object with empty item lists.
        bySlot2.priceText = byName2.optString("title")
        // tag_items
        if(byName2.optString("tag_items") != "null") {
            // Tags from studio_info become Tally items and end up in children. With the fallback
            // object, children is set to an empty list rather than left alone.
            val bySlot = arrayListOf<Slot2>()
            val jsonObject = JSONObject(byName2.optString("tag_items"))
            for(key in jsonObject.keys()) {
                val item = JSONObject(jsonObject.optString(key))
                val itemJsonObj = Tally()
                itemJsonObj.index = (item.optInt("sort_id"))
                itemJsonObj.name = (item.optString("tag_id"))
                itemJsonObj.code = (item.optString("title"))
                itemJsonObj.count = (item.optInt("count"))
                bySlot.add(itemJsonObj)
            }
            // 使用 Comparator
            Collections.sort(bySlot, TagItemsComparator(Flags.FlagValues.firstFlag))
            bySlot2.children = bySlot
        }

        // data_items
        if(byName2.optString("data_items") != "null") {
            // Studio data items become Style items stored in options. They are sorted by
            // StudioInfoComparator, while tags use TagItemsComparator.
            val bySlot = arrayListOf<Slot2>()
            val jsonObject = JSONObject(byName2.optString("data_items"))
            for(key in jsonObject.keys()) {
                val item = JSONObject(jsonObject.optString(key))
                val itemJsonObj = Style()
                itemJsonObj.index = (item.optInt("sort_id"))
                itemJsonObj.title = (item.optString("m_id"))
                itemJsonObj.name = (item.optString("tag_id"))
                itemJsonObj.code = (item.optString("tag_id_mutli"))
                itemJsonObj.value = item.optString("name")
                itemJsonObj.note = item.optString("times_loc_str")
                itemJsonObj.level = (item.optInt("ask_count"))
                itemJsonObj.memo = (item.optString("command_tips"))
                itemJsonObj.tag = item.optString("offer_tips")
                itemJsonObj.kind2 = (item.optString("cover_pic_link"))
                itemJsonObj.color = (item.optString("big_pic_link"))
                itemJsonObj.maxValue = (item.optInt("is_ask"))
                itemJsonObj.minValue = (item.optInt("is_reservation"))
                // optDouble returns NaN when evaluate_star is missing or not numeric, so ratio
                // becomes Float.NaN. A value of "4.5" or 4.5 gives 4.5f.
                itemJsonObj.ratio = (item.optDouble("evaluate_star").toFloat())
                itemJsonObj.suffix = (item.optString("cltk"))
                bySlot.add(itemJsonObj)
            }
            // 使用 Comparator
            Collections.sort(bySlot, StudioInfoComparator(Flags.FlagValues.firstFlag))
            bySlot2.options = bySlot
        }

        // venue_info
        val byName3 = byName.optString("venue_info").let { if (it == "null" || it.isEmpty()) JSONObject("{\"tag_items\":{},\"data_items\":{}}") else JSONObject(it) }
        // A null or missing venue_info is likewise read as an object with empty item lists.
        bySlot2.note = byName3.optString("title")
        // tag_items
        if(byName3.optString("tag_items") != "null") {
            // Venue tags are built the same way as the studio tags but go to extras, so the two
            // tag lists stay separate.
            val bySlot = arrayListOf<Slot2>()
            val jsonObject = JSONObject(byName3.optString("tag_items"))
            for(key in jsonObject.keys()) {
                val item = JSONObject(jsonObject.optString(key))
                val itemJsonObj = Tally()
                itemJsonObj.index = (item.optInt("sort_id"))
                itemJsonObj.name = (item.optString("tag_id"))
                itemJsonObj.code = (item.optString("title"))
                itemJsonObj.count = (item.optInt("count"))
                bySlot.add(itemJsonObj)
            }
            // 使用 Comparator
            Collections.sort(bySlot, TagItemsComparator(Flags.FlagValues.firstFlag))
            bySlot2.extras = bySlot
        }

        // data_items
        if(byName3.optString("data_items") != "null") {
            // Venue data items become Widget items in variants, sorted with VenueInfoComparator.
            val bySlot = arrayListOf<Slot2>()
            val jsonObject = JSONObject(byName3.optString("data_items"))
            for(key in jsonObject.keys()) {
                val item = JSONObject(jsonObject.optString(key))
                val itemJsonObj = Widget()
                itemJsonObj.index = (item.optInt("sort_id"))
                itemJsonObj.name = (item.optString("m_id"))
                itemJsonObj.code = (item.optString("tag_id"))
                itemJsonObj.title = item.optString("tag_id_mutli")
                itemJsonObj.value = (item.optString("name"))
                itemJsonObj.width = (item.optInt("vt_id"))
                itemJsonObj.note = (item.optString("title"))
                // table_count is read as text, unlike the integer fields around it, so memo keeps
                // the raw string, or an empty one when the key is absent.
                itemJsonObj.memo = item.optString("table_count")
                itemJsonObj.tag = item.optString("command_tips")
                itemJsonObj.kind3 = (item.optString("business_3dspace_link"))
                itemJsonObj.color = item.optString("business_3dspace_title")
                itemJsonObj.unit = item.optString("cover_pic_link")
                itemJsonObj.suffix = (item.optString("big_pic_link"))
                itemJsonObj.height = (item.optInt("is_ask"))
                itemJsonObj.depth = (item.optInt("is_reservation"))
                // As with the studio items, a missing evaluate_star makes scale NaN, while a
                // missing evaluate_count gives rank 0.
                itemJsonObj.scale = (item.optDouble("evaluate_star").toFloat())
                itemJsonObj.rank  = (item.optInt("evaluate_count"))
                itemJsonObj.label = (item.optString("cltk"))
                bySlot.add(itemJsonObj)
            }
            // 使用 Comparator
            Collections.sort(bySlot, VenueInfoComparator(Flags.FlagValues.firstFlag))
            bySlot2.variants = bySlot
        }

        // The returned Section holds every list that was built. A list whose source read as null
        // is not assigned here.
        return bySlot2
    }
}
