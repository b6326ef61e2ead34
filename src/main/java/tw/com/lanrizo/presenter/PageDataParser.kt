/*
 * Turns a paged list response in JSON into UI-ready pieces and hands them to a single callback.
 * The response takes one of three paths, chosen by the dataBottom and notData flags: end of data,
 * no data, or a full page. On the full-page path the parser fills the timed promo, banner, link
 * settings, more info and other info objects held in shared ObjectRef holders, builds and sorts a
 * ThemeItem list, and packs paging and sidebar values into a Bundle. The holders are shared with
 * the caller, so what one response writes stays in place for the next call unless it is
 * overwritten.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.LinkSettings
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessVideoListV2Comparator
import tw.com.lanrizo.sort.CorporationStudioSubItemComparator
import tw.com.lanrizo.sort.TimeLimitServiceSubItemComparator
import java.util.ArrayList
import java.util.Collections
import org.json.JSONObject

/**
 * Acts as a (JSONObject) -> Unit, so it can be handed straight to whatever delivers the response.
 * The ObjectRef holders let the parser both mutate the held objects and swap them out, and the
 * caller sees either change.
 */
class PageDataParser(
    private val callback: (Bundle, ArrayList<ThemeItem>, TimedPromo, Banner, LinkSettings, MoreInfo, OtherInfo) -> Unit,
    private val timeLimit: ObjectRef<TimedPromo>,
    private val banner: ObjectRef<Banner>,
    private val linkSettings: ObjectRef<LinkSettings>,
    private val moreInfo: ObjectRef<MoreInfo>,
    private val otherInfo: ObjectRef<OtherInfo>
) : Function1<JSONObject, Unit> {

    /**
     * Makes the instance callable as a function and delegates to handleResponse.
     */
    override fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    /**
     * dataBottom is checked before notData, so a response with both flags set is treated as end of
     * data. Only the full-page path parses items. With org.json, any missing nested object yields
     * an empty string, and JSONObject("") throws JSONException, which this method does not catch.
     */
    fun handleResponse(response: JSONObject) {
        // 檢查是否為資料底部
        if (response.optBoolean("dataBottom")) {
            // Sidebar flag and info are forced off and empty here because an end-of-data response
            // is not read for them.
            val bundle = Bundle().apply {
                putString("dataStatus", "dataBottom")
                putBoolean("is_show_active_sidebar", false)
                putString("sidebar_info", "")
            }
            // Passes an empty item list and the holders' current objects, so the caller still gets
            // whatever the previous page left in them.
            callback(
                bundle,
                ArrayList(),
                timeLimit.element,
                banner.element,
                linkSettings.element,
                moreInfo.element,
                otherInfo.element
            )
        } else if (response.optBoolean("notData")) {
            // 無資料情況
            val bundle = Bundle().apply {
                putString("dataStatus", "notData")
                // Only the sidebar fields are read from data in the notData case.
                val dataJson = JSONObject(response.optString("data"))
                // Only the integer 1 enables the sidebar. A missing key or any other value gives
                // false.
                putBoolean(
                    "is_show_active_sidebar",
                    dataJson.optInt("is_show_sidebar") == 1
                )
                putString(
                    "sidebar_info",
                    dataJson.optString("sidebar_info")
                )
            }
            callback(
                bundle,
                ArrayList(),
                timeLimit.element,
                banner.element,
                linkSettings.element,
                moreInfo.element,
                otherInfo.element
            )
        } else {
            // 有資料
            val dataJson = JSONObject(response.optString("data"))
            // The paging keys are kept as raw strings and copied both into every ThemeItem and
            // into the result Bundle.
            val lpk = dataJson.optString("lpk")
            val npk = dataJson.optString("npk")
            val nowpk = dataJson.optString("nowpk")
            val videoCount = dataJson.optString("video_count")
            val videoCountN = dataJson.optString("video_count_n")
            // The item object is parsed early, before any of the optional sections, so a missing
            // item key throws before any holder is changed.
            val itemsJson = JSONObject(dataJson.optString("item"))

            val itemList = ArrayList<ThemeItem>()

            // 解析限時優惠
            val timelimitDataJson = JSONObject(dataJson.optString("timelimit_data"))
            // Label and duration are written on every full page, even when the promo has no items.
            // optLong gives 0 when e_time is missing.
            timeLimit.element.apply {
                setLabel(timelimitDataJson.optString("title"))
                setDuration(timelimitDataJson.optLong("e_time"))
            }
            // org.json's optString returns the text "null" for a JSON null, so this check skips
            // the section when the server sends null. A missing key still reaches the JSONObject
            // constructor with an empty string.
            if (timelimitDataJson.optString("item") != "null") {
                val itemsJson = JSONObject(timelimitDataJson.optString("item"))
                val offersList = ArrayList<ListItem>()
                // Key iteration order is not relied on, because the list is sorted right after the
                // loop.
                val keys = itemsJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val entryJson = JSONObject(itemsJson.optString(key))
                    val entry = PromoEntry().apply {
                        setRank(entryJson.optInt("sort_id"))
                        setTitle(entryJson.optString("m_id"))
                        setSubtitle(entryJson.optString("name"))
                        setDescription(entryJson.optString("cover_link"))
                        setImageUrl(entryJson.optString("s_id"))
                        setLinkUrl(entryJson.optString("pic_link"))
                        setLimit(entryJson.optInt("pic_width"))
                        setWeight(entryJson.optInt("pic_height"))
                        setCode(entryJson.optString("title"))
                        setHint(entryJson.optString("money"))
                        setFooter(entryJson.optString("cltk"))
                    }
                    offersList.add(entry)
                }
                // Sorting happens before the list is stored, so setOffers receives the list in its
                // final order. When item is null, the old offers stay on the shared promo.
                Collections.sort(offersList, TimeLimitServiceSubItemComparator(Flags.FlagValues.firstFlag))
                timeLimit.element.setOffers(offersList)
            }

            // 解析企業集團
            if (dataJson.optString("corporation_items") != "null") {
                val corporationJson =
                    JSONObject(dataJson.optString("corporation_items"))
                val corporationItems = ArrayList<ListItem>()
                val keys = corporationJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val itemJson = JSONObject(corporationJson.optString(key))
                    val option = Option().apply {
                        setIndex(itemJson.optInt("sort_id"))
                        setName(itemJson.optString("corporation_flagship_id"))
                        setCode(itemJson.optString("name"))
                        setCaption(itemJson.optString("into_slogan"))
                        setCount(itemJson.optInt("studio_count"))
                        setLevel(itemJson.optInt("venue_count"))
                        setPriority(itemJson.optInt("view_count"))
                        setTitle(itemJson.optString("cover_pic_link"))
                        setSubtitle(itemJson.optString("pic_link"))
                        setNote(itemJson.optString("cltk"))
                    }
                    corporationItems.add(option)
                }
                Collections.sort(
                    corporationItems,
                    CorporationStudioSubItemComparator(Flags.FlagValues.firstFlag)
                )
                // This section is skipped when the value is null, and then the banner keeps its
                // items from the previous response.
                banner.element.setItems(corporationItems)
            }

            // 解析活動資訊
            if (dataJson.optString("active_info") != "null") {
                val activeInfoJson =
                    JSONObject(dataJson.optString("active_info"))
                // Values are written into the existing LinkSettings instance. optInt gives 0 for
                // any missing numeric field.
                linkSettings.element.apply {
                    setTitle(activeInfoJson.optString("title"))
                    setUrl(activeInfoJson.optString("descri"))
                    setImageUrl(activeInfoJson.optString("btn_title"))
                    setDescription(activeInfoJson.optString("link"))
                    setButtonText(activeInfoJson.optString("link_title"))
                    setSubtitle(activeInfoJson.optString("share_link"))
                    setType(activeInfoJson.optString("type"))
                    setIconUrl(activeInfoJson.optString("theme_pavilion_id"))
                    setTargetName(activeInfoJson.optString("pic_link"))
                    setStartIndex(activeInfoJson.optInt("pic_width"))
                    setEndIndex(activeInfoJson.optInt("pic_height"))
                    setPriority(activeInfoJson.optInt("a_id"))
                    // Only 1 enables the link. A missing key or any other value leaves it
                    // disabled.
                    setEnabled(activeInfoJson.optInt("show_5") == 1)
                }
            } else {
                // Unlike the other optional sections, a null active_info replaces the held object
                // with a fresh LinkSettings. Any reference the caller kept to the old instance no
                // longer matches the holder.
                linkSettings.element = LinkSettings()
            }

            // 解析主題項目
            val itemKeys = itemsJson.keys()
            while (itemKeys.hasNext()) {
                val key = itemKeys.next()
                val itemJson = JSONObject(itemsJson.optString(key))
                val themeItem = ThemeItem().apply {
                    // sort_id goes in as the view type, and the same value is what
                    // BusinessVideoListV2Comparator sees after the loop.
                    setViewType(itemJson.optInt("sort_id"))
                    setSpanSize(ViewTypes.fullSpanSize())
                    // The page-level nowpk, lpk and npk values are repeated on every item, so each
                    // item carries its own paging context.
                    setSubtitle(nowpk)
                    setImageUrl(lpk)
                    setLinkUrl(npk)
                    setIconUrl(itemJson.optString("m_id"))
                    setThumbnailUrl(itemJson.optString("v_id"))
                    setShareUrl(itemJson.optString("name"))
                    setDetailUrl(itemJson.optString("studio_name"))
                    setActionUrl(itemJson.optString("descri"))
                    setTargetUrl(itemJson.optString("descri_show"))
                    setCoverUrl(itemJson.optString("pic_link"))
                    setBannerUrl(itemJson.optString("iframe_link"))
                    // Pinned and expanded are true only for the integer 1. For example,
                    // is_show_active of 2 gives false.
                    setPinned(itemJson.optInt("is_show_active") == 1)
                    setExpanded(itemJson.optInt("is_show_active_border") == 1)
                    setLabel(itemJson.optString("active_title"))
                    setPageSize(itemJson.optInt("active_type"))
                    setRemark(itemJson.optString("cltk"))
                }
                itemList.add(themeItem)
            }
            // The comparator decides the final item order, so the order of keys in the JSON does
            // not matter.
            Collections.sort(itemList, BusinessVideoListV2Comparator(Flags.FlagValues.firstFlag))

            // 解析更多資訊
            if (dataJson.optString("more_info") != "null") {
                val moreInfoJson = JSONObject(dataJson.optString("more_info"))
                // Skipped for a null more_info, in which case the holder keeps the previous page's
                // tips and button title.
                moreInfo.element.apply {
                    setTopTips(moreInfoJson.optString("top_tips"))
                    setBottomDescription(moreInfoJson.optString("bottom_descri"))
                    setBottomButtonTitle(moreInfoJson.optString("bottom_btn_title"))
                }
            }

            // 解析其他資訊
            if (dataJson.optString("other_info") != "null") {
                val otherJson = JSONObject(dataJson.optString("other_info"))
                otherInfo.element.apply {
                    // A field whose JSON value is null is stored as an empty string, so the UI
                    // never shows the text "null". A missing key already gives an empty string
                    // from optString.
                    setEditWhereTitle(if (otherJson.optString("edit_where_title") == "null") "" else otherJson.optString("edit_where_title"))
                    setTipsTitle(if (otherJson.optString("tips_title") == "null") "" else otherJson.optString("tips_title"))
                    setTipsDescription(if (otherJson.optString("tips_descri") == "null") "" else otherJson.optString("tips_descri"))
                }
            }

            // 匯總資料到 Bundle
            val bundle = Bundle().apply {
                putString("dataStatus", "ok")
                putString("lpk", lpk)
                putString("npk", npk)
                putString("nowpk", nowpk)
                putString("total_count", videoCount)
                putString("total_count_n", videoCountN)
                // The data string is parsed again for each sidebar field, and the result matches
                // the dataJson parsed earlier.
                putBoolean(
                    "is_show_active_sidebar",
                    JSONObject(response.optString("data")).optInt("is_show_sidebar") == 1
                )
                putString(
                    "sidebar_info",
                    JSONObject(response.optString("data")).optString("sidebar_info")
                )
            }
            // Every holder is passed by its current element, so the LinkSettings instance created
            // for a null active_info is the one that arrives here.
            callback(
                bundle,
                itemList,
                timeLimit.element,
                banner.element,
                linkSettings.element,
                moreInfo.element,
                otherInfo.element
            )
        }
    }
}

// Setters, in the call shape the parser uses, for models that keep plain properties.
private fun TimedPromo.setLabel(v: String) { label = v }
/**
 * These setters give the models' plain properties the same call shape as the setter methods used
 * on the other models inside the apply blocks. Each one only assigns its value.
 */
private fun TimedPromo.setDuration(v: Long) { duration = v }
private fun PromoEntry.setRank(v: Int) { rank = v }
private fun PromoEntry.setLimit(v: Int) { limit = v }
private fun Option.setIndex(v: Int) { index = v }
private fun LinkSettings.setTitle(v: String) { title = v }
private fun LinkSettings.setUrl(v: String) { url = v }
private fun LinkSettings.setImageUrl(v: String) { imageUrl = v }
private fun LinkSettings.setDescription(v: String) { description = v }
private fun LinkSettings.setButtonText(v: String) { buttonText = v }
private fun LinkSettings.setSubtitle(v: String) { subtitle = v }
private fun LinkSettings.setType(v: String) { type = v }
private fun LinkSettings.setIconUrl(v: String) { iconUrl = v }
private fun LinkSettings.setTargetName(v: String) { targetName = v }
private fun LinkSettings.setStartIndex(v: Int) { startIndex = v }
private fun LinkSettings.setEndIndex(v: Int) { endIndex = v }
private fun LinkSettings.setPriority(v: Int) { priority = v }
private fun LinkSettings.setEnabled(v: Boolean) { enabled = v }
