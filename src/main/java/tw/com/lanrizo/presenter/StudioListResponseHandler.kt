/*
 * Turns one JSON studio list response into header sections and reports them to the callback with a
 * status Bundle whose dataStatus is dataBottom, ok or notData. On the ok path each row becomes a
 * ProductItem, the items are sorted, and each sorted item is wrapped in its own SectionWithHeader,
 * so results follow the comparator's order. The three Ref.ObjectRef holders are shared with the
 * caller, read at call time, and MoreInfo is filled in place.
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
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessWorksListItemComparator

internal class StudioListResponseHandler(
    private val callback: (Bundle, ArrayList<SectionWithHeader>, TimedPromo?, Banner?, MoreInfo?) -> Unit,
    private val promoRef: Ref.ObjectRef<Any?>,
    private val bannerRef: Ref.ObjectRef<Any?>,
    private val moreInfoRef: Ref.ObjectRef<Any?>
) : Function1<JSONObject, Unit> {
    override fun invoke(obj: JSONObject) {
        val results = ArrayList<SectionWithHeader>()
        // Because dataBottom is checked first, it wins over notData; both of these branches send
        // an empty list.
        if (obj.optBoolean("dataBottom")) {
            val bundle = Bundle()
            bundle.putString("dataStatus", "dataBottom")
            callback(bundle, results, promoRef.element as TimedPromo?, bannerRef.element as Banner?, moreInfoRef.element as MoreInfo?)
        } else if (!obj.optBoolean("notData")) {
            val lpk = JSONObject(obj.optString("data")).optString("lpk")
            val npk = JSONObject(obj.optString("data")).optString("npk")
            val nowpk = JSONObject(obj.optString("data")).optString("nowpk")
            val total_count = JSONObject(obj.optString("data")).optString("total_count")
            val total_count_n = JSONObject(obj.optString("data")).optString("total_count_n")
            val item = JSONObject(JSONObject(obj.optString("data")).optString("item"))
            // Rows are first collected in this separate list so they can be sorted before being
            // wrapped into results.
            val items = ArrayList<ProductItem>()
            for (key in item.keys()) {
                val row = JSONObject(item.optString(key))
                val entry = ProductItem()
                // sort_id is kept as the item's sort order and later becomes the section's view
                // type.
                val layoutType = row.optInt("sort_id")
                entry.setSortOrder(layoutType)
                entry.setTag(nowpk)
                entry.setLabel(lpk)
                entry.setColor(npk)
                entry.setTitle(row.optString("m_id"))
                entry.setCode(row.optString("studio_name"))
                entry.setColumns(row.optInt("studio_is_ask"))
                entry.setSubtitle(row.optString("studio_cover_link"))
                // optDouble returns NaN when evaluate_star is missing or not numeric, so the ratio
                // becomes Float NaN.
                entry.setRatio(row.optDouble("evaluate_star").toFloat())
                entry.setRowCount(row.optInt("evaluate_count"))
                entry.setNote(row.optString("calls_txt"))
                entry.setImageUrl(row.optString("calls_dial"))
                entry.setIconUrl(row.optString("mobile_txt"))
                entry.setLinkUrl(row.optString("mobile_dial"))
                entry.setBrand(row.optString("works_id"))
                entry.setUnit(row.optString("title"))
                entry.setPrice(row.optString("pic_id"))
                entry.setStyle(row.optString("pic_title"))
                entry.setSize(row.optString("pic_link"))
                entry.setMinCount(row.optInt("pic_width"))
                entry.setMaxCount(row.optInt("pic_height"))
                entry.setStock(row.optInt("is_like"))
                entry.setSold(row.optInt("pic_count"))
                // Unlike the opt calls, getInt throws JSONException when is_ir is missing or not a
                // number, which ends invoke before the callback runs.
                entry.setLimit(row.getInt("is_ir"))
                entry.setMaterial(row.optString("search_title"))
                entry.setRating(row.optInt("pic_like_count"))
                // Only the value 1 sets these flags.
                entry.setVisible(row.optInt("is_show_active") == 1)
                entry.setChecked(row.optInt("is_show_active_border") == 1)
                entry.setModel(row.optString("active_title"))
                entry.setVersion(row.optInt("active_type"))
                entry.setOrigin(row.optString("cltk"))
                items.add(entry)
            }
            // Sorting happens before wrapping, so three rows give three sections in comparator
            // order, not in the key order of item.
            Collections.sort(items, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
            // The server sends the literal text "null" when there is no extra info
            if (JSONObject(obj.optString("data")).optString("more_info") != "null") {
                // The ref must hold a MoreInfo because the cast is non-null; it is changed in
                // place so the caller sees the tips.
                val moreInfo = JSONObject(JSONObject(obj.optString("data")).optString("more_info"))
                (moreInfoRef.element as MoreInfo).setTopTips(moreInfo.optString("top_tips"))
                (moreInfoRef.element as MoreInfo).setBottomDescription(moreInfo.optString("bottom_descri"))
                (moreInfoRef.element as MoreInfo).setBottomButtonTitle(moreInfo.optString("bottom_btn_title"))
            }
            var headerEntry = SectionWithHeader()
            for (i in items.indices) {
                val entry = items[i]
                // A fresh section per item keeps sections from sharing one object; the span comes
                // from defaultKind, unlike the ThemeItem rows, which use current().
                headerEntry = SectionWithHeader()
                headerEntry.setSpanSize(ViewTypes.UserSession.defaultKind())
                headerEntry.setViewType(entry.getSortOrder())
                headerEntry.setSubtitle(nowpk)
                headerEntry.setImageUrl(lpk)
                headerEntry.setHeader(entry)
                results.add(headerEntry)
            }
            // The page keys and counts go back as the raw strings from data.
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
