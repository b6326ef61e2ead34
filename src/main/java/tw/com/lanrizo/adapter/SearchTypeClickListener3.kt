/*
 * Handles a tap on a business type entry. It logs the tap with the type key, records a click on
 * the item's track id, and then either switches the main tab activity to its business tab or opens
 * the full business list for that type. The type key is read from the shared reference at tap
 * time, so the value held then decides both the logged parameter and the branch. The list value
 * comes from a saved setting keyed by type, then from the adapter default, then from a fixed word.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BusinessTypeItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewMainTabActivity

class SearchTypeClickListener3(
    private val typeKey: Ref.ObjectRef<String>,
    private val item: BusinessTypeItem,
    private val valueRef: Ref.ObjectRef<*>,
    private val countRef: kotlin.jvm.internal.Ref.IntRef,
    private val positionRef: kotlin.jvm.internal.Ref.IntRef,
    private val adapter: BusinessHomeAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Logging runs before any branch, so every tap is logged, even when a later step throws.
        val params = Bundle()
        params.putString("w_bt", typeKey.element)
        ServerApi.logEventWithBundle(
            "business_tab",
            "business_type_list",
            params,
            NoOpAction11
        )

        when (typeKey.element) {
            "2004" -> {
                // This branch is for type 2004 only. An open item switches tabs inside the current
                // activity instead of opening a list, and the cast throws ClassCastException if
                // the adapter's activity is another type.
                if (item.isOpen()) {
                    ServerApi.setDataItemClick(item.trackId())
                    (adapter.activity as ViewMainTabActivity).showBusinessTab()
                } else {
                    ServerApi.setDataItemClick(item.trackId())
                    val default2004Value = adapter.listDefShow.optString(typeKey.element)
                    val valueTemp2004Value = PreferenceStore.loadSetting(
                        "setting",
                        "search_type_list_by_" + typeKey.element
                    )
                    // A non-empty saved setting wins over the adapter default. For example, a
                    // saved "" with a default of "" gives "", which the next call turns into
                    // "studio".
                    val value =
                        if (valueTemp2004Value != "") valueTemp2004Value else default2004Value ?: ""
                    Navigator.openBusinessAllList(
                        typeKey.element,
                        value.ifEmpty { "studio" })
                }
            }

            else -> {
                ServerApi.setDataItemClick(item.trackId())
                val defaultElseValue = adapter.listDefShow.optString(typeKey.element)
                val valueTempElseValue = PreferenceStore.loadSetting(
                    "setting",
                    "search_type_list_by_" + typeKey.element
                )
                // The precedence matches the 2004 branch, but here an empty result falls back to
                // "works" instead of "studio".
                val value = if (valueTempElseValue != "") valueTempElseValue else defaultElseValue
                Navigator.openBusinessAllList(
                    typeKey.element,
                    value.ifEmpty { "works" })
            }
        }
    }

}
