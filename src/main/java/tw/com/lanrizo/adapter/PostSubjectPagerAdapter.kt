/*
 * Builds the pages of a ViewPager, one per ListState in items, and each page is a pre-inflated
 * view holding a post list, a loading view and a no-data panel. populatePages must run first: it
 * stores the states and inflates one view per state, and instantiateItem later reuses the view at
 * the same position. On a page's first instantiation, instantiateItem fills a new
 * PostSubjectAdapter from the state's extras and items, picks which views to show, and reports the
 * total through onPrimaryStatus or onSecondaryStatus. SubjectScrollListener then tracks scrolling
 * and, at the bottom of the list, asks the host activity's presenter for the next page, merging
 * the reply into the same adapter and ListState.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.PostSubjectItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.PostSubjectHomePresenter
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

/**
 * Each entry of items is cast to ListState wherever it is read, so any other Record2 subtype
 * placed there throws ClassCastException.
 */
class PostSubjectPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    /**
     * Holds one inflated page per entry of items, appended in the same order by populatePages;
     * views stay here after destroyItem so they can be added to the container again.
     */
    private val pageViews = ArrayList<View>()
    /**
     * Receives the total count of each page whose sortOrder is "0" after its first load, or "0"
     * when that page has no data; the no-op default lets invoke run before a listener is set.
     */
    @JvmField
    var onPrimaryStatus: (String) -> Unit = NoOpPrimaryCallback
    fun setOnPrimaryStatus(v: (String) -> Unit) { onPrimaryStatus = v }
    /**
     * Same as onPrimaryStatus, for each page whose sortOrder is not "0".
     */
    @JvmField
    var onSecondaryStatus: (String) -> Unit = NoOpSecondaryCallback
    fun setOnSecondaryStatus(v: (String) -> Unit) { onSecondaryStatus = v }
    /**
     * Every page adapter built in instantiateItem calls this through a lambda that reads the field
     * on each call, so replacing it later also reaches adapters built earlier.
     */
    @JvmField
    var onRetry: () -> Unit = NoOpRetryCallback
    fun setOnRetry(v: () -> Unit) { onRetry = v }
    /**
     * Title for the no-data panel of each page whose sortOrder is "0"; noDataTitleAlt serves the
     * other pages. Both are read only when a page is first set up, so changing them afterwards
     * leaves a page already shown unchanged.
     */
    @JvmField
    var noDataTitle = "解疑惑｜找出口｜聊生活  快來發佈你的第1篇敲好聊貼文吧！"
    fun setNoDataTitle(v: String) { noDataTitle = v }
    @JvmField
    var noDataTitleAlt  = "快收藏你感興趣的貼文吧！"
    fun setNoDataTitleAlt(v: String) { noDataTitleAlt = v }

    /**
     * Stateless defaults for the callbacks above, shared by every adapter instance.
     */
    internal object NoOpRetryCallback : () -> Unit {
        override fun invoke() {}
    }
    internal object NoOpPrimaryCallback : (String) -> Unit {
        override fun invoke(p1: String) {}
    }
    internal object NoOpSecondaryCallback : (String) -> Unit {
        override fun invoke(p1: String) {}
    }
    lateinit var activity: AppCompatActivity
    lateinit var items: ArrayList<Record2>
    /**
     * activity comes from the constructor argument and items starts empty, so getCount is 0 until
     * populatePages replaces the list.
     */
    init {
        this.activity = act;
        items = ArrayList()
    }

    override fun getCount(): Int = items.size

    /**
     * instantiateItem returns the page view itself as its key, and View does not override equals,
     * so this is a reference comparison.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Only detaches the view; it stays in pageViews, and removing it from its parent is what lets
     * a later instantiateItem add it back.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View);
    }

    /**
     * Scroll listener bound to one page. It keeps that page's view, the pager adapter, the page's
     * ListState and the page's position, which indexes items when the paging keys are written
     * back.
     */
    class SubjectScrollListener constructor(private val view: View, private val pagerAdapter : PostSubjectPagerAdapter, private val listState: ListState, private val position : Int): RecyclerView.OnScrollListener(){
        private var scrollingDown = false
        private var scrolling = false
        /**
         * Runs for every scroll step: dy is positive when the content moves toward the end of the
         * list, negative toward the start, and 0 on layout passes.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.getLayoutManager()
            val linearLayoutManager = layoutManager as LinearLayoutManager
            linearLayoutManager.itemCount
            // Records the first and last fully visible positions into page and pageSize; both are
            // -1 when no row is fully visible, for example a single row taller than the list.
            listState.page = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            listState.pageSize = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            // A step with dy 0 calls neither handler, so ListState is told only about real
            // movement.
            if (dy > 0) {
                listState.onScrollDown()
            }
            if (dy < 0) {
                listState.onScrollUp()
            }
            if (dy > 0) {
                scrollingDown = true;
            } else if (dy < 0) {
                scrollingDown = false;
            } else {
                //不動
                scrollingDown = false;
            }
        }

        /**
         * Fires on each change between dragging, settling and idle, and this is where the next
         * page is requested.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            val layoutManager = recyclerView.getLayoutManager()
            val linearLayoutManager = layoutManager as LinearLayoutManager
            listState.page = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            listState.pageSize = linearLayoutManager.findLastCompletelyVisibleItemPosition()

            scrolling = true;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
            }

            recyclerView.canScrollVertically(-1)
            // reached the end of the list and no page is loading yet
            if (!recyclerView.canScrollVertically(1) && !listState.isLoading) {
                // Set before the request and cleared only inside the presenter's callback, so
                // further state changes while a request is pending find isLoading true and start
                // no second request.
                listState.isLoading = true

                // Pages whose sortOrder is "0" page through loadNextPage, and the others through
                // loadFavoritesNextPage; both need the host to be a
                // ViewPostSubjectHomeInfoActivity whose presenter is a PostSubjectHomePresenter,
                // or the casts throw.
                if((pagerAdapter.items[position] as ListState).sortOrder == "0") {
                    ((pagerAdapter.activity as ViewPostSubjectHomeInfoActivity).presenter as PostSubjectHomePresenter).loadNextPage { info, data ->
                        if (info.containsKey("dataStatus")) {
                            // dataBottom marks the end: the last row is hidden and marked ready
                            // before finishLoading. ok appends rows, and notData replaces them.
                            // Any other status, or none, only clears isLoading below.
                            when (info.get("dataStatus")) {
                                "dataBottom" -> {
                                    //撈完資料，更新前端
                                    (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                    (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = true;
                                    listState.adapter!!.finishLoading()
                                }
                                "ok" -> {
                                    // Each returned record is appended in order. The keys lpk,
                                    // npk, nowpk, total_count and total_count_n from info are then
                                    // copied into tag, sortMode, category, startId and endId of
                                    // this page's ListState. A key missing from info is stored as
                                    // the string "null", because toString on a null value gives
                                    // that.
                                    for (item in data) {
                                        listState.adapter!!.addItem(item)
                                    }
                                    (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                                    (listState.adapter!!.items[0] as PostSubjectItem).label = ""
                                    if( info.containsKey("npk") && info.getString("npk")!!.startsWith("") ){
                                        //依然有下一個撈取點
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = true;
                                    }
                                    (pagerAdapter.items[position] as ListState).tag = info.get("lpk").toString()
                                    (pagerAdapter.items[position] as ListState).sortMode = info.get("npk").toString()
                                    (pagerAdapter.items[position] as ListState).category = info.get("nowpk").toString()
                                    (pagerAdapter.items[position] as ListState).startId = info.get("total_count").toString()
                                    (pagerAdapter.items[position] as ListState).endId = info.get("total_count_n").toString()
                                    //撈完資料，更新前端
                                    listState.adapter!!.finishLoading()
                                }
                                "notData" -> {
                                    //撈完資料，更新前端
                                    listState.adapter!!.updateItems(data);
                                    (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                                    (listState.adapter!!.items[0] as PostSubjectItem).label = "很可惜！沒有找到適合的貼文";
                                    if(listState.adapter!!.itemCount - 1 >= 0) {
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                    }
                                    if(listState.adapter!!.itemCount - 1 >= 0) {
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = false;
                                    }
                                    // Reattaches the adapter, shows the list and hides the loading
                                    // view, and it also makes the no-data panel visible.
                                    view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                                        .adapter = listState.adapter!!
                                    view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.VISIBLE;
                                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE;
                                    view.findViewById<NestedScrollView>(R.id.ll_no_data).visibility = View.VISIBLE;
                                }
                            }
                        }
                        // Runs for every reply, even one without dataStatus, so a later scroll to
                        // the bottom can trigger another load.
                        listState.isLoading = false
                    }
                }
                else {
                    ((pagerAdapter.activity as ViewPostSubjectHomeInfoActivity).presenter as PostSubjectHomePresenter).loadFavoritesNextPage { info, data ->
                        if (info.containsKey("dataStatus")) {
                            // Same handling as the branch above, fed by the favorites request.
                            when (info.get("dataStatus")) {
                                "dataBottom" -> {
                                    //撈完資料，更新前端
                                    (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                    (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = true;
                                    listState.adapter!!.finishLoading()
                                }
                                "ok" -> {
                                    for (item in data) {
                                        listState.adapter!!.addItem(item)
                                    }
                                    (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                                    (listState.adapter!!.items[0] as PostSubjectItem).label = ""
                                    if( info.containsKey("npk") && info.getString("npk")!!.startsWith("") ){
                                        //依然有下一個撈取點
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = true;
                                    }
                                    (pagerAdapter.items[position] as ListState).tag = info.get("lpk").toString()
                                    (pagerAdapter.items[position] as ListState).sortMode = info.get("npk").toString()
                                    (pagerAdapter.items[position] as ListState).category = info.get("nowpk").toString()
                                    (pagerAdapter.items[position] as ListState).startId = info.get("total_count").toString()
                                    (pagerAdapter.items[position] as ListState).endId = info.get("total_count_n").toString()
                                    //撈完資料，更新前端
                                    listState.adapter!!.finishLoading()
                                }
                                "notData" -> {
                                    //撈完資料，更新前端
                                    listState.adapter!!.updateItems(data);
                                    (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                                    (listState.adapter!!.items[0] as PostSubjectItem).label = "很可惜！沒有找到適合的貼文";
                                    if(listState.adapter!!.itemCount - 1 >= 0) {
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible = false;
                                    }
                                    if(listState.adapter!!.itemCount - 1 >= 0) {
                                        (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready = false;
                                    }
                                    view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                                        .adapter = listState.adapter!!
                                    view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.VISIBLE;
                                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE;
                                    view.findViewById<NestedScrollView>(R.id.ll_no_data).visibility = View.VISIBLE;
                                }
                            }
                        }
                        listState.isLoading = false
                    }
                }
            }
        }
    }
    /**
     * Forwards a status change for one post to the adapters of the first two pages only. A page
     * not yet instantiated has a null adapter and is skipped; with a single page, only index 0 is
     * touched.
     */
    fun updateSubjectStatus( ps_id: String , active_type: String ){
        if(items.size >= 1){
            if((items[0] as ListState).adapter!=null ){
                (items[0] as ListState).adapter!!.updateItem( ps_id , active_type )
            }
        }
        if(items.size >= 2){
            if((items[1] as ListState).adapter!=null ){
                (items[1] as ListState).adapter!!.updateItem( ps_id , active_type )
            }
        }
    }
    /**
     * Returns the page's reused view. Everything inside the hasMore check runs once per ListState,
     * while the layout manager and the scroll listener are renewed on every call.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listState = ( items[position] as ListState )

        PreferenceStore.loadSetting("setting", "inc")

        // Requires populatePages to have inflated a view for this position, or the lookup throws
        // IndexOutOfBoundsException.
        val view = pageViews[position]

        // SubjectScrollListener casts the list's layout manager to LinearLayoutManager, so it has
        // to stay that type.
        val layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
            .layoutManager = layoutManager

        // the page's adapter is set up only once
        if(!listState.hasMore) {
            // hasMore acts as a setup-done flag: it stays false until this block sets it true
            // below, so a page rebuilt after notifyDataSetChanged keeps its adapter and rows.
            listState.adapter = (PostSubjectAdapter(activity))
            listState.adapter!!.setShowDivider(true)
            listState.adapter!!.onEmpty = { onRetry() }
            listState.adapter!!.orderType = listState.keyword
            listState.adapter!!.lastSeenId = listState.sortKey
            // The header is shown only on pages whose sortOrder is "1"; keyword and sortKey are
            // copied into orderType and lastSeenId just above.
            listState.adapter!!.showHeader = (items[position] as ListState).sortOrder == "1"
            // Starts with only the loading view visible, and the status handling below decides
            // what replaces it. With no dataStatus, or with dataBottom, no adapter is attached and
            // the loading view stays.
            view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.GONE
            view.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
            view.findViewById<NestedScrollView>(R.id.ll_no_data).visibility = View.GONE
            //撈資料完成，決定LISTVIEW顯示
            val bundle = (items[position] as ListState).extras
            // The first batch and its status come from the ListState itself, through extras and
            // items, so both must be filled before the page is first instantiated.
            val subjectItems = (items[position] as ListState).items
            (items[position] as ListState).hasMore=true
            if( bundle.containsKey("dataStatus") ){
                when(bundle.get("dataStatus")){
                    "ok"->{
                        // The first batch replaces the adapter's rows and the first row gets
                        // threshold 5. When npk is present, the last row is hidden with ready
                        // false, whereas the scroll path sets ready true.
                        listState.adapter!!.updateItems(subjectItems);
                        (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                        (listState.adapter!!.items[0] as PostSubjectItem).label = ""
                        (listState.adapter!!.items[0] as PostSubjectItem).threshold = 5
                        if( bundle.containsKey("npk") && bundle.getString("npk")!!.startsWith("") ){
                            //依然有下一個撈取點
                            (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible =
                                false;
                            (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready =
                                false;
                        }
                        (items[position] as ListState).tag=bundle.get("lpk").toString()
                        (items[position] as ListState).sortMode=bundle.get("npk").toString()
                        (items[position] as ListState).category=bundle.get("nowpk").toString()
                        (items[position] as ListState).startId=bundle.get("total_count").toString()
                        (items[position] as ListState).endId=bundle.get("total_count_n").toString()
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                            .adapter = listState.adapter!!
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.VISIBLE;
                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE;
                        // Reports total_count to the callback that matches the page's sortOrder,
                        // then scrolls to the top.
                        if(listState.sortOrder=="0") {
                            onPrimaryStatus.invoke(bundle.get("total_count").toString())
                        }else{
                            onSecondaryStatus.invoke(bundle.get("total_count").toString())
                        }
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).scrollToPosition(0)
                    }
                    "notData"->{
                        // Rows are still loaded here so the first row carries the no-data label,
                        // but the no-data panel is what ends up on screen.
                        listState.adapter!!.updateItems(subjectItems);
                        (listState.adapter!!.items[0] as PostSubjectItem).animated = false;
                        (listState.adapter!!.items[0] as PostSubjectItem).label = "很可惜！沒有找到適合的貼文";
                        if( listState.adapter!!.itemCount - 1 >= 0){
                            (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).visible =
                                false;
                        }
                        if( listState.adapter!!.itemCount - 1 >= 0){
                            (listState.adapter!!.items[listState.adapter!!.itemCount - 1] as PostSubjectItem).ready =
                                false;
                        }

                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list)
                            .adapter = listState.adapter!!
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.VISIBLE;
                        view.findViewById<View>(R.id.il_loading).visibility = View.GONE;
                        view.findViewById<NestedScrollView>(R.id.ll_no_data).visibility = View.VISIBLE;
                        // This GONE follows the VISIBLE set just above, so the list ends hidden
                        // and only the no-data panel shows.
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).visibility = View.GONE;
                        // The sortOrder "0" page gets noDataTitle and the lighthouse_copy_1 image
                        // and reports "0" to onPrimaryStatus; the other pages get noDataTitleAlt,
                        // the lighthouse image and onSecondaryStatus.
                        if(listState.sortOrder=="0") {
                            val txtTitle=view.findViewById<TextView>(R.id.tv_no_data_title)
                            txtTitle.text=noDataTitle
                            onPrimaryStatus.invoke("0")
                            view.findViewById<ImageView>(R.id.iv_no_data_title).setImageResource( tw.com.lanrizo.R.drawable.lighthouse_copy_1 )
                        }else{
                            val txtTitle=view.findViewById<TextView>(R.id.tv_no_data_title)
                            txtTitle.text=noDataTitleAlt
                            onSecondaryStatus.invoke("0")
                            view.findViewById<ImageView>(R.id.iv_no_data_title).setImageResource( tw.com.lanrizo.R.drawable.lighthouse )
                        }
                        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).scrollToPosition(0)
                    }
                    "dataBottom"->{
                    }
                }
            }
        }
        // The page view is reused across instantiations, so the previous listener is cleared
        // before one is added to the same RecyclerView.
        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).clearOnScrollListeners()
        // The new listener captures this call's listState and position, so its paging keys go back
        // into the same entry of items.
        view.findViewById<RecyclerView>(R.id.rv_post_subject_list).addOnScrollListener(SubjectScrollListener(view,this,listState,position))
        // Adding the view again on reuse works only because destroyItem removed it from its parent
        // earlier.
        container.addView(view)
        return view
    }

    /**
     * POSITION_NONE makes the ViewPager drop and re-instantiate every page on
     * notifyDataSetChanged. Pages keep their content through this because their views come from
     * pageViews and their adapters from the ListState.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE;
    }

    /**
     * Must run before the pager asks for pages. It replaces items and appends one view per state
     * to pageViews, in the order of items.
     */
    fun populatePages( items : ArrayList<Record2>){
        this.items = items
        for (ds in this.items) {
            // Inflating without a parent drops the layout's own root params, so full-size params
            // are set by hand below.
            val view = LayoutInflater.from( activity.applicationContext )
                .inflate(R.layout.item_post_subject_home_info_list_page,null,false)!!
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.0F)
            pageViews.add(view)
        }
    }
}
