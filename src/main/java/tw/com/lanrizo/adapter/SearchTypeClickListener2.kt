/*
 * Handles a "more" click by logging a more_list event for the type key and opening the full
 * business list under a resolved list name.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class SearchTypeClickListener2(
    private val typeKey: Ref.ObjectRef<String>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊「更多」進入全部列表
        val eventParams = android.os.Bundle()
        eventParams.putString("w_bt", typeKey.element)
        ServerApi.logEventWithBundle("business_tab", "more_list", eventParams) {}
        // The list name is chosen in this order: a non-empty saved search_type_list_by_ setting,
        // then the adapter default, then "studio". This differs from the "works" fallback in
        // MoreListClickListener.
        var listName = adapter.getListDefShow().optString(typeKey.element)
        val _listName = PreferenceStore.loadSetting("setting", "search_type_list_by_" + typeKey.element)
        if (_listName != "")
            listName = _listName
        if (listName == "")
            listName = "studio"
        Navigator.openBusinessAllList(typeKey.element, listName)
    }
}
