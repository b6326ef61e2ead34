/*
 * Click listener that reports the tab value to ServerApi, then has the current home list fragment
 * build the works list for the type and open it with type and value; all refs are read at click
 * time.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBusinessHomeListFragment
import tw.com.lanrizo.view.ViewMainTabActivity

internal class RefreshTabClickListener(
    private val tabRef: ObjectRef<String>,
    private val typeRef: ObjectRef<String>,
    private val valueRef: ObjectRef<String>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int
) : View.OnClickListener {
    // 點擊
    override fun onClick(view: View?) {
        // The casts below throw ClassCastException unless the activity is a ViewMainTabActivity
        // whose current fragment is a ViewBusinessHomeListFragment.
        ServerApi.setDataItemClick(tabRef.element)
        // 列表資訊
        ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBusinessHomeListFragment).buildWorksList(typeRef.element)
        // 開啟作品列表
        ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBusinessHomeListFragment).openWorksList(typeRef.element, valueRef.element)
    }
}
