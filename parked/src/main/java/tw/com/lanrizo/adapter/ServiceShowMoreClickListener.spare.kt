package tw.com.lanrizo.adapter

// Spare: the service list's show-more listener, merged from a piece of ShowMoreClickListener.kt. The service
// list adapter builds its own (BusinessServiceListAdapter.ShowMoreClickListener); this one reads a row type
// (BusinessServiceItem.moreState) and a scrollListener.addAction that are nowhere.

import android.view.View
import kotlin.jvm.internal.Ref
import android.os.Bundle
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.util.Navigator

/** ServiceShowMoreClickListener under the name its callers use. */
internal fun ShowMoreClickListener(holder: MoreInfoViewHolder, adapter: BusinessServiceListAdapter, ref: ObjectRef<View>, position: Int) = ServiceShowMoreClickListener(holder, adapter, ref, position)

internal class ServiceShowMoreClickListener(
    private val holder: MoreInfoViewHolder, 
    private val adapter: BusinessServiceListAdapter, 
    private val ref: ObjectRef<View>, 
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The spinner replaces the button title and description until the queued scroll action
        // runs.
        holder.getLoading.visibility = View.VISIBLE
        holder.getBtnTitle.visibility = View.GONE
        holder.getDescri.visibility = View.GONE
        (adapter.items[position] as tw.com.lanrizo.model.BusinessServiceItem).moreState.setTitle("")
        (adapter.items[position] as tw.com.lanrizo.model.BusinessServiceItem).moreState.setSubtitle("")
        val bundle = Bundle()
        bundle.putString("w_bt", adapter.businessType)
        ServerApi.logEventWithBundle("business_servicelist", "show_more_btn", bundle, NoOpActionSeven)
        // The spinner is hidden only when scrollListener invokes this queued action. No other path
        // here hides it.
        adapter.scrollListener.addAction(object : kotlin.jvm.functions.Function0<Unit> {
            override fun invoke(): Unit {
                holder.getLoading.visibility = View.GONE
            }
        })
    }
}

