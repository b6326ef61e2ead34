/*
 * Expands a reply's nested sub-replies on tap. The row switches to a loading state, the reply's
 * entry is marked selected and given a new PostSubjectReplyAdapter panel whose hasMore copies the
 * adapter's isDetailVisible, and the detail presenter loads replies for the detail's name and
 * hint. The callback stores the returned paging values on the entry and, when both isVisible and
 * isEnabled are false, fills the panel and attaches it to the holder's nested list. The activity
 * must be a ViewPostSubjectDetailActivity whose presenter is a PresenterPostSubjectDetailImpl, or
 * the casts throw.
 */
package tw.com.lanrizo.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.PostReplyViewHolder
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.model.SlotEntry
import tw.com.lanrizo.presenter.PresenterPostSubjectDetailImpl
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

class ReplySubLoadClickListener(
    private val holder: PostReplyViewHolder,
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {
    /** Takes the reply's detail as a plain value. */
    constructor(holder: PostReplyViewHolder, detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) :
        this(holder, Ref.ObjectRef<Detail>().apply { element = detail }, adapter, position)


    override fun onClick(view: View?) {
        // The loading layout stays up until the presenter's callback runs and hides it.
        holder.replySubFirstMainLayout.visibility = View.GONE
        holder.replySubLoadingLayout.visibility = View.VISIBLE
        (adapter.items[position] as SlotEntry).detail.selected = true
        (adapter.items[position] as SlotEntry).detail.panel = PostSubjectReplyAdapter(adapter.activity)
        (adapter.items[position] as SlotEntry).detail.panel?.hasMore = adapter.isDetailVisible
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl)
            .loadReplies(
                detailRef.element.name,
                detailRef.element.hint,
                object : (ArrayList<SlotEntry>, String, Boolean, Boolean) -> Unit {
                    // Receives the loaded entries, an id that replaces the hint passed to
                    // loadReplies so a later load uses it, and the two flags stored on the entry.
                    override fun invoke(
                        items_tmp2: ArrayList<SlotEntry>,
                        last_id_tmp2: String,
                        visible: Boolean,
                        enabled: Boolean
                    ) {
                        // The item is looked up again each time, as the list may have changed since the click
                        (adapter.items[position] as SlotEntry).detail.hint = last_id_tmp2
                        (adapter.items[position] as SlotEntry).detail.visible = visible
                        (adapter.items[position] as SlotEntry).detail.enabled = enabled
                        // Loading ends on every path, and the list is shown before the panel
                        // check, so it stays visible even on the fallback path.
                        holder.replySubLoadingLayout.visibility = View.GONE
                        holder.replySubList.visibility = View.VISIBLE
                        // Only a panel still set on the entry is wired up; otherwise control falls
                        // through to the fallback below.
                        if ((adapter.items[position] as SlotEntry).detail.panel != null) {
                            // With both flags false, the panel gets the presenter's target id, the
                            // reply's name as reply target, this row's position as page, and the
                            // loaded entries. The size check holds while items.size is at most 61:
                            // with 61 items the last is flagged, with 62 it is not. onLoadMore
                            // wraps the panel's page callback in PageCallbackWrapper before
                            // passing it to the adapter's loadSubReplies.
                            if (!(adapter.items[position] as SlotEntry).detail.isVisible &&
                                !(adapter.items[position] as SlotEntry).detail.isEnabled) {
                                ((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                    .postSubjectId = ((adapter.activity as ViewPostSubjectDetailActivity)
                                        .presenter as PresenterPostSubjectDetailImpl).targetId
                                ((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                    .replyTargetId = (adapter.items[position] as SlotEntry).detail.name
                                ((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                    .page = position
                                ((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                    .replyItems = items_tmp2
                                // Fewer than 60 entries: flag the last one
                                if (((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                        .items.size - 2 < 60) {
                                    (((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                        .items[((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                        .items.size - 1] as SlotEntry).active = true
                                }
                                ((adapter.items[position] as SlotEntry).detail.panel as PostSubjectReplyAdapter)
                                    .onLoadMore = { page, f_tmp ->
                                        adapter.loadSubReplies(page,
                                            PageCallbackWrapper(f_tmp)
                                        )
                                    }
                                // LinearLayoutManager defaults to a vertical layout, and it is set
                                // before the adapter is attached.
                                holder.replySubList.layoutManager =
                                    LinearLayoutManager(adapter.activity)
                                holder.replySubList.adapter = (adapter.items[position] as SlotEntry).detail.panel
                                holder.replySubList.visibility = View.VISIBLE
                                holder.replySubList.scrollTo(0, 0)
                                // Starts the adapter's sub-reply load for this row with an empty
                                // completion callback; the return skips the fallback below.
                                adapter.loadSubReplies(position) {}
                                return
                            }
                        }
                        // Reached when the panel is null or either flag is set: the loader is
                        // hidden and no adapter is attached to the nested list.
                        holder.replySubLoadingLayout.visibility = View.GONE
                    }
                }
            )
    }

}
