/*
 * Handles the show-more button: it swaps the button text for a loader, logs the tap with the
 * business type, and asks the adapter to load more, hiding the loader when that finishes.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.util.ServerApi

class ShowMoreInfoClickListener(

    private val holder: MoreInfoViewHolder,
    private val adapter: BusinessStudioListAdapter,
    private val itemRef: Ref.ObjectRef<*>,
    private val position: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        // The adapter item at position must be a StudioItem2 or the casts below throw; its stored
        // title and description are blanked too, so a rebind shows no stale text.
        holder.loading.visibility = View.VISIBLE
        holder.btnTitle.visibility = View.GONE
        holder.descri.visibility = View.GONE
        (adapter.items[position] as StudioItem2).moreInfo.btnTitle = ""
        (adapter.items[position] as StudioItem2).moreInfo.descri = ""

        val prefs = Bundle().apply {

            putString("w_bt", adapter.businessType)
        }

        ServerApi.logEventWithBundle("business_studiolist", "show_more_btn", prefs, ShowMoreTrack)

        adapter.onLoadMore {

            holder.loading.visibility = View.GONE

        }
    }
}
