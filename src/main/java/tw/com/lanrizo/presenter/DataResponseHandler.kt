/*
 * Parses one paged JSON response for a service listing and passes the result to a callback,
 * picking one of three outcomes: end of data, no data, or a full page. For a full page it fills
 * the shared TimedPromo, Banner, LinkRecord, MoreInfo and OtherInfo holders in place, builds and
 * sorts the service items, and packs paging keys and counts into a Bundle. The Ref.ObjectRef
 * holders are shared with whoever builds the handler, so their contents carry over between calls
 * unless a section overwrites them. The year holder decides whether the callback gets a flat list
 * or items packed into left/right pairs.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.BusinessServiceItem2
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessServiceListV2Comparator
import tw.com.lanrizo.sort.CorporationStudioSubItemComparator
import tw.com.lanrizo.sort.TimeLimitServiceSubItemComparator

/**
 * A function object over JSONObject, so it can be passed wherever a (JSONObject) -> Unit listener
 * is expected; each branch of invoke ends by calling the callback once with the current holder
 * contents.
 */
class DataResponseHandler(
    private val callback: (Bundle, List<*>, TimedPromo, Banner, LinkRecord, MoreInfo, OtherInfo) -> Unit,
    private val timedPromo: Ref.ObjectRef<TimedPromo>,
    private val banner: Ref.ObjectRef<Banner>,
    private val linkRecord: Ref.ObjectRef<LinkRecord>,
    private val moreInfo: Ref.ObjectRef<MoreInfo>,
    private val otherInfo: Ref.ObjectRef<OtherInfo>,
    private val year: Ref.ObjectRef<String>
) : (JSONObject) -> Unit {
    /**
     * The data field is a JSON string nested inside the response, so it is parsed again with
     * JSONObject each time a value is read from it, and each read works on a fresh object.
     */
    override fun invoke(it: JSONObject) {

        // npk is read before branching because an empty npk is part of the notData test below.
        var npk     = JSONObject(it.optString("data")).optString("npk")
        var dataBottom = it.optBoolean("dataBottom")
        var notData = it.optBoolean("notData")

        // dataBottom is checked first, so it wins even when notData is also set; the callback then
        // gets an empty list and the holders as the previous call left them.
        if (dataBottom) {
            val bundle = Bundle()
            bundle.putString("dataStatus", "dataBottom")
            bundle.putBoolean("is_show_active_sidebar", false)
            bundle.putString("sidebar_info", "")

            this.callback(bundle, arrayListOf<BusinessServiceItem>(), timedPromo.element, banner.element, linkRecord.element, moreInfo.element, otherInfo.element)

        } else if (notData && npk == "") {
            // Reached only when notData is true and npk is empty; a notData response that still
            // carries an npk falls through to the full parse.
            val bundle = Bundle()
            bundle.putString("dataStatus", "notData")

            // is_show_sidebar maps to true only for the integer 1; 0, a missing key or any other
            // number gives false.
            bundle.putBoolean("is_show_active_sidebar", if (JSONObject(it.optString("data")).optInt("is_show_sidebar") == 1) true else false)
            bundle.putString("sidebar_info", JSONObject(it.optString("data")).optString("sidebar_info"))

            this.callback(bundle, arrayListOf<BusinessServiceItem>(), timedPromo.element, banner.element, linkRecord.element, moreInfo.element, otherInfo.element)

        } else {
            // The paging keys and counts stay strings and are copied as they are into each service
            // item and the Bundle.
            var lpk     = JSONObject(it.optString("data")).optString("lpk")
            var nowpk   = JSONObject(it.optString("data")).optString("nowpk")
            var serviceCount    = JSONObject(it.optString("data")).optString("service_count")
            var serviceCountN   = JSONObject(it.optString("data")).optString("service_count_n")

            val serviceList = mutableListOf<BusinessServiceItem>()

            // Title and end time are written to the shared TimedPromo on every full page, even
            // when the item map below is null; an absent e_time gives a duration of 0.
            val timelimitData = JSONObject(JSONObject(it.optString("data")).optString("timelimit_data"))
            var title = timelimitData.optString("title")

            val eTime = timelimitData.optLong("e_time")

            this.timedPromo.element.label = title
            this.timedPromo.element.duration = eTime

            // optString renders a JSON null as the text "null", so this comparison tells a null
            // item map from a present one; the same test guards each section below.
            if (timelimitData.optString("item") != "null") {

                val item = JSONObject(timelimitData.optString("item"))

                val subItems = ArrayList<Slot2>()

                // item is an object keyed by id, not an array, so its entries are walked by key
                // and the final order comes from the sort below.
                val keys = item.keys()
                while (keys.hasNext()) {

                    val key = keys.next()

                    val entry = JSONObject(item.optString(key))

                    val adItem = PromoEntry()
                    adItem.rank = entry.optInt("sort_id")
                    adItem.title = entry.optString("m_id")
                    adItem.subtitle = entry.optString("name")
                    adItem.description = entry.optString("cover_link")
                    adItem.imageUrl = entry.optString("s_id")
                    adItem.linkUrl = entry.optString("pic_link")
                    adItem.limit = entry.optInt("pic_width")
                    adItem.weight = entry.optInt("pic_height")
                    adItem.code = entry.optString("title")
                    adItem.hint = entry.optString("money")
                    adItem.footer = entry.optString("cltk")

                    subItems.add(adItem)
                }

                // The comparator is built with Flags.FlagValues.firstFlag; offers is replaced only
                // when item is present, so a null item leaves the previous offers in place.
                Collections.sort(subItems, TimeLimitServiceSubItemComparator(Flags.FlagValues.firstFlag))

                this.timedPromo.element.offers = subItems
            }

            // Corporation entries become Option objects stored as the banner's items; as with
            // offers, a null value keeps the earlier items.
            if (JSONObject(it.optString("data")).optString("corporation_items") != "null") {
                val corporationItems = JSONObject(JSONObject(it.optString("data")).optString("corporation_items"))

                val subItems = ArrayList<Slot2>()

                val keys = corporationItems.keys()
                while (keys.hasNext()) {

                    val key = keys.next()

                    val entry = JSONObject(corporationItems.optString(key))

                    val adItem = Option()
                    adItem.index = entry.optInt("sort_id")
                    adItem.name = entry.optString("corporation_flagship_id")
                    adItem.code = entry.optString("name")
                    adItem.caption = entry.optString("into_slogan")
                    adItem.count = entry.optInt("studio_count")
                    adItem.level = entry.optInt("venue_count")
                    adItem.priority = entry.optInt("view_count")
                    adItem.title = entry.optString("cover_pic_link")
                    adItem.subtitle = entry.optString("pic_link")
                    adItem.note = entry.optString("cltk")

                    subItems.add(adItem)
                }

                Collections.sort(subItems, CorporationStudioSubItemComparator(Flags.FlagValues.firstFlag))

                this.banner.element.items = subItems
            }

            // active_info is the one section that resets on null: the holder gets a new
            // LinkRecord, so no field from an earlier response survives.
            if (JSONObject(it.optString("data")).optString("active_info") != "null") {
                val activeInfo = JSONObject(JSONObject(it.optString("data")).optString("active_info"))

                this.linkRecord.element.path = activeInfo.optString("title")
                this.linkRecord.element.host = activeInfo.optString("descri")
                this.linkRecord.element.token = activeInfo.optString("btn_title")
                this.linkRecord.element.user = activeInfo.optString("link")
                this.linkRecord.element.password = activeInfo.optString("link_title")
                this.linkRecord.element.region = activeInfo.optString("share_link")
                this.linkRecord.element.url = activeInfo.optString("type")
                this.linkRecord.element.mode = activeInfo.optString("theme_pavilion_id")
                this.linkRecord.element.format = activeInfo.optString("pic_link")
                this.linkRecord.element.retries = activeInfo.optInt("pic_width")
                this.linkRecord.element.timeout = activeInfo.optInt("pic_height")
                this.linkRecord.element.priority = activeInfo.optInt("a_id")
                // show_5 becomes true only for the integer 1.
                this.linkRecord.element.enabled = if (activeInfo.optInt("show_5") == 1) true else false
            } else {
                this.linkRecord.element = LinkRecord()
            }

            // Each service item gets the page's nowpk, lpk and npk plus the view type from
            // ViewTypes.UserSession, so every row carries the paging context it came from.
            if (JSONObject(it.optString("data")).optString("item") != "null") {
                val item = JSONObject(JSONObject(it.optString("data")).optString("item"))

                val keys = item.keys()
                while (keys.hasNext()) {

                    val key = keys.next()

                    val entry = JSONObject(item.optString(key))

                    val serviceItem = BusinessServiceItem()
                    serviceItem.sortId = entry.optInt("sort_id")
                    serviceItem.viewType = ViewTypes.UserSession.getViewType()
                    serviceItem.nowpk = nowpk
                    serviceItem.lpk = lpk
                    serviceItem.npk = npk
                    serviceItem.name = entry.optString("name")
                    serviceItem.mId = entry.optString("m_id")
                    serviceItem.sId = entry.optString("s_id")
                    serviceItem.title = entry.optString("title")
                    serviceItem.descri = entry.optString("descri")
                    serviceItem.descriShow = entry.optString("descri_show")
                    serviceItem.moneyS = entry.optString("money_s")
                    serviceItem.moneyE = entry.optString("money_e")
                    serviceItem.moneyPer = entry.optString("money_per")
                    serviceItem.picLink = entry.optString("pic_link")
                    serviceItem.picWidth = entry.optInt("pic_width")
                    // descri_show is read twice, once as a string into descriShow and once as an
                    // int into descriShowFlag; optInt gives 0 when the value cannot be read as a
                    // number.
                    serviceItem.descriShowFlag = entry.optInt("descri_show")
                    serviceItem.searchTitle = entry.optString("search_title")
                    serviceItem.askDescri = entry.optString("ask_descri")
                    serviceItem.tagTitle = entry.optString("tag_title")
                    serviceItem.isIr = entry.optInt("is_ir")
                    serviceItem.showActive = if (entry.optInt("is_show_active") == 1) true else false
                    serviceItem.showActiveBorder = if (entry.optInt("is_show_active_border") == 1) true else false
                    serviceItem.activeTitle = entry.optString("active_title")
                    serviceItem.activeType = entry.optInt("active_type")
                    serviceItem.typeTitle = entry.optString("type_title")
                    serviceItem.cltk = entry.optString("cltk")

                    serviceList.add(serviceItem)
                }

                // serviceList is created empty before this block, so a null item map leaves it
                // empty and the callback receives an empty list with status ok.
                Collections.sort(serviceList, BusinessServiceListV2Comparator(Flags.FlagValues.firstFlag))
            }

            // MoreInfo and OtherInfo are updated only when present; otherwise the callback passes
            // on whatever the holders held before.
            if (JSONObject(it.optString("data")).optString("more_info") != "null") {
                val moreInfo = JSONObject(JSONObject(it.optString("data")).optString("more_info"))

                this.moreInfo.element.topTips = moreInfo.optString("top_tips")
                this.moreInfo.element.bottomDescri = moreInfo.optString("bottom_descri")
                this.moreInfo.element.bottomBtnTitle = moreInfo.optString("bottom_btn_title")
            }

            if (JSONObject(it.optString("data")).optString("other_info") != "null") {
                val otherInfo = JSONObject(JSONObject(it.optString("data")).optString("other_info"))

                // Each field is read once to test for a JSON null and again to store it, so a JSON
                // null is stored as an empty string rather than the text null.
                this.otherInfo.element.editWhereTitle = if (otherInfo.optString("edit_where_title") == "null") "" else otherInfo.optString("edit_where_title")
                this.otherInfo.element.tipsTitle = if (otherInfo.optString("tips_title") == "null") "" else otherInfo.optString("tips_title")
                this.otherInfo.element.tipsDescri = if (otherInfo.optString("tips_descri") == "null") "" else otherInfo.optString("tips_descri")
            }

            // total_count and total_count_n keep the server's string form; no number parsing
            // happens here.
            val bundle = Bundle()
            bundle.putString("dataStatus", "ok")
            bundle.putString("lpk", lpk)
            bundle.putString("npk", npk)
            bundle.putString("nowpk", nowpk)
            bundle.putString("total_count", serviceCount)
            bundle.putString("total_count_n", serviceCountN)

            bundle.putBoolean("is_show_active_sidebar", if (JSONObject(it.optString("data")).optInt("is_show_sidebar") == 1) true else false)
            bundle.putString("sidebar_info", JSONObject(it.optString("data")).optString("sidebar_info"))

            // When the year holder equals 2018, items are grouped two per row into
            // BusinessServiceItem2; otherwise the sorted flat list is passed through.
            if (this.year.element == "2018") {
                // Pack the items in pairs
                val pairList = mutableListOf<BusinessServiceItem2>()

                // j counts the items waiting in the current pair: 0 means the pair is empty, 1
                // means its left slot is filled.
                var j = 0
                var pair = BusinessServiceItem2()

                // Example with five sorted items A to E: A goes left, B right and the pair is
                // added; C and D form the second pair; E fills a left slot and leaves j at 1.
                serviceList.forEach {
                    if (j == 1) {
                        pair.right = it
                        pairList.add(pair)

                        pair = BusinessServiceItem2()
                        j = 0
                    } else {
                        j = j + 1

                        pair.left = it
                    }
                }

                // A trailing odd item leaves j at 1, so its half-filled pair is added with right
                // unset; with zero items nothing is added.
                if (j == 1) {
                    pairList.add(pair)
                }

                // The callback's List<*> parameter accepts the pair list here and the flat service
                // list in the other branch.
                this.callback(bundle, pairList, this.timedPromo.element, this.banner.element, this.linkRecord.element, this.moreInfo.element, this.otherInfo.element)
            } else {
                this.callback(bundle, serviceList, this.timedPromo.element, this.banner.element, this.linkRecord.element, this.moreInfo.element, this.otherInfo.element)
            }
        }
    }
}
