/*
 * Turns one home-feed JSON response into model objects and hands them to a single callback.
 * parseResponse reads the nested "data" object, which arrives as a string, and picks one of three
 * outcomes: end of data, no data, or a full parse. A full parse fills the shared TimedPromo,
 * Banner, LinkOptions, MoreInfo and OtherInfo holders in place. It also builds a sorted list of
 * product items, each wrapped as a section, and passes paging keys and counts in a Bundle whose
 * "dataStatus" is "ok". The holders are Ref.ObjectRef objects shared with the caller, so anything
 * a response leaves out keeps its value from earlier calls.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.sort.CorporationStudioSubItemComparator
import tw.com.lanrizo.sort.TimeLimitServiceSubItemComparator

/**
 * The creator owns the five holders. Each call mutates their element objects in place and passes
 * those same elements to the callback, so the caller sees the updates through both routes.
 */
internal class HomeDataParser(
    private val callback: (Bundle, ArrayList<SectionWithHeader>, TimedPromo, Banner, LinkOptions, MoreInfo, OtherInfo) -> Unit,
    private val timedPromo: Ref.ObjectRef<TimedPromo>,
    private val banner: Ref.ObjectRef<Banner>,
    private val linkOptions: Ref.ObjectRef<LinkOptions>,
    private val moreInfo: Ref.ObjectRef<MoreInfo>,
    private val otherInfo: Ref.ObjectRef<OtherInfo>
) : (JSONObject) -> Unit {
    /**
     * Implementing the function type lets an instance be passed wherever a (JSONObject) -> Unit
     * handler is expected. It only forwards to parseResponse.
     */
    override fun invoke(p1: JSONObject) {
        parseResponse(p1)
    }

    fun parseResponse(response: JSONObject) {
        val json = response
        // npk is read before any branch, so every response, including end-of-data ones, must carry
        // "data" as a string holding a JSON object. Otherwise the JSONObject constructor throws
        // and no callback runs.
        val npk = JSONObject(json.optString("data")).optString("npk")

        // End of data wins over every other flag. For example, {"dataBottom":true,"data":"{}"}
        // yields dataStatus "dataBottom", an empty section list and the holders unchanged.
        if (json.optBoolean("dataBottom")) {
            val b = Bundle()
            b.putString("dataStatus", "dataBottom")
            callback(b, ArrayList<SectionWithHeader>(), timedPromo.element, banner.element, linkOptions.element, moreInfo.element, otherInfo.element)
        } else if (json.optBoolean("notData") && npk == "") {
            val b = Bundle()
            b.putString("dataStatus", "notData")
            callback(b, ArrayList<SectionWithHeader>(), timedPromo.element, banner.element, linkOptions.element, moreInfo.element, otherInfo.element)
        } else {
            // Each of these values re-parses the data string. A missing field gives an empty
            // string, and all of them are forwarded in the final Bundle.
            val lpk = JSONObject(json.optString("data")).optString("lpk")
            val nowpk = JSONObject(json.optString("data")).optString("nowpk")
            val total_count = JSONObject(json.optString("data")).optString("total_count")
            val total_count_n = JSONObject(json.optString("data")).optString("total_count_n")
            val itemDatas = ArrayList<ProductItem>()

            // Unlike the sections below, timelimit_data has no "null" check, so the response must
            // include it as an object. Its title and e_time are written even when its item field
            // is null.
            val timelimit_data = JSONObject(JSONObject(json.optString("data")).optString("timelimit_data"))
            timedPromo.element.apply {
                label = timelimit_data.optString("title")
                duration = timelimit_data.optLong("e_time")
            }
            // optString turns an explicit JSON null into the text "null". Only in that case are
            // the offers left as they were after an earlier response.
            if (timelimit_data.optString("item") != "null") {
                val item = JSONObject(timelimit_data.optString("item"))
                val items = ArrayList<Slot2>()
                item.keys().forEach {
                    val jsonObject = JSONObject(item.optString(it))
                    val promoItem = PromoEntry().apply {
                        rank = jsonObject.optInt("sort_id")
                        title = jsonObject.optString("m_id")
                        subtitle = jsonObject.optString("name")
                        description = jsonObject.optString("cover_link")
                        imageUrl = jsonObject.optString("s_id")
                        linkUrl = jsonObject.optString("pic_link")
                        limit = jsonObject.optInt("pic_width")
                        weight = jsonObject.optInt("pic_height")
                        code = jsonObject.optString("title")
                        hint = jsonObject.optString("money")
                        footer = jsonObject.optString("cltk")
                    }
                    items.add(promoItem)
                }
                // Entries come from an object keyed by id, so this sort alone sets the list order.
                // The comparator is built with Flags.FlagValues.firstFlag.
                Collections.sort(items, TimeLimitServiceSubItemComparator(Flags.FlagValues.firstFlag))
                timedPromo.element.offers = items
            }

            // Banner items are replaced only when corporation_items is present. Otherwise the
            // banner keeps its previous items.
            if (JSONObject(json.optString("data")).optString("corporation_items") != "null") {
                val item = JSONObject(JSONObject(json.optString("data")).optString("corporation_items"))
                val items = ArrayList<Slot2>()
                item.keys().forEach {
                    val jsonObject = JSONObject(item.optString(it))
                    val banneritem = Option().apply {
                        index = jsonObject.optInt("sort_id")
                        name = jsonObject.optString("corporation_flagship_id")
                        code = jsonObject.optString("name")
                        caption = jsonObject.optString("into_slogan")
                        count = jsonObject.optInt("studio_count")
                        level = jsonObject.optInt("venue_count")
                        priority = jsonObject.optInt("view_count")
                        title = jsonObject.optString("cover_pic_link")
                        subtitle = jsonObject.optString("pic_link")
                        note = jsonObject.optString("cltk")
                    }
                    items.add(banneritem)
                }
                Collections.sort(items, CorporationStudioSubItemComparator(Flags.FlagValues.firstFlag))
                banner.element.items = items
            }

            val active_info_string = JSONObject(json.optString("data")).optString("active_info")
            if (active_info_string != "null") {
                val active_info = JSONObject(active_info_string)
                linkOptions.element.apply {
                    title = active_info.optString("title")
                    url = active_info.optString("descri")
                    imageUrl = active_info.optString("btn_title")
                    description = active_info.optString("link")
                    buttonText = active_info.optString("link_title")
                    subtitle = active_info.optString("share_link")
                    type = active_info.optString("type")
                    iconUrl = active_info.optString("theme_pavilion_id")
                    targetName = active_info.optString("pic_link")
                    startIndex = active_info.optInt("pic_width")
                    endIndex = active_info.optInt("pic_height")
                    priority = active_info.optInt("a_id")
                    // This field is true only when show_5 is exactly 1. A value of 0, 2 or a
                    // missing field gives false.
                    enabled = active_info.optInt("show_5") == 1
                }
            } else {
                // Unlike the other holders, link options are replaced with a fresh LinkOptions
                // when active_info is null. Nothing from an earlier response survives in this
                // holder.
                linkOptions.element = LinkOptions()
            }

            if (JSONObject(json.optString("data")).optString("more_info") != "null") {
                val more_info = JSONObject(JSONObject(json.optString("data")).optString("more_info"))
                moreInfo.element.apply {
                    topTips = more_info.optString("top_tips")
                    bottomDescription = more_info.optString("bottom_descri")
                    bottomButtonTitle = more_info.optString("bottom_btn_title")
                }
            }
            if (JSONObject(json.optString("data")).optString("other_info") != "null") {
                val other_info = JSONObject(JSONObject(json.optString("data")).optString("other_info"))

                // Each field is normalised the same way. An explicit JSON null, which optString
                // returns as "null", becomes an empty string, and a missing key already gives one.
                val edit_where_title = if (other_info.optString("edit_where_title") == "null") "" else other_info.optString("edit_where_title")
                val tips_title = if (other_info.optString("tips_title") == "null") "" else other_info.optString("tips_title")
                val tips_descri = if (other_info.optString("tips_descri") == "null") "" else other_info.optString("tips_descri")

                otherInfo.element.apply {
                    editWhereTitle = edit_where_title
                    tipsTitle = tips_title
                    tipsDescription = tips_descri
                }
            }

            // Product items are built only when "item" is present. When it is absent, itemDatas
            // stays empty and the callback still receives "ok" with no sections.
            if (JSONObject(json.optString("data")).optString("item") != "null") {
                val item = JSONObject(JSONObject(json.optString("data")).optString("item"))
                item.keys().forEach {
                    val jsonObject = JSONObject(item.optString(it))
                    val homeItem = ProductItem().apply {
                        sortOrder = jsonObject.optInt("sort_id")
                        // Every item carries the page keys nowpk, lpk and npk alongside its own
                        // fields.
                        tag = nowpk
                        label = lpk
                        color = npk
                        title = jsonObject.optString("m_id")
                        code = jsonObject.optString("studio_name")
                        columns = jsonObject.optInt("studio_is_ask")
                        subtitle = jsonObject.optString("studio_cover_link")
                        // optDouble returns NaN for a missing or non-numeric value, so ratio
                        // becomes Float.NaN in that case.
                        ratio = jsonObject.optDouble("evaluate_star").toFloat()
                        rowCount = jsonObject.optInt("evaluate_count")
                        note = jsonObject.optString("calls_txt")
                        imageUrl = jsonObject.optString("calls_dial")
                        iconUrl = jsonObject.optString("mobile_txt")
                        linkUrl = jsonObject.optString("mobile_dial")
                        brand = jsonObject.optString("works_id")
                        unit = jsonObject.optString("title")
                        price = jsonObject.optString("pic_id")
                        style = jsonObject.optString("pic_title")
                        size = jsonObject.optString("pic_link")
                        minCount = jsonObject.optInt("pic_width")
                        maxCount = jsonObject.optInt("pic_height")
                        stock = jsonObject.optInt("is_like")
                        sold = jsonObject.optInt("pic_count")
                        // This is the only strict getter in the item mapping. A missing or
                        // non-integer is_ir throws JSONException out of parseResponse, and no
                        // callback is made for that response.
                        limit = jsonObject.getInt("is_ir")
                        material = jsonObject.optString("search_title")
                        rating = jsonObject.optInt("pic_like_count")
                        visible = jsonObject.optInt("is_show_active") == 1
                        checked = jsonObject.optInt("is_show_active_border") == 1
                        model = jsonObject.optString("active_title")
                        version = jsonObject.optInt("active_type")
                        origin =jsonObject.optString("cltk")
                    }
                    itemDatas.add(homeItem)
                }
                // Sorting happens after all items are collected, so the sections built below
                // follow this comparator's order.
                Collections.sort(itemDatas, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))

            }

            val sectionedItems: ArrayList<SectionWithHeader> = ArrayList()
            var section = SectionWithHeader()

            // Each product becomes its own section with a one-to-one mapping. The section's
            // viewType is the item's sort_id, and spanSize comes from
            // ViewTypes.UserSession.viewType.
            itemDatas.forEach {
                var section = SectionWithHeader()
                section.apply {
                    spanSize = ViewTypes.UserSession.viewType
                    viewType = it.sortOrder
                    subtitle = nowpk
                    imageUrl = lpk
                    header = it
                }
                sectionedItems.add(section)
            }
            // The Bundle carries the paging keys and counts as strings, exactly as they were read.
            val b = Bundle()
            b.putString("dataStatus", "ok")
            b.putString("lpk", lpk)
            b.putString("npk", npk)
            b.putString("nowpk", nowpk)
            b.putString("total_count", total_count)
            b.putString("total_count_n", total_count_n)
            // The sidebar flag is true only when is_show_sidebar equals 1.
            b.putBoolean("is_show_active_sidebar", JSONObject(json.optString("data")).optInt("is_show_sidebar") == 1)

            // sidebar_info is passed on as the raw JSON string, left for the receiver to parse.
            b.putString("sidebar_info", JSONObject(json.optString("data")).optString("sidebar_info"))
            callback(b, sectionedItems, timedPromo.element, banner.element, linkOptions.element, moreInfo.element, otherInfo.element)
        }
    }
}
