/*
 * Handles a list-tab click: it logs a click for the tab key, then builds and opens the works list
 * for the type id and name in the current list fragment.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBusinessHomeListFragment
import tw.com.lanrizo.view.ViewMainTabActivity

class ListTabClickListenerP(
    private val typeKey: Ref.ObjectRef<String>,
    private val typeId: Ref.ObjectRef<String>,
    private val typeName: Ref.ObjectRef<String>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {
    /**
     * The Refs are read at click time. Both casts throw unless the activity is a
     * ViewMainTabActivity and its current fragment is a ViewBusinessHomeListFragment.
     */
    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊列表 tab
        ServerApi.setDataItemClick(typeKey.element)
        ((adapter.getActivity() as ViewMainTabActivity).currentFragment as ViewBusinessHomeListFragment).buildWorksList(typeId.element)
        ((adapter.getActivity() as ViewMainTabActivity).currentFragment as ViewBusinessHomeListFragment).openWorksList(typeId.element, typeName.element)
    }
}
