/*
 * Handles a section's "more" click: it logs a more_list event with the type key, then opens either
 * the main activity's works tab or the full list for that type.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewMainTabActivity

class MoreListClickListener(
    private val typeKey: Ref.ObjectRef<String>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊「更多」進入全部列表
        val eventParams = android.os.Bundle()
        eventParams.putString("w_bt", typeKey.element)
        ServerApi.logEventWithBundle("business_tab", "more_list", eventParams) {}
        // Key 2004 skips list-name resolution.
        if (typeKey.element == "2004") {
            // 類型 2004 的「更多」改由主頁面切換 tab
            (adapter.getActivity() as ViewMainTabActivity).openWorksTab()
        } else {
            // The list name is chosen in this order: a non-empty saved setting, then the adapter's
            // default for the key, then "works". For example, with nothing saved and no default,
            // the name is "works".
            var listName = adapter.getListDefShow().optString(typeKey.element)
            val savedListName = PreferenceStore.loadSetting("setting", "search_type_list_by_" + typeKey.element)
            if (savedListName != "")
                listName = savedListName
            if (listName == "")
                listName = "works"
            Navigator.openBusinessAllList(typeKey.element, listName)
        }
    }
}
