/*
 * Turns one page of a studio list response into a Bundle and a list of StudioItem2 rows, and hands
 * them to a callback. invoke reports one of three outcomes. It can report an end-of-list status or
 * a no-data status, each with an empty list. Otherwise it parses every item with its nested
 * badges, active info and precaution categories, sorts the items, and reports "ok" with the page
 * keys and counts. The Ref holders are read when the callback runs. Only the contents of the
 * shared MoreInfo change, and only when more_info is present.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.StudioBadgeComparator

/**
 * This handler has no year switch, so the list always goes out flat, with one StudioItem2 per
 * entry.
 */
internal class ServiceListHandler(
    private val callback: (Bundle, ArrayList<*>, TimedPromo?, Banner?, MoreInfo) -> Unit,
    private val timedPromo: Ref.ObjectRef<TimedPromo?>,
    private val banner: Ref.ObjectRef<Banner?>,
    private val moreInfo: Ref.ObjectRef<MoreInfo>
) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        val dataBottom = json.optBoolean("dataBottom")
        // dataBottom takes priority because notData is read only in the else branch. The status
        // Bundles here carry dataStatus alone, with no sidebar keys.
        if (dataBottom) {
            val data = Bundle().apply {
                putString("dataStatus", "dataBottom")
            }
            callback.invoke(data, arrayListOf<StudioItem2>(), this.timedPromo.element, this.banner.element, this.moreInfo.element)
        } else {
            val notData = json.optBoolean("notData");
            if (!notData) {
                val lpk = JSONObject(json.optString("data")).optString("lpk")
                val npk = JSONObject(json.optString("data")).optString("npk")
                val nowPageKey = JSONObject(json.optString("data")).optString("nowpk")
                // The counts are read from total_count and total_count_n as text and passed
                // unchanged into the ok Bundle.
                val totalCount = JSONObject(json.optString("data")).optString("total_count")
                val totalCountN = JSONObject(json.optString("data")).optString("total_count_n")
                // kwds_new belongs to the whole page. It is read once and set on every item, along
                // with the three page keys.
                val kwds_new = JSONObject(json.optString("data")).optString("kwds_new")
                val item = JSONObject(JSONObject(json.optString("data")).optString("item"))
                val list = arrayListOf<StudioItem2>()
                val entrys = item.keys()
                while (entrys.hasNext()) {
                    val key = entrys.next()
                    // The key of each entry is ignored. Its value is a JSON object string, and
                    // fields missing from it fall back to the defaults of the opt readers.
                    val data = JSONObject(item.optString(key))
                    val info = StudioItem2()
                    info.setSortId(data.optInt("sort_id"))
                    info.setListItemType(ViewTypes.UserSession.listItemType())
                    info.setNowPk(nowPageKey)
                    info.setKwdsNew(kwds_new)
                    info.setLpk(lpk)
                    info.setNpk(npk)
                    info.setMId(data.optString("m_id"))
                    info.setName(data.optString("name"))
                    info.setPicLink(data.optString("pic_link"))
                    info.setCoverLink(data.optString("cover_link"))
                    // optDouble gives NaN for a missing or non-numeric evaluate_star, and NaN
                    // survives toFloat, so the item can hold NaN rather than 0.
                    info.setEvaluateStar(data.optDouble("evaluate_star").toFloat())
                    info.setEvaluateCount(data.optInt("evaluate_count"))
                    info.setWorkCount(data.optInt("work_count"))
                    info.setWorkPicCount(data.optInt("work_pic_count"))
                    info.setVideoCount(data.optInt("video_count"))
                    info.setServiceCount(data.optInt("service_count"))
                    info.setTimesLocStr(data.optString("times_loc_str"))
                    info.setSubLocStr(data.optString("sub_loc_str"))
                    info.setTimesLoc(data.optString("times_loc"))
                    info.setSubLoc(data.optString("sub_loc"))
                    info.setIsLike(data.optInt("is_like"))
                    info.setIsAsk(data.optInt("is_ask"))
                    info.setUseBtnType(data.optString("use_btn_type"))
                    info.setIsIr(data.optInt("is_ir"))
                    info.setPriceShow(data.optString("price_show"))
                    info.setSearchTitle(data.optString("search_title"))
                    // This server flag and the ones below become true only when the value equals
                    // 1. Any other number, or a missing value, gives false.
                    info.setReservation(data.optInt("is_reservation") == 1)
                    info.setReservationTitle(data.optString("reservation_title"))

                    info.setShowActive(data.optInt("is_show_active") == 1)
                    info.setShowActiveBorder(data.optInt("is_show_active_border") == 1)
                    info.setActiveTitle(data.optString("active_title"))
                    info.setActiveType(data.optInt("active_type"))
                    info.setCltk(data.optString("cltk"))
                    // When badge_list reads as "null", the item's badge list is never set.
                    // Otherwise each entry becomes a DepthRecord, and the list is sorted with
                    // StudioBadgeComparator before it is attached, so the order from keys() does
                    // not matter.
                    if (data.optString("badge_list") != "null") {
                        val badge_list = JSONObject(data.optString("badge_list"))
                        val w_badge_list = arrayListOf<DepthRecord>()
                        val entrys2 = badge_list.keys()
                        while (entrys2.hasNext()) {
                            val key2 = entrys2.next()
                            val data2 = JSONObject(badge_list.optString(key2))
                            val info2 = DepthRecord()
                            info2.setSortId(data2.optInt("sort_id"))
                            info2.setTitle(data2.optString("title"))
                            info2.setType(data2.optInt("type"))
                            w_badge_list.add(info2)
                        }
                        Collections.sort(w_badge_list, StudioBadgeComparator(Flags.FlagValues.firstFlag))
                        info.setBadgeList(w_badge_list)
                    }
                    // active_info is optional in the same way. When it is present, only its title
                    // and descri are kept.
                    if (data.optString("active_info") != "null") {
                        val active_info = JSONObject(data.optString("active_info"))
                        info.setActiveInfoTitle(active_info.optString("title"))
                        info.setActiveInfoDescri(active_info.optString("descri"))
                    }
                    // Precaution categories are looked up only under the fixed keys 1, 2 and 3, in
                    // that order, and any other key is ignored. Each key whose text is not "null"
                    // adds one Category, so the list holds 0 to 3 entries; with keys 1 and 3
                    // present it holds two, with ids 1 and 3. Once this block is present, the list
                    // is attached even when none of the three keys match.
                    if (data.optString("covid_precaution_info") != "null") {
                        val covid_precaution_info = JSONObject(data.optString("covid_precaution_info"))
                        val w_covid_precaution_info = arrayListOf<Category>()
                        if (covid_precaution_info.optString("1") != "null") {
                            val innerData = JSONObject(covid_precaution_info.optString("1"))
                            val info5 = Category()
                            info5.setId("1")
                            info5.setTitle(innerData.optString("title"))
                            w_covid_precaution_info.add(info5)
                        }
                        if (covid_precaution_info.optString("2") != "null") {
                            val innerData = JSONObject(covid_precaution_info.optString("2"))
                            val info5 = Category()
                            info5.setId("2")
                            info5.setTitle(innerData.optString("title"))
                            w_covid_precaution_info.add(info5)
                        }
                        if (covid_precaution_info.optString("3") != "null") {
                            val innerData = JSONObject(covid_precaution_info.optString("3"))
                            val info5 = Category()
                            info5.setId("3")
                            info5.setTitle(innerData.optString("title"))
                            w_covid_precaution_info.add(info5)
                        }
                        info.setCovidPrecautionList(w_covid_precaution_info)
                    }
                    // An item is added whether or not its optional blocks were present.
                    list.add(info)
                }
                // The whole page is sorted once after parsing, using
                // BusinessStudioListV2Comparator built with Flags.FlagValues.firstFlag.
                Collections.sort(list, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag))
                // This is the same in-place update as for business services: when more_info reads
                // as "null", earlier values stay in the shared MoreInfo.
                if (JSONObject(json.optString("data")).optString("more_info") != "null") {
                    val moreInfoJson = JSONObject(JSONObject(json.optString("data")).optString("more_info"))
                    moreInfo.element.setTopTips(moreInfoJson.optString("top_tips"))
                    moreInfo.element.setBottomDescri(moreInfoJson.optString("bottom_descri"))
                    moreInfo.element.setBottomBtnTitle(moreInfoJson.optString("bottom_btn_title"))
                }
                val data = Bundle().apply {
                    putString("dataStatus", "ok")
                    putString("lpk", lpk)
                    putString("npk", npk)
                    putString("nowpk", nowPageKey)
                    putString("total_count", totalCount)
                    putString("total_count_n", totalCountN)
                }
                callback.invoke(data, list, this.timedPromo.element, this.banner.element, this.moreInfo.element)
            } else {
                // A notData response reports an empty list and leaves MoreInfo untouched.
                val data = Bundle().apply {
                    putString("dataStatus", "notData")
                }
                callback.invoke(data, arrayListOf<StudioItem2>(), this.timedPromo.element, this.banner.element, this.moreInfo.element)
            }
        }
    }
}

// The parsed rows' fields under the setter names this handler uses: a badge keeps its sort_id as
// depth, its title as name and its type as limit; a precaution category its id as name and its
// title as label; the more-info row its bottom text and button title.
private fun DepthRecord.setSortId(v: Int) { depth = v }
private fun DepthRecord.setTitle(v: String) { name = v }
private fun DepthRecord.setType(v: Int) { limit = v }
private fun Category.setId(v: String) { name = v }
private fun Category.setTitle(v: String) { label = v }
private fun MoreInfo.setBottomDescri(v: String) { descri = v }
private fun MoreInfo.setBottomBtnTitle(v: String) { btnTitle = v }
