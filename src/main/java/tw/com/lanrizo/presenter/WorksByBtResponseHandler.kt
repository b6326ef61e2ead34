/*
 * Turns one paged studio-list response into model objects and hands them, with a Bundle of paging
 * and status keys, to a callback. The handler is called as a (JSONObject) -> Unit and picks one of
 * three outcomes: end of list, no data with an empty next-page key, or a full page. On a full page
 * it writes the time-limited promo, corporation banner, active, more and other info into the five
 * Ref.ObjectRef holders it shares with whoever built it. Studio items go into a fresh list on each
 * call. The private extension setters at the end route the response's field names onto the models'
 * own fields.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.ArrayList
import java.util.Collections
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.CorporationStudioSubItemComparator
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.sort.TimeLimitServiceSubItemComparator
import tw.com.lanrizo.util.DebugLog

/**
 * The five holders outlive a single call. Their elements are filled in place, so a section that is
 * JSON null in one response keeps whatever an earlier call wrote. The one exception is activeInfo,
 * whose element is swapped for a blank ActiveInfo when active_info is null. The callback always
 * gets the holders' current elements, in the order promo, banner, active, more, other.
 */
internal class WorksByBtResponseHandler(private val callback: (Bundle, ArrayList<StudioItem2>, TimedPromo?, Banner?, ActiveInfo?, MoreInfo?, OtherInfo?) -> Unit, private val timedPromo: Ref.ObjectRef<TimedPromo>, private val banner: Ref.ObjectRef<Banner>, private val activeInfo: Ref.ObjectRef<ActiveInfo>, private val moreInfo: Ref.ObjectRef<MoreInfo>, private val otherInfo: Ref.ObjectRef<OtherInfo>) : (JSONObject) -> Unit {
    /**
     * Inside the try, each branch ends by invoking the callback once. An exception thrown before
     * that call is logged, and the callback is not reached.
     */
    override fun invoke(response: JSONObject) {
        // This parse sits outside the try. A "dataBottom" response has no "data": it reads as
        // empty; a "data" that is not a JSON object throws JSONException to the caller.
        val npk = JSONObject(response.optString("data", "{}")).optString("npk")
        // Everything below, including the callback itself, runs under this catch, so an exception
        // thrown by the callback is also only logged.
        try {
            // dataBottom is tested first and wins over notData. Example:
            // {"dataBottom":true,"notData":true} reports dataBottom with an empty list and no
            // sidebar.
            if (response.optBoolean("dataBottom")) {
                val bundle = Bundle()
                bundle.putString("dataStatus", "dataBottom")
                bundle.putBoolean("is_show_active_sidebar", false)
                bundle.putString("sidebar_info", "")
                callback.invoke(bundle, ArrayList(), timedPromo.element, banner.element, activeInfo.element, moreInfo.element, otherInfo.element)
            } else if (response.optBoolean("notData") && npk == "") {
                // Reached only when notData is true and npk is empty. A notData response that
                // still carries an npk falls through to the full-page branch. Example: notData
                // true with npk "" lands here, but with npk "p3" the response is parsed as a page.
                val bundle = Bundle()
                bundle.putString("dataStatus", "notData")
                // Only an is_show_sidebar of exactly 1 shows the sidebar; 0, 2 or a missing value
                // give false. data must be a JSON object here, because it is parsed again rather
                // than reused.
                bundle.putBoolean("is_show_active_sidebar", JSONObject(response.optString("data")).optInt("is_show_sidebar") == 1)
                bundle.putString("sidebar_info", JSONObject(response.optString("data")).optString("sidebar_info"))
                callback.invoke(bundle, ArrayList(), timedPromo.element, banner.element, activeInfo.element, moreInfo.element, otherInfo.element)
            } else {
                //has data
                val lpk = JSONObject(response.optString("data")).optString("lpk")
                // These page keys and counts are kept as the strings the server sent. A missing
                // key gives an empty string, and total_count is never converted to a number.
                val nowpk = JSONObject(response.optString("data")).optString("nowpk")
                val total_count = JSONObject(response.optString("data")).optString("total_count")
                val total_count_n = JSONObject(response.optString("data")).optString("total_count_n")
                val kwds_new = JSONObject(response.optString("data")).optString("kwds_new")
                // Created fresh on each call, so studio items never carry over between pages. It
                // stays empty when data.item is JSON null.
                val objects = ArrayList<StudioItem2>()
                // timelimit_data has no null check, so it must hold an object. An empty or "null"
                // string makes the JSONObject constructor throw into the catch.
                val timelimit_data = JSONObject(JSONObject(response.optString("data")).optString("timelimit_data"))
                // The != "null" test only catches an explicit JSON null, which optString renders
                // as the text null. A missing key reads as an empty string instead, and that fails
                // to parse on the next line.
                if (JSONObject(response.optString("data")).optString("active_info") != "null") {
                    val active_info = JSONObject(JSONObject(response.optString("data")).optString("active_info"))
                    var title = active_info.optString("title")
                    activeInfo.element.setTitle(title)
                    var descri = active_info.optString("descri")
                    activeInfo.element.setDescription(descri)
                    var btn_title = active_info.optString("btn_title")
                    activeInfo.element.setButtonTitle(btn_title)
                    var link = active_info.optString("link")
                    activeInfo.element.setLink(link)
                    var link_title = active_info.optString("link_title")
                    activeInfo.element.setLinkTitle(link_title)
                    var share_link = active_info.optString("share_link")
                    activeInfo.element.setShareLink(share_link)
                    var type = active_info.optString("type")
                    activeInfo.element.setType(type)
                    var theme_pavilion_id = active_info.optString("theme_pavilion_id")
                    activeInfo.element.setThemePavilionId(theme_pavilion_id)
                    var pic_link = active_info.optString("pic_link")
                    activeInfo.element.setPicLink(pic_link)
                    // Missing ints read as 0, and show_5 is true only when it is exactly 1.
                    activeInfo.element.setPicWidth(active_info.optInt("pic_width"))
                    activeInfo.element.setPicHeight(active_info.optInt("pic_height"))
                    activeInfo.element.setActiveId(active_info.optInt("a_id"))
                    activeInfo.element.setShow5(active_info.optInt("show_5") == 1)
                } else {
                    // Replacing the element, rather than clearing it, leaves any other reference
                    // to the previous ActiveInfo untouched. The callback receives the new blank
                    // one.
                    activeInfo.element = ActiveInfo()
                }
                var title = timelimit_data.optString("title")
                timedPromo.element.setTitle(title)
                var e_time = timelimit_data.optLong("e_time")
                // A missing or non-numeric e_time becomes 0, while a numeric string such as "1700"
                // is coerced to 1700.
                timedPromo.element.setEndTime(e_time)
                //只有在 item 欄位 不是 "null"的時候，再繼續剖析
                if (timelimit_data.optString("item") != "null") {
                    // When item is JSON null, the promo's previous offer list is left as it was,
                    // even though the title and end time above were already overwritten.
                    val item = JSONObject(timelimit_data.optString("item"))
                    // 建立新物件
                    val itemObjects = ArrayList<Slot2>()
                    // The object keys only serve to reach each entry and are not stored. Whatever
                    // order they arrive in, the sort below decides the final order.
                    val keys = item.keys()
                    while (keys.hasNext()) {
                        val key = keys.next() as String
                        // Each value must itself be an object. One bad entry throws and abandons
                        // the whole response.
                        val items = JSONObject(item.optString(key))
                        // 建立新物件
                        val slot = PromoEntry()
                        var sort_id = items.optInt("sort_id")
                        slot.setSortId(sort_id)
                        var m_id = items.optString("m_id")
                        slot.setMId(m_id)
                        var name = items.optString("name")
                        slot.setName(name)
                        var cover_link = items.optString("cover_link")
                        slot.setCoverLink(cover_link)
                        var s_id = items.optString("s_id")
                        slot.setSId(s_id)
                        var pic_link = items.optString("pic_link")
                        slot.setPicLink(pic_link)
                        var pic_width = items.optInt("pic_width")
                        slot.setPicWidth(pic_width)
                        var pic_height = items.optInt("pic_height")
                        slot.setPicHeight(pic_height)
                        var title = items.optString("title")
                        // title goes straight into the code field rather than through an extension
                        // setter.
                        slot.code = title
                        var money = items.optString("money")
                        slot.setMoney(money)
                        var cltk = items.optString("cltk")
                        slot.setCltk(cltk)
                        itemObjects.add(slot)
                    }
                    //排序List
                    Collections.sort(itemObjects, TimeLimitServiceSubItemComparator(Flags.FlagValues.firstFlag))
                    // Collections.sort is stable, so entries the comparator ranks equal keep the
                    // key order they were read in.
                    timedPromo.element.setItems(itemObjects)
                }
                if (JSONObject(response.optString("data")).optString("corporation_items") != "null") {
                    // Parsed the same way as the promo items, except that each entry becomes an
                    // Option instead of a PromoEntry.
                    val corporation_items = JSONObject(JSONObject(response.optString("data")).optString("corporation_items"))
                    val itemObjects = ArrayList<Slot2>()
                    val keys = corporation_items.keys()
                    while (keys.hasNext()) {
                        val key = keys.next() as String
                        val items = JSONObject(corporation_items.optString(key))
                        // 建立新物件
                        val slot = Option()
                        var sort_id = items.optInt("sort_id")
                        slot.setSortId(sort_id)
                        var corporation_flagship_id = items.optString("corporation_flagship_id")
                        slot.setCorporationFlagshipId(corporation_flagship_id)
                        var name = items.optString("name")
                        // name is stored in code, while corporation_flagship_id goes to the
                        // Option's name field through setCorporationFlagshipId.
                        slot.code = name
                        var into_slogan = items.optString("into_slogan")
                        slot.setIntoSlogan(into_slogan)
                        var studio_count = items.optInt("studio_count")
                        slot.setStudioCount(studio_count)
                        var venue_count = items.optInt("venue_count")
                        slot.setVenueCount(venue_count)
                        var view_count = items.optInt("view_count")
                        slot.setViewCount(view_count)
                        var cover_pic_link = items.optString("cover_pic_link")
                        slot.setCoverPicLink(cover_pic_link)
                        var pic_link = items.optString("pic_link")
                        slot.setPicLink(pic_link)
                        var cltk = items.optString("cltk")
                        slot.setCltk(cltk)
                        itemObjects.add(slot)
                    }
                    //排序List
                    Collections.sort(itemObjects, CorporationStudioSubItemComparator(Flags.FlagValues.firstFlag))
                    // Only the banner's items are replaced. When corporation_items is null, the
                    // shared banner keeps its earlier list.
                    banner.element.setItems(itemObjects)
                }
                //第六個參數 -- more_info類別
                if (JSONObject(response.optString("data")).optString("more_info") != "null") {
                    // Three strings are copied in. When more_info is JSON null, the holder keeps
                    // whatever an earlier call set.
                    val more_info = JSONObject(JSONObject(response.optString("data")).optString("more_info"))
                    var top_tips = more_info.optString("top_tips")
                    moreInfo.element.setTopTips(top_tips)
                    var bottom_descri = more_info.optString("bottom_descri")
                    moreInfo.element.setBottomDescri(bottom_descri)
                    var bottom_btn_title = more_info.optString("bottom_btn_title")
                    moreInfo.element.setBottomButtonTitle(bottom_btn_title)
                }
                //只有在 item 欄位 不是 "null"的時候，再繼續剖析
                if (JSONObject(response.optString("data")).optString("item") != "null") {
                    // Each key of data.item maps to one studio entry, and every entry becomes a
                    // new StudioItem2 added to objects.
                    val items1 = JSONObject(JSONObject(response.optString("data")).optString("item"))
                    val keys = items1.keys()
                    while (keys.hasNext()) {
                        val key = keys.next() as String
                        val items = JSONObject(items1.optString(key))
                        // 建立新物件
                        val slot = StudioItem2()
                        var sort_id = items.optInt("sort_id")
                        slot.setSortId(sort_id)
                        // The view type comes from ViewTypes.UserSession, not from the response,
                        // and is read again for every item.
                        var type = ViewTypes.UserSession.getViewType()
                        slot.setViewType(type)
                        // These locals copy the page-level values, so every item of a page carries
                        // the same kwds_new, nowpk, lpk and npk.
                        var kwds_new = kwds_new
                        slot.setKwdsNew(kwds_new)
                        var nowpk = nowpk
                        slot.setNowpk(nowpk)
                        var lpk = lpk
                        slot.setLpk(lpk)
                        var npk = npk
                        slot.setNpk(npk)
                        var m_id = items.optString("m_id")
                        slot.setMId(m_id)
                        var name = items.optString("name")
                        slot.setName(name)
                        var photo = items.optString("pic_link")
                        slot.setPicLink(photo)
                        var cover = items.optString("cover_link")
                        slot.setCoverLink(cover)
                        // optDouble gives NaN for a missing or non-numeric evaluate_star, and
                        // toFloat keeps it NaN. A value of 4.5 becomes 4.5f.
                        var evaluate_star = items.optDouble("evaluate_star")
                        slot.setEvaluateStar(evaluate_star.toFloat())
                        var evaluate_count = items.optInt("evaluate_count")
                        slot.setEvaluateCount(evaluate_count)
                        var work_count = items.optInt("work_count")
                        slot.setWorkCount(work_count)
                        // The key read is work_pic_count, with work in the singular.
                        var works_pic_count = items.optInt("work_pic_count")
                        slot.setWorkPicCount(works_pic_count)
                        var video_count = items.optInt("video_count")
                        slot.setVideoCount(video_count)
                        var service_count = items.optInt("service_count")
                        slot.setServiceCount(service_count)
                        var times_loc_str = items.optString("times_loc_str")
                        slot.setTimesLocStr(times_loc_str)
                        var sub_loc_str = items.optString("sub_loc_str")
                        slot.setSubLocStr(sub_loc_str)
                        var times_loc = items.optString("times_loc")
                        slot.setTimesLoc(times_loc)
                        var sub_loc = items.optString("sub_loc")
                        slot.setSubLoc(sub_loc)
                        var is_like = items.optInt("is_like")
                        slot.setIsLike(is_like)
                        var is_ask = items.optInt("is_ask")
                        slot.setIsAsk(is_ask)
                        // The value comes from the key use_btn_type.
                        var the_btn_type = items.optString("use_btn_type")
                        slot.setUseBtnType(the_btn_type)
                        var is_ir = items.optInt("is_ir")
                        slot.setIsIr(is_ir)
                        var price_show = items.optString("price_show")
                        slot.setPriceShow(price_show)
                        var search_title = items.optString("search_title")
                        slot.setSearchTitle(search_title)
                        var is_reservation = items.optInt("is_reservation")
                        // Only exactly 1 counts as reserved; 0, 2 or a missing value give false.
                        // The same rule holds for is_show_active and is_show_active_border below.
                        val isReservation = is_reservation == 1
                        slot.setReservation(isReservation)
                        var reservation_title = items.optString("reservation_title")
                        slot.setReservationTitle(reservation_title)
                        var is_show_active = items.optInt("is_show_active")
                        slot.setShowActive(is_show_active == 1)
                        var is_show_active_border = items.optInt("is_show_active_border")
                        slot.setShowActiveBorder(is_show_active_border == 1)
                        var active_title = items.optString("active_title")
                        slot.setActiveTitle(active_title)
                        var acitve_type = items.optInt("active_type")
                        slot.setActiveType(acitve_type)
                        var cltk = items.optString("cltk")
                        slot.setCltk(cltk)
                        // Badges are set only when badge_list is present and not JSON null. A
                        // missing badge_list reads as an empty string, which fails to parse.
                        if (items.optString("badge_list") != "null") {
                            val badge_list = JSONObject(items.optString("badge_list"))
                            val badges = ArrayList<DepthRecord>()
                            val keysBadge = badge_list.keys()
                            while (keysBadge.hasNext()) {
                                val key = keysBadge.next() as String
                                val badge = JSONObject(badge_list.optString(key))
                                val badgeInfo = DepthRecord()
                                var sortId = badge.optInt("sort_id")
                                badgeInfo.setSortId(sortId)
                                var title = badge.optString("title")
                                badgeInfo.setTitle(title)
                                var type = badge.optInt("type")
                                badgeInfo.setType(type)
                                badges.add(badgeInfo)
                            }
                            // The badges are sorted with their own comparator before being
                            // attached, independent of the order of the items.
                            Collections.sort(badges, StudioBadgeComparator(Flags.FlagValues.firstFlag))
                            slot.setBadges(badges)
                        }
                        // Only title and descri are copied, onto the item itself, separate from
                        // the page-wide active info.
                        if (items.optString("active_info") != "null") {
                            val active_info = JSONObject(items.optString("active_info"))
                            var title = active_info.optString("title")
                            slot.setActiveInfoTitle(title)
                            var descri = active_info.optString("descri")
                            slot.setActiveInfoDescri(descri)
                        }
                        // Only the fixed keys 1, 2 and 3 are read, in that order, and any other
                        // keys are ignored. Each of the three must be an object or JSON null,
                        // because an absent one parses as an empty string and throws.
                        if (items.optString("covid_precaution_info") != "null") {
                            val covid_precaution_info = JSONObject(items.optString("covid_precaution_info"))
                            val categorys = ArrayList<Category>()
                            if (covid_precaution_info.optString("1") != "null") {
                                val categoryInfo = JSONObject(covid_precaution_info.optString("1"))
                                val category = Category()
                                // The sort id is the key itself as a string, so the list is
                                // ordered 1, 2, 3 by construction with no sort call. Example: if
                                // only keys 1 and 3 are present, the result is two categories with
                                // sort ids 1 and 3.
                                val sortId = "1"
                                category.setSortId(sortId)
                                var title = categoryInfo.optString("title")
                                category.setTitle(title)
                                categorys.add(category)
                            }
                            if (covid_precaution_info.optString("2") != "null") {
                                val categoryInfo = JSONObject(covid_precaution_info.optString("2"))
                                val category = Category()
                                val sortId = "2"
                                category.setSortId(sortId)
                                var title = categoryInfo.optString("title")
                                category.setTitle(title)
                                categorys.add(category)
                            }
                            if (covid_precaution_info.optString("3") != "null") {
                                val categoryInfo = JSONObject(covid_precaution_info.optString("3"))
                                val category = Category()
                                val sortId = "3"
                                category.setSortId(sortId)
                                var title = categoryInfo.optString("title")
                                category.setTitle(title)
                                categorys.add(category)
                            }
                            // An empty list is set when all three keys are JSON null.
                            slot.setCovidPrecautions(categorys)
                        }
                        // objects is sorted once after the loop, with the stable Collections.sort.
                        objects.add(slot)
                    }
                    //排序List
                    Collections.sort(objects, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag))
                }
                //第七個參數 -- other_info類別
                if (JSONObject(response.optString("data")).optString("other_info") != "null") {
                    // Each of the three fields maps an explicit JSON null to an empty string. A
                    // missing key is already empty from optString, so both cases store an empty
                    // string.
                    val other_info = JSONObject(JSONObject(response.optString("data")).optString("other_info"))
                    var edit_where_title = "";
                    if (other_info.optString("edit_where_title") == "null") {
                        edit_where_title = "";
                    } else {
                        edit_where_title = other_info.optString("edit_where_title")
                    }
                    otherInfo.element.setEditWhereTitle(edit_where_title)
                    var tips_title = "";
                    if (other_info.optString("tips_title") == "null") {
                        tips_title = "";
                    } else {
                        tips_title = other_info.optString("tips_title")
                    }
                    otherInfo.element.setTipsTitle(tips_title)
                    var tips_descri = "";
                    if (other_info.optString("tips_descri") == "null") {
                        tips_descri = ""
                    } else {
                        tips_descri = other_info.optString("tips_descri")
                    }
                    otherInfo.element.setTipsDescri(tips_descri)
                }
                //Create a Bundle to store additional data
                val bundle = Bundle()
                // ok is the status for any full page, even when the item list is empty.
                bundle.putString("dataStatus", "ok")
                bundle.putString("lpk", lpk)
                // npk is the value read before the try, the same one that chose the branch above.
                bundle.putString("npk", npk)
                bundle.putString("nowpk", nowpk)
                bundle.putString("total_count", total_count)
                bundle.putString("total_count_n", total_count_n)
                // Same sidebar rule as the notData branch: only a value of 1 turns it on.
                bundle.putBoolean("is_show_active_sidebar", JSONObject(response.optString("data")).optInt("is_show_sidebar") == 1)
                bundle.putString("sidebar_info", JSONObject(response.optString("data")).optString("sidebar_info"))
                // objects is the list built above. The holders' elements carry whatever this call
                // and earlier calls wrote into them.
                callback.invoke(bundle, objects, timedPromo.element, banner.element, activeInfo.element, moreInfo.element, otherInfo.element)
            }
        } catch (e: Exception) {
            // Only the error text is logged. Holder fields set before the failure stay set, and
            // the callback is not called if the failure came before it.
            DebugLog.logError(e.toString())
        }
    }
}

// The response's field names, onto the fields the list's readers take them from (the same
// places BusinessStudioListPresenter and DataResponseHandler put them).
private fun ActiveInfo.setDescription(v: String) { description = v }

/**
 * TimedPromo's title, end time and items land in label, duration and offers. The end time is
 * passed on as read, with no unit conversion.
 */
private fun TimedPromo.setTitle(v: String) { label = v }
private fun TimedPromo.setEndTime(v: Long) { duration = v }
private fun TimedPromo.setItems(v: ArrayList<Slot2>) { offers = v }

/**
 * Each PromoEntry setter writes a single field: sort_id into rank, m_id into title, name into
 * subtitle and so on. Readers of a PromoEntry therefore find the response values under these field
 * names.
 */
private fun PromoEntry.setSortId(v: Int) { rank = v }
private fun PromoEntry.setMId(v: String) { title = v }
private fun PromoEntry.setName(v: String) { subtitle = v }
private fun PromoEntry.setCoverLink(v: String) { description = v }
private fun PromoEntry.setSId(v: String) { imageUrl = v }
private fun PromoEntry.setPicLink(v: String) { linkUrl = v }
private fun PromoEntry.setPicWidth(v: Int) { limit = v }
private fun PromoEntry.setPicHeight(v: Int) { weight = v }
private fun PromoEntry.setMoney(v: String) { hint = v }
private fun PromoEntry.setCltk(v: String) { footer = v }

/**
 * Option follows the same pattern: sort_id goes into index, studio_count into count, venue_count
 * into level and view_count into priority. The two picture links go into title and subtitle.
 */
private fun Option.setSortId(v: Int) { index = v }
private fun Option.setCorporationFlagshipId(v: String) { name = v }
private fun Option.setIntoSlogan(v: String) { caption = v }
private fun Option.setStudioCount(v: Int) { count = v }
private fun Option.setVenueCount(v: Int) { level = v }
private fun Option.setViewCount(v: Int) { priority = v }
private fun Option.setCoverPicLink(v: String) { title = v }
private fun Option.setPicLink(v: String) { subtitle = v }
private fun Option.setCltk(v: String) { note = v }

// Badges and covid precautions, as ServiceListHandler fills them.
private fun DepthRecord.setSortId(v: Int) { depth = v }
/**
 * Badge title and type go to name and limit, and the badge's sort id goes to depth.
 */
private fun DepthRecord.setTitle(v: String) { name = v }
private fun DepthRecord.setType(v: Int) { limit = v }
/**
 * A covid category's key string becomes its name, and its title becomes its label.
 */
private fun Category.setSortId(v: String) { name = v }
private fun Category.setTitle(v: String) { label = v }
