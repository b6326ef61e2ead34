/*
 * Shows the user's shared invitations in a two-column grid, with pull-to-refresh, a delete-mode
 * toggle in the header and paging when the grid reaches its bottom. onCreate builds the presenter,
 * takes extras from the intent or from a deep link, then asks the presenter to init the view.
 * onResume calls presenter.onStart and reloadIfNeeded, which fetches the first page when nothing
 * is loaded yet or a stored refresh flag is "1". showItems, appendItems and showEmptyList fill or
 * clear the grid, and the public setters change pageToken, the counts and the delete mode from
 * outside. ScrollListener asks the presenter for the next page and guards that request with its
 * own loadingMore flag.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.act_my_invitation_share.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.InvitationShareAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PlaybackConfig as ItemInvitationShare
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterMyInvitationShareImpl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

class ViewMyInvitationShareActivity : ActivityAppCompat(), ViewMyInvitationShare {

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * the init block or initLayout would read 0.
     */
    private var layoutId = R.layout.act_my_invitation_share

    init {
        initLayout()
    }

    /**
     * Starts as an empty Bundle so presenter.initView always gets a non-null value, even when the
     * intent carries no extras.
     */
    var extras= Bundle()

    lateinit var presenter: MainTabPresenter

    @JvmField
    var pendingIndex: String = ""
    fun setPendingIndex(v: String) { pendingIndex = v }
    @JvmField
    var pendingToken: String = ""
    fun setPendingToken(v: String) { pendingToken = v }

    /**
     * "first" marks a request for the first page. When it is the empty string, showItems and
     * appendItems treat the last loaded item as the end and mark it unlocked and active.
     */
    @JvmField
    var pageToken: String = "first"
    fun getPageToken() = pageToken
    fun setPageToken(v: String) { pageToken = v }

    private lateinit var detailAdapter: InvitationShareAdapter

    /**
     * Stays false until the first fetch, so reloadIfNeeded always loads once even without the
     * stored refresh flag.
     */
    private var loaded: Boolean = false
    private var hasData: Boolean = false

    /**
     * Counts are kept as strings and parsed with toInt when a delete succeeds, so each must hold a
     * decimal integer or a NumberFormatException is thrown.
     */
    @JvmField
    var totalShareCount: String = "0"
    fun setTotalShareCount(v: String) { totalShareCount = v }
    @JvmField
    var shareCount: String = "0"
    fun setShareCount(v: String) { shareCount = v }

    /**
     * Mirrored into the adapter by the header toggle in refreshView.
     */
    @JvmField
    var deleteMode: Boolean = false
    fun setDeleteMode(v: Boolean) { deleteMode = v }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PresenterMyInvitationShareImpl(this)
        // When the intent has no extras, the empty default Bundle stays in place.
        if (intent.extras != null) {
            extras = intent.extras!!
        }
        // The init work goes in one lambda so it runs exactly once on either path below.
        val initAction: () -> Unit = {
            presenter.initView(extras)
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // a deep link may replace the extras before the presenter is initialised
        if (intent.data != null) {
            Navigator.handleDeepLink(intent.data!!) { newExtras ->
                if (!newExtras.isEmpty) {
                    extras = newExtras
                }
                initAction()
            }
        } else {
            initAction()
        }
        // The loading overlay stays visible until showItems, appendItems or showEmptyList hides
        // it.
        il_loading.visibility = View.VISIBLE
        val head = il_head_main
        head.findViewById<TextView>(R.id.tv_head_title).text =
            "賓客回覆"
        snackbar_view = container_push_show
        val swipe = srl_my_invitation_share_list
        // The refresh spinner starts at 80dp and ends at 120dp, both converted to pixels. false
        // disables spinner scaling.
        swipe.setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(80f).toInt(),
            DensityTools.helper.dpToPx(120f).toInt()
        )
        swipe.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        // detailAdapter is replaced on every reload, so code must read the field each time rather
        // than keep an earlier reference.
        detailAdapter = InvitationShareAdapter(ActivityAppCompat.currentActivity())
        // The adapter's callback first gets the presenter's answer. Only when the invitation
        // exists is shareCount decremented ("5" becomes "4") and the header recount shown. Only
        // this callback also refetches the list; those installed in loadFirstPage, reloadIfNeeded
        // and showEmptyList update the count only.
        detailAdapter.setDeleteCallback { invitationId, callback ->
            (presenter as PresenterMyInvitationShareImpl).checkInvitationExists(invitationId) { exists ->
                callback(exists)
                if (exists) {
                    shareCount = ((shareCount.toInt()) - 1).toString()
                    val countText = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
                    countText.text = "您共分享${shareCount}張喜帖"
                    (presenter as PresenterMyInvitationShareImpl).fetchInvitationList { }
                }
            }
        }
    }

    /**
     * Runs from the init block and again on every onResume.
     */
    override fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        // Pairs with presenter.onStart in onResume, and runs before the superclass tears the
        // activity down.
        presenter.onStop()
        super.onDestroy()
    }


    override fun onResume() {
        initLayout()
        presenter.onStart()
        reloadIfNeeded()
        // This one-shot update is keyed by a stored flag. All three keys are removed before use,
        // so the update applies at most once.
        if (PreferenceStore.loadSetting("refData", "need_update_share_reply_count") == "1") {
            val idx = PreferenceStore.loadSetting("refData", "need_update_share_reply_count_by_id")
            val cnt = PreferenceStore.loadSetting("refData", "need_update_share_reply_count_less")
            PreferenceStore.removeSetting("refData", "need_update_share_reply_count")
            PreferenceStore.removeSetting("refData", "need_update_share_reply_count_by_id")
            PreferenceStore.removeSetting("refData", "need_update_share_reply_count_less")
            // Skipped when no count was stored or the index is past the end. With 3 items, index
            // "2" passes (2 <= 2) and "3" does not.
            if (cnt != "" && idx.toInt() <= detailAdapter.getItemCount() - 1) {
                val item = (detailAdapter.getItems().get(idx.toInt()) as ItemInvitationShare)
                item.setCount(cnt.toInt())
                detailAdapter.d()
            }
        }
        super.onResume()
    }

    /**
     * Resets loading state, installs a fresh adapter and asks for the first page. The
     * pull-to-refresh spinner is shown until the fetch callback clears it.
     */
    private fun loadFirstPage() {
        loaded = true
        hasData = false
        detailAdapter = InvitationShareAdapter(ActivityAppCompat.currentActivity())
        detailAdapter.setDeleteCallback { invitationId, callback ->
            (presenter as PresenterMyInvitationShareImpl).checkInvitationExists(invitationId) { exists ->
                callback(exists)
                if (exists) {
                    shareCount = ((shareCount.toInt()) - 1).toString()
                    val countText = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
                    countText.text = "您共分享${shareCount}張喜帖"
                }
            }
        }
        pageToken = "first"
        val swipe = srl_my_invitation_share_list
        swipe.isRefreshing = true
        (presenter as PresenterMyInvitationShareImpl).fetchInvitationList {
            srl_my_invitation_share_list.isRefreshing = false
        }
    }

    /**
     * Leaves delete mode and resets the toggle label before reloading, so the fresh adapter never
     * starts in delete mode.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        val toggleDelete = il_head_main.findViewById<TextView>(R.id.tv_my_invitation_share_list_del)
        toggleDelete.text = "刪除"
        deleteMode = false
        loadFirstPage()
    }

    /**
     * Wires the header back and delete buttons, pull-to-refresh and paging. Each call adds another
     * scroll listener to the grid.
     */
    override fun refreshView() {
        il_head_main.findViewById<LinearLayout>(R.id.ll_my_invitation_share_list_prev).setOnClickListener { goBack() }
        il_head_main.findViewById<LinearLayout>(R.id.ll_my_invitation_share_list_del).setOnClickListener {
            val toggleDelete = il_head_main.findViewById<TextView>(R.id.tv_my_invitation_share_list_del)
            // Leaving delete mode reloads the first page. Entering it only flips the flag and the
            // label.
            if (deleteMode) {
                toggleDelete.text = "刪除"
                deleteMode = false
                loadFirstPage()
            } else {
                toggleDelete.text = "完成"
                deleteMode = true
            }
            // When delete mode is left, loadFirstPage has already replaced detailAdapter, so the
            // flag goes to the new adapter.
            detailAdapter.setDeleteMode(deleteMode)
            detailAdapter.d()
        }
        srl_my_invitation_share_list.setOnRefreshListener(refreshListener)
        val scrollListener: RecyclerView.OnScrollListener = ScrollListener(this)
        rv_my_invitation_share_list.addOnScrollListener(scrollListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here, so the same closing transition runs as for the header
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun goBack() {
        closeWithTransition(Routes.backFromShareList())
    }

    /**
     * Unlike loadFirstPage, this shows no refresh spinner. The stored flag is reset to "0" before
     * fetching, so a single request triggers one reload.
     */
    fun reloadIfNeeded() {
        val shouldRefresh = PreferenceStore.loadSetting("refData", "is_ref_data_invitation_share_list")
        if (!loaded || shouldRefresh == "1") {
            PreferenceStore.saveSetting("refData", "is_ref_data_invitation_share_list", "0")
            loaded = true
            hasData = false
            detailAdapter = InvitationShareAdapter(ActivityAppCompat.currentActivity())
            detailAdapter.setDeleteCallback { invitationId, callback ->
                (presenter as PresenterMyInvitationShareImpl).checkInvitationExists(invitationId) { exists ->
                    callback(exists)
                    if (exists) {
                        shareCount = ((shareCount.toInt()) - 1).toString()
                        val countText = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
                        countText.text = "您共分享${shareCount}張喜帖"
                    }
                }
            }
            pageToken = "first"
            (presenter as PresenterMyInvitationShareImpl).fetchInvitationList { }
        }
    }

    /**
     * Replaces the adapter's contents, attaches a new two-column GridLayoutManager, scrolls to the
     * top and shows totalShareCount in the header.
     */
    fun showItems(items: ArrayList<Slot2>) {
        hasData = true
        ll_no_data.visibility = View.GONE
        detailAdapter.setHideFooter(true)
        detailAdapter.loadItems(items)
        // With no further page, the last item is unlocked and made active.
        if (pageToken == "") {
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setLocked(false)
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setActive(true)
        }
        val manager = GridLayoutManager(ActivityAppCompat.currentActivity(), 2)
        rv_my_invitation_share_list.layoutManager = manager
        rv_my_invitation_share_list.adapter = detailAdapter
        rv_my_invitation_share_list.visibility = View.VISIBLE
        rv_my_invitation_share_list.scrollToPosition(0)
        il_loading.visibility = View.GONE
        val countTitle = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
        countTitle.visibility = View.VISIBLE
        val countText = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
        countText.text = "您共分享${totalShareCount}張喜帖"
    }

    /**
     * Adds items to the existing adapter one by one and keeps the scroll position, unlike
     * showItems.
     */
    fun appendItems(items: ArrayList<Slot2>) {
        ll_no_data.visibility = View.GONE
        for (item in items) {
            detailAdapter.addItem(item)
        }
        if (pageToken == "") {
            updateLastItemSelection()
        }
        detailAdapter.d()
        rv_my_invitation_share_list.visibility = View.VISIBLE
        il_loading.visibility = View.GONE
    }

    /**
     * Written by ScrollListener on every scroll and state change, using completely visible
     * positions only.
     */
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0

    /**
     * Installs an empty adapter with the same delete callback, then hides the grid and the header
     * count and shows the no-data view.
     */
    fun showEmptyList() {
        hasData = true
        detailAdapter = InvitationShareAdapter(ActivityAppCompat.currentActivity())
        detailAdapter.loadItems(ArrayList())
        detailAdapter.setDeleteCallback { invitationId, callback ->
            (presenter as PresenterMyInvitationShareImpl).checkInvitationExists(invitationId) { exists ->
                callback(exists)
                if (exists) {
                    shareCount = ((shareCount.toInt()) - 1).toString()
                    val countText = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
                    countText.text = "您共分享${shareCount}張喜帖"
                }
            }
        }
        if (detailAdapter.getItemCount() - 1 >= 0) {
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setLocked(false)
        }
        if (detailAdapter.getItemCount() - 1 >= 0) {
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setActive(false)
        }
        val manager = GridLayoutManager(ActivityAppCompat.currentActivity(), 2)
        rv_my_invitation_share_list.layoutManager = manager
        rv_my_invitation_share_list.adapter = detailAdapter
        rv_my_invitation_share_list.visibility = View.GONE
        il_loading.visibility = View.GONE
        ll_no_data.visibility = View.VISIBLE
        val countTitle = il_head_main.findViewById<TextView>(R.id.tv_invitation_share_list_count)
        countTitle.visibility = View.GONE
    }

    /**
     * The guard skips lists with no items. Otherwise the last item is unlocked, made active and
     * the adapter is refreshed.
     */
    fun updateLastItemSelection() {
        if (detailAdapter.getItemCount() - 1 >= 0) {
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setLocked(false)
            (detailAdapter.getItems().get(detailAdapter.getItemCount() - 1) as ItemInvitationShare).setActive(true)
            detailAdapter.d()
        }
    }

    /**
     * Holds the activity it was built with and reads its presenter at call time, so a presenter
     * set later is still used.
     */
    class ScrollListener : RecyclerView.OnScrollListener {
        private var activity: ViewMyInvitationShareActivity
        private var scrollingDown: Boolean = false
        private var userScrolling: Boolean = false
        private var loadingMore: Boolean = false

        constructor(activity: ViewMyInvitationShareActivity) {
            this.activity = activity
            userScrolling = false
            loadingMore = false
        }

        /**
         * Called from the fetch callback to allow the next page request.
         */
        fun setLoadingMore(flag: Boolean) {
            loadingMore = flag
        }

        /**
         * Copies the first and last completely visible positions into the activity. scrollingDown
         * is true only for a positive deltaY; zero counts as not down.
         */
        override fun onScrolled(recyclerView: RecyclerView, deltaX: Int, deltaY: Int) {
            super.onScrolled(recyclerView, deltaX, deltaY)
            val manager = recyclerView.layoutManager as GridLayoutManager
            val itemCount = manager.itemCount
            activity.firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            activity.lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition()
            if (deltaY > 0) {
                activity.lastVisiblePosition + 1 >= itemCount - 5
            }
            if (deltaY < 0) {
                activity.firstVisiblePosition + 1
            }
            if (deltaY > 0) {
                scrollingDown = true
            } else if (deltaY < 0) {
                scrollingDown = false
            } else {
                scrollingDown = false
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView.layoutManager as GridLayoutManager
            manager.itemCount
            activity.firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            activity.lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition()
            // userScrolling is true for every state except SCROLL_STATE_IDLE.
            userScrolling = true
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolling = false
            }
            recyclerView.canScrollVertically(-1)
            // bottom reached: load the next page once
            if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                // The flag is set before the request, so further state changes at the bottom add
                // no requests until the callback clears it. A list too short to scroll down also
                // meets this check on any state change.
                loadingMore = true
                (activity.presenter as PresenterMyInvitationShareImpl).fetchMoreInvitationList {
                    setLoadingMore(false)
                }
            }
        }
    }

}
