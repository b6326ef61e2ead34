package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.util.ServerApi

/**
 * position must index a SectionWithHeader in adapter.items; its tip and description text are
 * cleared on click.
 */
class MoreInfoClickListener(private val holder: MoreInfoViewHolder,
                            private val adapter: BusinessWorksAdapter,
                            private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Swap the button text for the loading indicator until onWhereClick calls back.
        holder.getLoading.visibility = View.VISIBLE
        holder.getBtnTitle.visibility = View.GONE
        holder.getDescri.visibility = View.GONE

        (adapter.items[position] as SectionWithHeader).options.setTopTips("")
        (adapter.items[position] as SectionWithHeader).options.setDescri("")

        val bundle = Bundle()
        bundle.putString("w_bt", adapter.businessCode)
        ServerApi.logEventWithBundle("business_workslist", "show_more_btn", bundle, NoOpActionSeven)

        // Hide the loading indicator once more items have been delivered
        adapter.onWhereClick {
            holder.getLoading.visibility = View.GONE
        }


    }
}
