/*
 * Shows one scrolling list page per record in a ViewPager, where each page lists either replies or
 * blessings depending on its record's mode. loadItems must run first: it stores the records and
 * inflates one page view per record, and instantiateItem later reuses the view at the same index.
 * On instantiation a page whose record is not marked visible shows a loading view and asks the
 * activity's presenter to fetch its data. resetItem clears a record back to defaults and calls
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the ViewPager rebuilds its
 * pages and the cleared record loads again.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.ReplyConfig as ItemInvitationReplyMain
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.PresenterMyInvitationReplyImpl
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.view.ViewMyInvitationReplyActivity

/**
 * The constructor argument is only copied into the act field in init.
 */
class InvitationReplyPagerAdapter(act: AppCompatActivity): PagerAdapter() {
    lateinit var act: AppCompatActivity
    fun getActivity(): AppCompatActivity = act
    lateinit var items: ArrayList<Record2>

    /**
     * Not read anywhere in this class.
     */
    var pageIndex = 0

    /**
     * Copied into each page's list adapter (deleteMode or showDelete) only when that page starts a
     * load, so a change here affects only pages that load later.
     */
    var enabled = false

    var mode = "reply"

    private var onRetry = {}

    /**
     * Called by resetItem unless invokeCallback is false.
     */
    var onDataChanged = {}

    /**
     * Passed through unchanged as onDelete of every reply list adapter this class creates;
     * onBlessing is likewise passed as onConfirm of every blessing list adapter.
     */
    var onReply: (invitation_reply_id: String, f_result: (Boolean) -> Unit) -> Unit = { invitation_reply_id, f_result -> }
    var onBlessing: (invitation_blessing_id: String, f_result: (Boolean) -> Unit) -> Unit = { invitation_reply_id, f_result -> }

    /**
     * Only ever appended to, so the page for position n is the nth view that loadItems inflated.
     */
    private val pageViews = ArrayList<View>()

    /**
     * Remembers the listener attached to each page's list, so instantiating the same page again
     * replaces its listener instead of stacking another one.
     */
    private val scrollListeners = HashMap<View, RecyclerView.OnScrollListener>()

    init {
        this.act = act
        items = ArrayList()
    }

    fun loadItems(items: ArrayList<Record2>) {
        this.items = items
        for (i in this.items) {
            // Inflated with a null root, so the layout params are set by hand on the next
            // statement.
            val view = LayoutInflater.from(this.act.applicationContext)
                .inflate(R.layout.item_invitation_reply_list_page, null, false)!!
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0F
            )
            pageViews.add(view)
        }
    }

    override fun getCount(): Int {
        return this.items.size
    }

    /**
     * Reference equality works because instantiateItem returns the page view itself as the page
     * key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in pageViews and is added back if the page is instantiated again.
        container.removeView(obj as View)
    }

    /**
     * Requires a valid position whose record is a ReplyConfig, or the cast throws. Setting visible
     * to false is what makes instantiateItem fetch this page's data again after
     * notifyDataSetChanged rebuilds the pages.
     */
    fun resetItem(position: Int, invokeCallback: Boolean = true) {
        (this.items[position] as ItemInvitationReplyMain).enabled = false
        (this.items[position] as ItemInvitationReplyMain).hint = ""
        (this.items[position] as ItemInvitationReplyMain).title = ""
        (this.items[position] as ItemInvitationReplyMain).order = "first"
        (this.items[position] as ItemInvitationReplyMain).index = "0"
        (this.items[position] as ItemInvitationReplyMain).count = "0"
        (this.items[position] as ItemInvitationReplyMain).visible = false
        (this.items[position] as ItemInvitationReplyMain).position = 0
        (this.items[position] as ItemInvitationReplyMain).size = 0
        notifyDataSetChanged()
        if (invokeCallback) this.onDataChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every record is cast to ReplyConfig, and pageViews must already hold a view at this
        // index.
        val item = this.items[position] as ItemInvitationReplyMain
        val view = this.pageViews[position]

        //refresh
        with(view) {
            // Clears any spinner left on by PageRefreshListener before the page reloads.
            findViewById<VerticalSwipeRefreshLayout>(ViewIds.srl_invitation_reply_list).isRefreshing = false
            // The spinner's start and end offsets are 40 dp and 80 dp, converted to pixels.
            findViewById<VerticalSwipeRefreshLayout>(ViewIds.srl_invitation_reply_list).setProgressViewOffset(false,
            DensityTools.helper.dpToPx(40F).toInt(), DensityTools.helper.dpToPx(80F).toInt())
            findViewById<VerticalSwipeRefreshLayout>(ViewIds.srl_invitation_reply_list).setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
            )
            // Bound again on every instantiation, so the listener always holds the current
            // position and record.
            findViewById<VerticalSwipeRefreshLayout>(ViewIds.srl_invitation_reply_list).setOnRefreshListener(PageRefreshListener(view, this@InvitationReplyPagerAdapter, position, item))
        }

        val manager = LinearLayoutManager(this.act)
        view.findViewById<NoConflictRecyclerView>(ViewIds.rv_invitation_reply_list).layoutManager = manager

        // Only records with visible set to false start a load; a mode other than "reply" or
        // "blessing" leaves the page untouched.
        if (!item.visible) {
            when (item.mode) {
                "reply" -> {
                    item.adapter = InvitationReplyAdapter(this.act)
                    item.adapter!!.onDelete = this.onReply
                    // Receives the page view, this adapter, the position and the record, so the
                    // list adapter can report changes back for this page.
                    item.adapter!!.onChanged = ReplyStatusUpdater(view, this, position, item)

                    item.adapter!!.deleteMode = this.enabled

                    //loading
                    view.findViewById<NoConflictRecyclerView>(ViewIds.rv_invitation_reply_list).visibility = View.GONE
                    // Shows the loading view and hides both the list and the no-data view until
                    // the loader handles the result.
                    view.findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.GONE
                    //clear status
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_0_where).setBackgroundResource(R.drawable.tag_item_bg)
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_0_where).setTextColor(ContextCompat.getColor(this.act, R.color.focus_bg_text_color))
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_1_where).setBackgroundResource(R.drawable.tag_item_bg)
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_1_where).setTextColor(ContextCompat.getColor(this.act, R.color.focus_bg_text_color))
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_2_where).setBackgroundResource(R.drawable.tag_item_bg)
                    view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_2_where).setTextColor(ContextCompat.getColor(this.act, R.color.focus_bg_text_color))
                    // Level 0, 1 or 2 highlights the matching status tab; any other level leaves
                    // all three in the default style.
                    when (item.level) {
                        0 -> {
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_0_where).setBackgroundResource(R.drawable.filter_item_pink_line)
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_0_where).setTextColor(ContextCompat.getColor(this.act, R.color.where_select_color))
                        }
                        1 -> {
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_1_where).setBackgroundResource(R.drawable.filter_item_pink_line)
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_1_where).setTextColor(ContextCompat.getColor(this.act, R.color.where_select_color))
                        }
                        2 -> {
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_2_where).setBackgroundResource(R.drawable.filter_item_pink_line)
                            view.findViewById<TextView>(ViewIds.tv_invitation_reply_status_2_where).setTextColor(ContextCompat.getColor(this.act, R.color.where_select_color))
                        }
                    }
                    //get data
                    val activity = this.act as ViewMyInvitationReplyActivity
                    (activity.presenter as PresenterMyInvitationReplyImpl).loadInvitationReplies(
                        item, ReplyListLoader(view, this, position, item))
                }
                "blessing" -> {
                    item.handler = BlessingListAdapter(this.act)
                    item.handler!!.onConfirm = this.onBlessing
                    // Each change removes one from count and copies it into index; for example
                    // count "3" becomes "2" and only the pager is notified, while count "1"
                    // becomes "0" and the whole record is reset, which reloads the page.
                    item.handler!!.onDataChanged = {
                        (this.items[position] as ItemInvitationReplyMain).count = ((this.items[position] as ItemInvitationReplyMain).count.toInt() - 1).toString()
                        (this.items[position] as ItemInvitationReplyMain).index = (this.items[position] as ItemInvitationReplyMain).count

                        if ((this.items[position] as ItemInvitationReplyMain).index == "0") {
                            this.resetItem(position)
                        } else {
                            this.notifyDataSetChanged()
                        }
                    }

                    // Uses the same loading layout as replies, but the status tabs are not
                    // restyled on this path.
                    item.handler!!.showDelete = this.enabled

                    //loading
                    view.findViewById<NoConflictRecyclerView>(ViewIds.rv_invitation_reply_list).visibility = View.GONE
                    view.findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.GONE
                    //get data
                    val activity = this.act as ViewMyInvitationReplyActivity
                    (activity.presenter as PresenterMyInvitationReplyImpl).loadInvitationBlessings(
                        item, ReplyListUpdater(view, this, position, item))
                }
            }
        }

        val replyList = view.findViewById<NoConflictRecyclerView>(ViewIds.rv_invitation_reply_list)
        // Drops the listener from a previous instantiation of this view before attaching the new
        // one.
        scrollListeners[view]?.let { replyList.removeOnScrollListener(it) }
        val scrollListener = InvitationScrollListener(view, this, item, position)
        scrollListeners[view] = scrollListener
        replyList.addOnScrollListener(scrollListener)

        // The page view itself is returned as the key that isViewFromObject compares against.
        container.addView(view)
        return view
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes every notifyDataSetChanged destroy and instantiate all pages again,
        // which is how resetItem triggers a reload.
        return -2
    }

    /**
     * Captures the page's view, adapter, position and record when the page is instantiated.
     */
    private class PageRefreshListener(private val view: View,
                                      private val adapter: InvitationReplyPagerAdapter,
                                      private val position: Int,
                                      private val config: ItemInvitationReplyMain): SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            view.findViewById<VerticalSwipeRefreshLayout>(ViewIds.srl_invitation_reply_list).isRefreshing = true // Loading spinner
            // Runs resetItem 400 ms later on the calling thread's looper, so the spinner shows
            // before the page is cleared and loaded again.
            Handler().postDelayed({
                adapter.resetItem(position)
            }, 400)
        }
    }
}
