/*
 * Tracks which rows of one pager page's list are fully visible and loads the next page of replies
 * or blessings once the list reaches its bottom. Both scroll callbacks write the first and last
 * fully visible row positions into the ReplyConfig held in configRef, and onScrollStateChanged
 * also flags the list adapter as busy while the list moves. At the bottom, the activity's
 * presenter is asked for more rows. The config's mode string picks the reply or blessing path, and
 * its enabled flag blocks a second request until the callback finishes. The callback appends rows,
 * marks the last row when no more data follows, and copies paging values into the pager's
 * ReplyConfig at position.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.ReplyConfig
import tw.com.lanrizo.model.Selector
import tw.com.lanrizo.presenter.InvitationReplyPresenter
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.view.ViewMyInvitationReplyActivity

/**
 * Every read goes through configRef.element at the moment of the event, so a new element set on
 * the reference takes effect on the next scroll. rootView must contain the list, loading and
 * no-data views used in the notData branches. adapter must return a ViewMyInvitationReplyActivity
 * whose presenter is an InvitationReplyPresenter, since both are cast without a check.
 */
class InvitationScrollListener(
    val rootView: View,
    val adapter: InvitationReplyPagerAdapter,
    val configRef: Ref.ObjectRef<ReplyConfig>,
    val position: Int
) : RecyclerView.OnScrollListener() {
    // Built by the reply pager with the page row itself
    constructor(rootView: View, adapter: InvitationReplyPagerAdapter, config: ReplyConfig, position: Int) :
        this(rootView, adapter, Ref.ObjectRef<ReplyConfig>().apply { element = config }, position)

    private var scrolledDown: Boolean = false
    /**
     * Set to true at the start of each scroll-state change and back to false only when the new
     * state is idle; its value is what gets written into the footer or read-only flag.
     */
    private var loading: Boolean = false

    /**
     * Runs for every scroll step; dx is ignored and only the sign of dy matters. A downward step
     * calls onScrolledDown, an upward one calls onScrolledUp, and dy == 0 calls neither.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Throws ClassCastException if the list uses any other layout manager; GridLayoutManager
        // passes because it extends LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        layoutManager.itemCount

        // position and size receive adapter positions, not a count: with rows 3 to 7 fully on
        // screen, position becomes 3 and size 7, and when no row is fully visible both become
        // RecyclerView.NO_POSITION (-1).
        this.configRef.element.position = layoutManager.findFirstCompletelyVisibleItemPosition()
        this.configRef.element.size = layoutManager.findLastCompletelyVisibleItemPosition()

        if (dy > 0) {
            this.configRef.element.onScrolledDown()
        }

        if (dy < 0) {
            this.configRef.element.onScrolledUp()
        }

        when {
            dy > 0 -> {
                this.scrolledDown = true
            }
            dy < 0 -> {
                this.scrolledDown = false
            }
            else -> {
                this.scrolledDown = false
            }
        }
    }

    /**
     * Fires as the list moves between idle, dragging and settling. The bottom check at the end
     * runs on every state change, including the final idle one, so one fling can reach it more
     * than once.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // Recomputed here too, so the values are current when the list stops even if the last
        // state change brought no onScrolled call.
        this.configRef.element.position = layoutManager.findFirstCompletelyVisibleItemPosition()
        this.configRef.element.size = layoutManager.findLastCompletelyVisibleItemPosition()

        // While dragging or settling the flag stays true, which shows the reply footer or makes
        // the blessing list read-only. On idle the same call writes true and then false at once.
        loading = true

        // Modes other than reply and blessing touch no adapter. The reply adapter is kept in
        // config.adapter and the blessing adapter in config.handler, and each cast throws if the
        // field holds another type.
        when (this.configRef.element.mode) {
            "reply" -> {
                (this.configRef.element.adapter as InvitationReplyListAdapter).showFooter = loading
            }
            "blessing" -> {
                (this.configRef.element.handler as InvitationBlessingListAdapter).readOnly = loading
            }
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            loading = false

            when (this.configRef.element.mode) {
                "reply" -> {
                    (this.configRef.element.adapter as InvitationReplyListAdapter).showFooter = loading
                }
                "blessing" -> {
                    (this.configRef.element.handler as InvitationBlessingListAdapter).readOnly = loading
                }
            }
        }

        recyclerView.canScrollVertically(-1)

        // Request the next page once the list can no longer scroll down
        if (!recyclerView.canScrollVertically(1)) {
            // mode also picks the presenter call; any other value loads nothing.
            when (this.configRef.element.mode) {
                "reply" -> {
                    // enabled works as an in-flight marker: it is set before the request and
                    // cleared only at the end of the callback, so further bottom hits while a page
                    // loads send nothing.
                    if (!this.configRef.element.enabled) {

                        this.configRef.element.enabled = true

                        ((adapter.getActivity() as ViewMyInvitationReplyActivity)
                            .getPresenter() as InvitationReplyPresenter).loadInvitationReplies(
                                this.configRef.element
                            ) { infoArr, dataArr ->

                                if (infoArr[this.configRef.element.level].containsKey("dataStatus")) {
                                    // infoArr and dataArr are indexed by config.level, so only
                                    // this level's status and rows are read. A status other than
                                    // the three handled codes changes no rows and only clears
                                    // enabled below.
                                    val code = infoArr[this.configRef.element.level].get("dataStatus")

                                    // dataBottom marks the end: the last row, cast to Selector, is
                                    // hidden and selected. The ok branch applies the same marking
                                    // when npk comes back empty.
                                    if (code == "dataBottom") {

                                        ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).visible = false

                                        ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).selected = true

                                        (this.configRef.element.adapter as InvitationReplyListAdapter).refresh()
                                    } else if (code == "notData") {
                                        // A later page without data keeps the loaded rows. The
                                        // check keeps itemCount - 1 from reaching -1.
                                        if (((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) >= 0) {
                                            ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).visible = false
                                        }

                                        if (((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) >= 0) {
                                            ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).selected = false
                                        }

                                        // notData rebinds the list to this adapter and shows it.
                                        // It then hides the loading and no-data views.
                                        rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list)
                                            .adapter = this.configRef.element.adapter as InvitationReplyListAdapter

                                        rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list)
                                            .visibility = View.VISIBLE

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility =
                                            View.GONE

                                        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility =
                                            View.GONE
                                    } else if (code == "ok") {

                                        // ok appends the level's rows one by one through addItem,
                                        // then clears active and name on the first row.
                                        for (
                                        item in dataArr[this.configRef.element.level]
                                        ) {

                                            (this.configRef.element.adapter as InvitationReplyListAdapter).addItem(item)
                                        }

                                        ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get(0) as Selector).active =
                                            false

                                        ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get(0) as Selector).name =
                                            ""

                                        // After the npk check, lpk, npk, nowpk, total_count and
                                        // total_count_n are copied as text into hint, order,
                                        // title, index and count of the pager's ReplyConfig at
                                        // position; a string template turns a null value into the
                                        // text "null".
                                        if (infoArr[this.configRef.element.level].containsKey("npk")) {

                                            // An npk that is present but empty is treated as the
                                            // last page, so the last row gets the dataBottom
                                            // marking; a non-empty npk such as "2" leaves the list
                                            // open for the next load.
                                            if (infoArr[this.configRef.element.level]
                                                    .getString("npk").equals(
                                                        ""
                                                    )
                                            ) {

                                                ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).visible =
                                                    false

                                                ((this.configRef.element.adapter as InvitationReplyListAdapter).items.get((this.configRef.element.adapter as InvitationReplyListAdapter).itemCount - 1) as Selector).selected =
                                                    true
                                            }
                                        }

                                        (adapter.items.get(position) as ReplyConfig).hint = ("${infoArr[this.configRef.element.level].get("lpk")}")

                                        (adapter.items.get(position) as ReplyConfig).order = ("${infoArr[this.configRef.element.level].get("npk")}")

                                        (adapter.items.get(position) as ReplyConfig).title = ("${infoArr[this.configRef.element.level].get("nowpk")}")

                                        (adapter.items.get(position) as ReplyConfig).index = ("${infoArr[this.configRef.element.level].get("total_count")}")

                                        (adapter.items.get(position) as ReplyConfig).count = ("${infoArr[this.configRef.element.level].get("total_count_n")}")

                                        (this.configRef.element.adapter as InvitationReplyListAdapter).refresh()
                                    }
                                }

                                // Runs after every outcome, including a missing dataStatus, so the
                                // next bottom hit can start another request.
                                this.configRef.element.enabled = false
                            }
                    }
                }
                "blessing" -> {
                    // Blessing mode follows the same flow with the adapter from config.handler and
                    // Choice rows, but info and data arrive as single values rather than per
                    // level.
                    if (!this.configRef.element.enabled) {
                        this.configRef.element.enabled = true

                        ((adapter.getActivity() as ViewMyInvitationReplyActivity)
                            .getPresenter() as InvitationReplyPresenter).loadInvitationBlessings(
                                this.configRef.element
                            ) { info, data ->

                                if (info.containsKey("dataStatus")) {
                                    val code = info.get("dataStatus")

                                    // Hides and selects the last Choice row, then refresh redraws
                                    // the list.
                                    if (code == "dataBottom") {

                                        ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).visible =
                                            false

                                        ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).selected =
                                            true

                                        (this.configRef.element.handler as InvitationBlessingListAdapter).refresh()
                                    } else if (code == "notData") {
                                        // Keeps the loaded rows and guards against an empty list,
                                        // like the reply branch.
                                        if (((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) >= 0) {
                                            ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).visible =
                                                false
                                        }

                                        if (((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) >= 0) {
                                            ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).selected =
                                                false
                                        }

                                        // The blessing adapter is set on the same
                                        // rv_invitation_reply_list view the reply branch binds;
                                        // the view is then shown and the loading and no-data views
                                        // hidden.
                                        rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list)
                                            .adapter = this.configRef.element.handler as InvitationBlessingListAdapter

                                        rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list)
                                            .visibility = View.VISIBLE

                                        rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility =
                                            View.GONE

                                        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility =
                                            View.GONE
                                    } else if (code == "ok") {

                                        // Rows are added with appendItem, then the first Choice
                                        // row loses its active flag and caption.
                                        for (
                                        item in data
                                        ) {
                                            (this.configRef.element.handler as InvitationBlessingListAdapter).appendItem(item)
                                        }

                                        ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get(0) as Choice).active =
                                            false

                                        ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get(0) as Choice).caption =
                                            ""

                                        // As in the reply branch, an empty npk marks the last row
                                        // as the end. The paging values from info are then copied
                                        // into the pager's ReplyConfig at position in the same
                                        // way.
                                        if (info.containsKey("npk")) {

                                            if (info.getString("npk").equals(
                                                    ""
                                                )
                                            ) {
                                                ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).visible =
                                                    false

                                                ((this.configRef.element.handler as InvitationBlessingListAdapter).items.get((this.configRef.element.handler as InvitationBlessingListAdapter).itemCount - 1) as Choice).selected =
                                                    true
                                            }
                                        }

                                        (adapter.items.get(position) as ReplyConfig).hint = ("${info.get("lpk")}")

                                        (adapter.items.get(position) as ReplyConfig).order = ("${info.get("npk")}")

                                        (adapter.items.get(position) as ReplyConfig).title = ("${info.get("nowpk")}")

                                        (adapter.items.get(position) as ReplyConfig).index = ("${info.get("total_count")}")

                                        (adapter.items.get(position) as ReplyConfig).count = ("${info.get("total_count_n")}")

                                        (this.configRef.element.handler as InvitationBlessingListAdapter).refresh()
                                    }
                                }

                                // Cleared after any status so a later bottom hit can load again.
                                this.configRef.element.enabled = false
                            }
                    }
                }
            }
        }
    }
}
