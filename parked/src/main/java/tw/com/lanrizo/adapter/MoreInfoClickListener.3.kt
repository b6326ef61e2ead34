package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View

import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.model.StudioItem2 as ItemBusinessStudioListV2
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.util.ServerApi

/**
 * Switches the row to loading and clears its button fields, so a rebind hides the button and
 * description. Then it logs the year and calls moreAction.
 */
internal class MoreInfoClickListener(
    private val holder: MoreInfoViewHolder,
    private val adapter: StudioListAdapter,
    private val moreInfo: MoreInfo,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.getLoading().visibility = View.VISIBLE
        holder.getBtnTitle().visibility = View.GONE
        holder.getDescri().visibility = View.GONE

        val listItem = adapter.items[position]

        (listItem as ItemBusinessStudioListV2).moreInfo.descri = ""
        listItem.moreInfo.btnTitle = ""
        val bundle = Bundle()
        bundle.putString("w_bt", adapter.year)
        ServerApi.logEventWithBundle("business_studiolist", "show_more_btn", bundle){}
        // The passed callback hides the spinner. With the default moreAction it is never called,
        // and the spinner stays.
        adapter.moreAction { holder.getLoading().visibility = View.GONE }

    }
}
