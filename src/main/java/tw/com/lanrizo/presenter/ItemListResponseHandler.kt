/*
 * Turns one JSON list response into ThemeItem rows and reports them to the callback with a status
 * Bundle whose dataStatus is dataBottom, ok or notData. The three Ref.ObjectRef holders are shared
 * with the caller: their elements are read at call time and passed along, and the MoreInfo object
 * is filled in place. On the ok path every value comes from the string under data, which is parsed
 * again for each read.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessVideoListV2Comparator

internal class ItemListResponseHandler(
    private val callback: (Bundle, ArrayList<ThemeItem>, TimedPromo?, Banner?, MoreInfo?) -> Unit,
    private val promoRef: Ref.ObjectRef<Any?>,
    private val bannerRef: Ref.ObjectRef<Any?>,
    private val moreInfoRef: Ref.ObjectRef<Any?>
) : Function1<JSONObject, Unit> {
    override fun invoke(obj: JSONObject) {
        val results = ArrayList<ThemeItem>()
        // dataBottom is checked first, so a response with both flags set reports dataBottom; the
        // first and last branches always pass an empty list.
        if (obj.optBoolean("dataBottom")) {
            val bundle = Bundle()
            bundle.putString("dataStatus", "dataBottom")
            callback(bundle, results, promoRef.element as TimedPromo?, bannerRef.element as Banner?, moreInfoRef.element as MoreInfo?)
        } else if (!obj.optBoolean("notData")) {
            // A missing data key makes optString return an empty string, and parsing that throws
            // JSONException, so the callback is not called.
            val lpk = JSONObject(obj.optString("data")).optString("lpk")
            val npk = JSONObject(obj.optString("data")).optString("npk")
            val nowpk = JSONObject(obj.optString("data")).optString("nowpk")
            val total_count = JSONObject(obj.optString("data")).optString("total_count")
            val total_count_n = JSONObject(obj.optString("data")).optString("total_count_n")
            val item = JSONObject(JSONObject(obj.optString("data")).optString("item"))
            for (key in item.keys()) {
                val row = JSONObject(item.optString(key))
                val theme = ThemeItem()
                // optInt yields 0 when sort_id is absent or not numeric, so such rows get view
                // type 0.
                val layoutType = row.optInt("sort_id")
                theme.setViewType(layoutType)
                theme.setSpanSize(ViewTypes.UserSession.current())
                // The page keys nowpk, lpk and npk are copied onto every row alike rather than
                // read from the row itself.
                theme.setSubtitle(nowpk)
                theme.setImageUrl(lpk)
                theme.setLinkUrl(npk)
                theme.setIconUrl(row.optString("m_id"))
                theme.setThumbnailUrl(row.optString("v_id"))
                theme.setDetailUrl(row.optString("studio_name"))
                theme.setShareUrl(row.optString("name"))
                theme.setActionUrl(row.optString("descri"))
                theme.setTargetUrl(row.optString("descri_show"))
                theme.setCoverUrl(row.optString("pic_link"))
                theme.setBannerUrl(row.optString("iframe_link"))
                // Only the number 1 turns these flags on; 0, 2 or a missing field leave them off.
                theme.setPinned(row.optInt("is_show_active") == 1)
                theme.setExpanded(row.optInt("is_show_active_border") == 1)
                theme.setLabel(row.optString("active_title"))
                theme.setPageSize(row.optInt("active_type"))
                theme.setRemark(row.optString("cltk"))
                results.add(theme)
            }
            // Sorting runs after all rows are built, so the key order of the item object does not
            // decide the final order.
            Collections.sort(results, BusinessVideoListV2Comparator(Flags.FlagValues.firstFlag))
            // The server sends the literal text "null" when there is no extra info
            if (JSONObject(obj.optString("data")).optString("more_info") != "null") {
                // The ref must hold a MoreInfo here because the cast is non-null; updating it in
                // place lets the caller see the tips through the same object it passed in.
                val moreInfo = JSONObject(JSONObject(obj.optString("data")).optString("more_info"))
                (moreInfoRef.element as MoreInfo).setTopTips(moreInfo.optString("top_tips"))
                (moreInfoRef.element as MoreInfo).setBottomDescription(moreInfo.optString("bottom_descri"))
                (moreInfoRef.element as MoreInfo).setBottomButtonTitle(moreInfo.optString("bottom_btn_title"))
            }
            // The callback gets the page keys and counts as raw strings, exactly as they appear
            // under data.
            val bundle = Bundle()
            bundle.putString("dataStatus", "ok")
            bundle.putString("lpk", lpk)
            bundle.putString("npk", npk)
            bundle.putString("nowpk", nowpk)
            bundle.putString("total_count", total_count)
            bundle.putString("total_count_n", total_count_n)
            callback(bundle, results, promoRef.element as TimedPromo?, bannerRef.element as Banner?, moreInfoRef.element as MoreInfo?)
        } else {
            val bundle = Bundle()
            bundle.putString("dataStatus", "notData")
            callback(bundle, results, promoRef.element as TimedPromo?, bannerRef.element as Banner?, moreInfoRef.element as MoreInfo?)
        }
    }
}

/** A view type handed where the row's subtitle setter is called: the row takes it as its view type. */
private fun ThemeItem.setSubtitle(viewType: Int) = setViewType(viewType)
