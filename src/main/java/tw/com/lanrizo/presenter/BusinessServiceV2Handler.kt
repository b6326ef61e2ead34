/*
 * Turns one page of a business-service list response into a Bundle, an item list and side objects,
 * and hands them to a callback. invoke picks one of three outcomes: an end-of-list status, a
 * no-data status with sidebar settings, or an "ok" page whose items are parsed, sorted and, for
 * one year value, paired two per row. The Ref holders are read only when the callback runs. The
 * shared MoreInfo is changed in place when more_info is present, and that change outlasts the
 * call.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BusinessServiceItem2
import tw.com.lanrizo.model.ServiceItem as ItemBusinessServiceListV2
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessServiceListV2Comparator

/**
 * The handler is used as a (JSONObject) -> Unit function value. Each Ref is read at call time
 * rather than copied at construction, so values the owner stores later still reach the callback,
 * and year.element picks the list shape on each call.
 */
internal class BusinessServiceV2Handler(
    private val callback: (Bundle, ArrayList<*>, TimedPromo?, Banner?, MoreInfo) -> Unit,
    private val timedPromo: Ref.ObjectRef<TimedPromo?>,
    private val banner: Ref.ObjectRef<Banner?>,
    private val moreInfo: Ref.ObjectRef<MoreInfo>,
    private val year: Ref.ObjectRef<String>
) : (JSONObject) -> Unit {

    /**
     * dataBottom is checked first, so a response with both flags set is reported as dataBottom.
     * Both status branches pass an empty list, and a missing flag reads as false through
     * optBoolean.
     */
    override fun invoke(json: JSONObject) {
        val dataBottom = json.optBoolean("dataBottom")
        if (dataBottom) {
            val data = Bundle().apply {
                putString("dataStatus", "dataBottom")
                putBoolean("is_show_active_sidebar", false)
                putString("sidebar_info", "")
            }
            callback.invoke(data, arrayListOf<ItemBusinessServiceListV2>(), this.timedPromo.element, this.banner.element, this.moreInfo.element)
        } else if (json.optBoolean("notData")) {
            val data = Bundle().apply {
                putString("dataStatus", "notData")
                putBoolean("is_show_active_sidebar", JSONObject(json.optString("data")).optInt("is_show_sidebar") == 1)
                putString("sidebar_info", JSONObject(json.optString("data")).optString("sidebar_info"))
            }
            callback.invoke(data, arrayListOf<ItemBusinessServiceListV2>(), this.timedPromo.element, this.banner.element, this.moreInfo.element)
        } else {
            // The data field is a JSON string that is parsed again for every field read here. The
            // three page keys go into every item as well as into the ok Bundle.
            val lpk = JSONObject(json.optString("data")).optString("lpk")
            val npk = JSONObject(json.optString("data")).optString("npk")
            val nowPageKey = JSONObject(json.optString("data")).optString("nowpk")
            val totalCount = JSONObject(json.optString("data")).optString("service_count")
            val totalCountN = JSONObject(json.optString("data")).optString("service_count_n")
            val item = JSONObject(JSONObject(json.optString("data")).optString("item"))
            val list = arrayListOf<ItemBusinessServiceListV2>()
            val entry = item.keys()
            while (entry.hasNext()) {
                val key = entry.next()
                // Each value under item is itself a JSON object string, and its key is ignored.
                // Fields missing from it fall back to the defaults of the opt readers.
                val data = JSONObject(item.optString(key))
                val info = ItemBusinessServiceListV2()
                info.setSortId(data.optInt("sort_id"))
                info.setListItemType(ViewTypes.UserSession.listItemType())
                info.setNowPk(nowPageKey)
                info.setLpk(lpk)
                info.setNpk(npk)
                info.setName(data.optString("name"))
                info.setMId(data.optString("m_id"))
                info.setSId(data.optString("s_id"))
                info.setTitle(data.optString("title"))
                info.setDescri(data.optString("descri"))
                // descri_show is read twice: once here as text, and once below as a number for the
                // flag, where non-numeric text gives 0.
                info.setDescriShow(data.optString("descri_show"))
                info.setMoneyS(data.optString("money_s"))
                info.setMoneyE(data.optString("money_e"))
                info.setPicLink(data.optString("pic_link"))
                info.setPicWidth(data.optInt("pic_width"))
                info.setDescriShowFlag(data.optInt("descri_show"))
                info.setSearchTitle(data.optString("search_title"))
                info.setAskDescri(data.optString("ask_descri"))
                info.setTagTitle(data.optString("tag_title"))
                info.setIsIr(data.optInt("is_ir"))
                info.setShowActive(data.optInt("is_show_active") == 1)
                info.setShowActiveBorder(data.optInt("is_show_active_border") == 1)
                info.setActiveTitle(data.optString("active_title"))
                info.setActiveType(data.optInt("active_type"))
                info.setTypeTitle(data.optString("type_title"))
                info.setCltk(data.optString("cltk"))

                list.add(info)
            }
            // Sorting after the loop makes the list order depend only on the comparator, built
            // with Flags.FlagValues.firstFlag, and not on the order keys() returned.
            Collections.sort(list, BusinessServiceListV2Comparator(Flags.FlagValues.firstFlag))
            // When more_info reads as "null", the shared MoreInfo is left as it was, so values
            // from an earlier page stay. Otherwise its three fields are overwritten in place.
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
            // Items are paired into BusinessServiceItem2 rows only when year holds 2018. Any other
            // value passes the sorted items as they are, and the Bundle is the same either way.
            if (year.element == "2018") {
                // Group the items two per row
                var i = 0
                var info = BusinessServiceItem2()
                val list2 = arrayListOf<BusinessServiceItem2>()
                // i counts the items already placed in the current row. At 0 the item goes on the
                // left; at 1 it goes on the right and closes the row. For five items A to E the
                // rows are (A,B) and (C,D), and E is left on its own with i equal to 1.
                for (i2 in list) {
                    if (i == 1) {
                        info.setRightItem(i2)
                        list2.add(info)
                        info = BusinessServiceItem2()
                        i = 0
                    } else {
                        i++
                        info.setLeftItem(i2)
                    }
                }
                // An odd count leaves a final row with only a left item, and it is still added so
                // the last item is kept. With an even count i is 0 here and nothing more is added.
                if (i == 1) {
                    list2.add(info)
                }
                callback.invoke(data, list2, this.timedPromo.element, this.banner.element, this.moreInfo.element)
            } else {
                callback.invoke(data, list, this.timedPromo.element, this.banner.element, this.moreInfo.element)
            }
        }
    }
}

// The more-info row's bottom text and button title under the setter names this handler uses.
private fun MoreInfo.setBottomDescri(v: String) { descri = v }
private fun MoreInfo.setBottomBtnTitle(v: String) { btnTitle = v }
