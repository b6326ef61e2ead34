/*
 * Three tap handlers for "more" rows. The BusinessWorksAdapter and StudioListAdapter handlers swap
 * the row's button title and description for a loading view, blank the matching text on the
 * backing item, and log a show_more_btn event. They then ask their adapter for more, passing a
 * lambda that hides the loading view. The chat handler logs an event and wraps the message's
 * rightPadding as the id of a StudioItem handed to showActiveMoreInfo. The two internal functions
 * named MoreInfoClickListener pick the chat or studio-list class by argument types.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.util.ServerApi
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.model.StudioItem2 as ItemBusinessStudioListV2
import tw.com.lanrizo.model.MoreInfo

class MoreInfoClickListener(private val holder: MoreInfoViewHolder,
                            private val adapter: BusinessWorksAdapter,
                            private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // The loading view stands in until the adapter runs the callback below; this handler never
        // makes the button or description visible again.
        holder.getLoading().visibility = View.VISIBLE
        holder.getBtnTitle().visibility = View.GONE
        holder.getDescri().visibility = View.GONE

        (adapter.items[position] as SectionWithHeader).options.setTopTips("")
        (adapter.items[position] as SectionWithHeader).options.setDescri("")

        // The "w_bt" parameter carries the adapter's businessCode.
        val bundle = Bundle()
        bundle.putString("w_bt", adapter.businessCode)
        ServerApi.logEventWithBundle("business_workslist", "show_more_btn", bundle, NoOpActionSeven)

        // Hide the loading indicator once more items have been delivered
        adapter.onWhereClick {
            holder.getLoading().visibility = View.GONE
        }


    }
}

/** ChatMoreInfoClickListener under the name its callers use. */
internal fun MoreInfoClickListener(item: Ref.ObjectRef<Any>, adapter: ChatMessageAdapter, position: Int) = ChatMoreInfoClickListener(item, adapter, position)

/**
 * item.element is read at tap time, not at construction, so it must hold a ReadingState by then or
 * the cast throws.
 */
internal class ChatMoreInfoClickListener(
    private val item: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_more_info", bundle) { }
        // The StudioItem only carries the id: setDetail writes the same value to its id and its
        // rightPadding.
        val detail = StudioItem()
        detail.setDetail((item.element as ItemMsgDetailV2).getRightPadding())
        adapter.showActiveMoreInfo(detail)
    }
}

/** StudioListMoreInfoClickListener under the name its callers use. */
internal fun MoreInfoClickListener(holder: MoreInfoViewHolder, adapter: StudioListAdapter, moreInfo: MoreInfo, position: Int) = StudioListMoreInfoClickListener(holder, adapter, moreInfo, position)

/**
 * The studio-list variant; the row at position must be a StudioItem2 when tapped.
 */
internal class StudioListMoreInfoClickListener(
    private val holder: MoreInfoViewHolder,
    private val adapter: StudioListAdapter,
    private val moreInfo: MoreInfo,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.getLoading().visibility = View.VISIBLE
        holder.getBtnTitle().visibility = View.GONE
        holder.getDescri().visibility = View.GONE

        // position is fixed at construction, so it must still index this row when tapped.
        val listItem = adapter.items[position]

        (listItem as ItemBusinessStudioListV2).moreInfo.descri = ""
        // The smart cast from the line above lets listItem be used as a StudioItem2 here; both
        // texts are blanked on the model, not just hidden in the view.
        listItem.moreInfo.btnTitle = ""
        val bundle = Bundle()
        // Here "w_bt" carries the adapter's year rather than a business code.
        bundle.putString("w_bt", adapter.year)
        ServerApi.logEventWithBundle("business_studiolist", "show_more_btn", bundle){}
        // moreAction receives the hiding lambda to run later; it is the only place this handler
        // restores the loading view.
        adapter.moreAction { holder.getLoading().visibility = View.GONE }

    }
}

/** The chat row's matchmaking activity id (kept in rightPadding), by the name the listener reads. */
private fun ItemMsgDetailV2.getRightPadding() = rightPadding

/** Names the activity whose details showActiveMoreInfo loads (it reads the id). */
private fun StudioItem.setDetail(activeId: Int) {
    // The id is mirrored into rightPadding, so either property yields the same activity id.
    setId(activeId)
    rightPadding = activeId
}

/**
 * These accessors expose the holder's three TextViews under the getter names the listeners call.
 */
private fun MoreInfoViewHolder.getLoading(): android.widget.TextView = loading
private fun MoreInfoViewHolder.getBtnTitle(): android.widget.TextView = btnTitle
private fun MoreInfoViewHolder.getDescri(): android.widget.TextView = descri
