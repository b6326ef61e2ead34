/*
 * On a "more" click, logs a business_tab/more_list event with the search type under w_bt, chooses
 * which list type to show, and opens the full business list for that search type.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

internal class SearchTypeClickListenerB(
    private val searchTypeRef: ObjectRef<String>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int
) : View.OnClickListener {
    // 點擊
    override fun onClick(view: View?) {
        // 查看更多
        val params = Bundle()
        params.putString("w_bt", searchTypeRef.element)
        ServerApi.logEventWithBundle("business_tab", "more_list", params, NoOpAction2)
        // A non-empty stored setting overrides the adapter's listDefShow entry, and "works" is
        // used when both are empty; e.g. entry "grid" with setting "" gives "grid", setting "list"
        // gives "list", and both "" give "works".
        val searchType = run {
            var listType = adapter.listDefShow.optString(searchTypeRef.element)
            // 設定中的類別值
            val remoteType = PreferenceStore.loadSetting("setting", "search_type_list_by_" + searchTypeRef.element)
            if (remoteType != "") {
                listType = remoteType
            }
            if (listType == "") {
                "works"
            } else {
                listType
            }
        }
        Navigator.openBusinessAllList(searchTypeRef.element, searchType)
    }
}
