/*
 * Handles a tap on a business-type tab header. It switches the presenter's bizType and restyles
 * every header so only the matching one is accented. It then shows the loading view, installs
 * fresh adapters and asks the presenter to refresh, showing the list again in the refresh
 * callback.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessServiceListAdapter
import tw.com.lanrizo.adapter.ServiceListAdapter
import tw.com.lanrizo.presenter.BusinessServiceListPresenter

internal class BusinessTypeHeadClickListener(private val view: View, private val entry: kotlin.collections.Map.Entry<*, *>, private val activity: ViewBusinessServiceListActivity, private val firstRef: Ref.IntRef, private val secondRef: Ref.IntRef) : android.view.View.OnClickListener {
    override fun onClick(clickedView: View) {
        // The work runs only while isLoading reports true, and the flag is cleared at once. Later
        // taps do nothing until something sets it again.
        if (ViewBusinessServiceListActivity.isLoading(activity)) {
            ViewBusinessServiceListActivity.setLoading(activity, false)
            (activity.presenter as BusinessServiceListPresenter).bizType = view.findViewById<LinearLayout>(ViewIds.ll_business_type_head_main).tag.toString()
            for (entry in activity.titleViews.entries) {
                val ui = entry.value as HashMap<String?, Any?>
                val view1 = ui["title_obj"] as TextView
                val view2 = ui["line_obj"] as TextView
                // Each header is reset to a transparent underline and the secondary style first.
                // If no key matches bizType, no header ends up highlighted.
                view2.setBackgroundResource(R.color.transparent)
                // setTextAppearance(int) needs API 23 (M); older devices use the Context overload
                // with the current activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view1.setTextAppearance(R.style.business_type_head_item_secondary)
                } else {
                    view1.setTextAppearance(ActivityAppCompat.ActivityHolder.currentActivity() as Context, R.style.business_type_head_item_secondary)
                }
                val key = entry.key as String
                // Map keys are unique, so at most one header, the one whose key equals the new
                // bizType, gets the line drawable and accent style.
                if (key == (activity.presenter as BusinessServiceListPresenter).bizType) {
                    view2.setBackgroundResource(R.drawable.line_like_home_list)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view1.setTextAppearance(R.style.business_type_head_item_accent)
                    } else {
                        view1.setTextAppearance(ActivityAppCompat.ActivityHolder.currentActivity() as Context, R.style.business_type_head_item_accent)
                    }
                }
            }

            activity.bindBusinessTypeHead()
            val view1 = activity.findViewById<RecyclerView>(ViewIds.rv_business_service_list)
            view1.setVisibility(View.GONE)
            val view2 = activity.findViewById<View>(ViewIds.il_loading)
            view2.setVisibility(View.VISIBLE)
            val layout = activity.findViewById<LinearLayout>(ViewIds.ll_no_data)
            layout.setVisibility(View.GONE)
            // The new adapters drop the previous type's rows and take the presenter's current
            // isSearch. sortKey is then reset to "first" before refreshList.
            ViewBusinessServiceListActivity.setPlanAdapter(activity, BusinessServiceListAdapter(ActivityAppCompat.ActivityHolder.currentActivity() as Context))
            val ar1 = ViewBusinessServiceListActivity.getPlanAdapter(activity)
            ar1.setSearchMode((activity.presenter as BusinessServiceListPresenter).isSearch)
            ViewBusinessServiceListActivity.setProductAdapter(activity, ServiceListAdapter(ActivityAppCompat.ActivityHolder.currentActivity() as Context))
            val ay1 = ViewBusinessServiceListActivity.getProductAdapter(activity)
            ay1.setSearchMode((activity.presenter as BusinessServiceListPresenter).isSearch)
            (activity.presenter as BusinessServiceListPresenter).sortKey = "first"
            (activity.presenter as BusinessServiceListPresenter).refreshList({
                val view = activity.findViewById<RecyclerView>(ViewIds.rv_business_service_list)
                view.setVisibility(View.VISIBLE)
                val view1 = activity.findViewById<View>(ViewIds.il_loading)
                view1.setVisibility(View.GONE)
            })
        }
    }
}
