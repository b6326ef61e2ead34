/*
 * Shows the reviews of one target. Pages of review records from StudioEvaluateListPresenter are
 * bound into a ListView. Its header summarises the average star score, the count for each star and
 * the "all"/"have_pic" tag chips, and its footer shows either a loading row or an end-of-list row.
 * onCreate must run first, because it assigns the presenter that every later method casts to
 * StudioEvaluateListPresenter. The flags dataLoaded, headerAdded and footerAdded, the adapter
 * field and the presenter's nextPk and tag are shared: showEvaluateList builds header and footer
 * once per list, while resetList, pull-to-refresh and tag taps clear flags, swap in a new adapter
 * and set nextPk to "first" before calling loadList again.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import org.json.JSONObject
import java.util.Locale
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioEvaluateAdapter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioEvaluateListPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * Serves as the screen and is handed to its own presenter in onCreate as a BaseView; all list,
 * header and footer state lives in the fields below.
 */
class ViewStudioEvaluateListActivity : ActivityAppCompat(), ViewStudioEvaluateList {

    /**
     * Declared as MainTabPresenter but assigned a StudioEvaluateListPresenter in onCreate, and the
     * many casts below depend on that; being lateinit, reading it before onCreate throws.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * True once the first page of the current list has been bound; while true, showEvaluateList
     * only appends items. resetList and pull-to-refresh clear it.
     */
    private var dataLoaded = false
    /**
     * True while the summary header is attached; resetList clears it so the header is rebuilt, but
     * pull-to-refresh leaves it set so the existing header stays.
     */
    private var headerAdded = false
    /**
     * True while the loading footer is attached; cleared whenever the footer views are removed.
     */
    private var footerAdded = false
    private var layoutId = R.layout.act_studio_evaluate_list

    /**
     * Passes this activity and layoutId to ActivityAppCompat.setActivityWithLayout; it runs from
     * the constructor and again at each onResume.
     */
    fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * Runs during construction after the properties declared above it are initialised, so layoutId
     * already holds the layout resource; moving this block above layoutId would pass 0.
     */
    init {
        setContentLayout()
    }

    /**
     * Name and picture link of the reviewed target, read from the launch extras and forwarded to
     * the add-review screen; they stay empty when the extras lack those keys.
     */
    var targetName = ""
        private set
    var targetPicLink = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before anything else here because onResume, every listener and the show methods
        // use and cast it.
        presenter = StudioEvaluateListPresenter(this as BaseView)
        presenter!!.onCreate(intent.extras)

        if (intent.extras != null) {
            if (intent.extras!!.containsKey("target_name")) {
                // Only overwritten when the key exists, so a missing key keeps the empty default.
                targetName = intent.extras!!.getString("target_name")!!
            }
            if (intent.extras!!.containsKey("target_pic_link")) {
                targetPicLink = intent.extras!!.getString("target_pic_link")!!
            }
        }

        // Places the pull-to-refresh spinner between 120 dp and 100 dp from the top, converted to
        // pixels with DensityTools; false turns off spinner scaling.
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_evaluate_list).setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(120f).toInt(),
            DensityTools.helper.dpToPx(100f).toInt()
        )
        // Configure the refreshing colors
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_evaluate_list).setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        snackbar_view = findViewById<View>(R.id.container_push_show) as CoordinatorLayout
    }


    /**
     * Re-applies the layout before notifying the presenter, and only then calls super.onResume.
     */
    override fun onResume() {
        setContentLayout()
        presenter!!.onResume()
        super.onResume()
    }

    /**
     * Attaches the scroll, refresh and click listeners; the header's add button and the
     * empty-state button share addEvaluateClickListener.
     */
    override fun refreshView() {
        findViewById<ListView>(R.id.lv_studio_evaluate_list).setOnScrollListener(scrollListener);
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_evaluate_list).setOnRefreshListener(refreshListener);


        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_studio_evaluate_list_prev).setOnClickListener(backClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_evaluate).setOnClickListener(addEvaluateClickListener)
        findViewById<Button>(R.id.bt_add_evaluate_nodata).setOnClickListener(addEvaluateClickListener)
    }

    /**
     * The summary header and the two footer rows; each is re-inflated when replaced, with the old
     * instance removed from the ListView first so no stale row stays attached.
     */
    private var headerView: View? = null
    private var footerView: View? = null
    private var bottomFooterView: View? = null

    /**
     * Empty-state branch: the title shows zero reviews, a header without the star summary is
     * attached while headerAdded is false, and the list is hidden behind the no-data panel with
     * the add button shown. headerAdded is not set here, so each call replaces the header again.
     */
    fun showEmptyView(items: ArrayList<Record2>) {
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).setText("0筆評價")
        if (headerAdded == false) {
            if (headerView!=null) {
                findViewById<ListView>(R.id.lv_studio_evaluate_list).removeHeaderView(headerView)
            }
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_evaluate_list_header, null, false)
            headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_head_start_per_show).visibility = View.GONE
            findViewById<ListView>(R.id.lv_studio_evaluate_list).addHeaderView(headerView, null, false)
        }
        findViewById<ListView>(R.id.lv_studio_evaluate_list).adapter = adapter
        findViewById<ListView>(R.id.lv_studio_evaluate_list).visibility = View.GONE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_add_evaluate_nodata).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_evaluate).visibility = View.VISIBLE
    }

    /**
     * resetList and pull-to-refresh replace this; the new instance reaches the ListView only when
     * showEvaluateList next sets the adapter. Its count also drives the load-more trigger.
     */
    private var adapter = StudioEvaluateAdapter(this)
    /**
     * Binds one page of records; mode 1 hides the header's add button and any other value shows
     * it. The first page of a list also builds header and loading footer, later pages only append
     * to the adapter.
     */
    public fun showEvaluateList(items: ArrayList<Record2>, mode: Int) {
        findViewById<LinearLayout>(R.id.ll_add_evaluate_nodata).visibility = View.INVISIBLE
        findViewById<ListView>(R.id.lv_studio_evaluate_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        var totalScore = 0
        var star1Count = 0
        var star2Count = 0
        var star3Count = 0
        var star4Count = 0
        var star5Count = 0

        // Precondition: every record must be an ItemStudioEvaluateList, since each element is cast
        // to that type as the loop reads it.
        for (item in items as ArrayList<ItemStudioEvaluateList>) {
            // The star counts come from the first record whose weighted sum is non-zero; later
            // records only go to the adapter. For example, counts 2, 0, 1, 3, 4 for one to five
            // stars give 2+0+3+12+20 = 37.
            if(totalScore==0){
                totalScore = (1 * item.star1Count + 2 * item.star2Count + 3 * item.star3Count + 4* item.star4Count + 5* item.star5Count)
                star1Count =  item.star1Count
                star2Count =  item.star2Count
                star3Count =  item.star3Count
                star4Count =  item.star4Count
                star5Count =  item.star5Count
            }
            adapter.addItem(item)
        }
        adapter.notifyDataSetChanged()

        if (dataLoaded == false) {
            adapter.setTitleText((presenter as StudioEvaluateListPresenter).targetId)

            if (headerAdded == false) {
                if (headerView!=null) {
                    findViewById<ListView>(R.id.lv_studio_evaluate_list).removeHeaderView(headerView)
                }
                headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_evaluate_list_header, null, false)
                // Settings are kept as a JSON object string under "setting"/"inc"; the star
                // summary and tag chips are only filled when its review_star_title entry is
                // non-empty, otherwise a bare header is attached.
                val data = PreferenceStore.loadSetting("setting", "inc")
                if (JSONObject(data).optString("review_star_title").equals("") == false) {

                    // review_star_title holds a nested JSON object as a string, read below by the
                    // keys "1" to "5".
                    val star_titles = JSONObject(JSONObject(data).optString("review_star_title"))

                    // 評價總筆數
                    val totalCountAll = (presenter as StudioEvaluateListPresenter).all_total_count_n


                    // 相除得平均值，取到小數點第一位
                    var evl_star_per = (String.format(Locale.ENGLISH,"%.1f", (totalScore/totalCountAll.toDouble()))).toDouble()

                    headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction).setText(evl_star_per.toString())
                    headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_head_start_per_show).visibility = View.VISIBLE


                    // Each bar's maximum is the total review count and its progress the count for
                    // that star, so with 10 reviews and 4 five-star ones the fifth bar is 40%
                    // full.
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_1).max = totalCountAll.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_1).progress = star1Count.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_2).max = totalCountAll.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_2).progress = star2Count.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_3).max = totalCountAll.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_3).progress = star3Count.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_4).max = totalCountAll.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_4).progress = star4Count.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_5).max = totalCountAll.toFloat()
                    headerView!!.findViewById<RoundCornerProgressBar>(R.id.pb_evaluate_list_head_start_per_5).progress = star5Count.toFloat()

                    // The rounded average picks a label by its integer part, so 3.7 shows label
                    // "3"; an average below 1 matches no branch and leaves the text as inflated.
                    if (evl_star_per >= 1 && evl_star_per < 2) {
                        headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction_str).setText(star_titles.optString("1"))
                    } else if (evl_star_per >= 2 && evl_star_per < 3) {
                        headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction_str).setText(star_titles.optString("2"))
                    } else if (evl_star_per >= 3 && evl_star_per < 4) {
                        headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction_str).setText(star_titles.optString("3"))
                    } else if (evl_star_per >= 4 && evl_star_per < 5) {
                        headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction_str).setText(star_titles.optString("4"))
                    } else if (evl_star_per >= 5) {
                        headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_head_start_per_fraction_str).setText(star_titles.optString("5"))
                    }

                    // tagData maps a tag key to a map holding title and total_count. A chip reads
                    // "title (count)" in both its selected and default forms, presenter.tag
                    // decides which form is visible, and both are hidden when the tag is absent or
                    // its count is the string "0".
                    if ((presenter as StudioEvaluateListPresenter).tagData.containsKey("all") && (presenter as StudioEvaluateListPresenter).tagData!!.get("all")!!.get("total_count")!! != "0") {
                            headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_tag_all_title_show_all_def).setText("" + (presenter as StudioEvaluateListPresenter).tagData!!.get("all")!!.get("title") + " (" + (presenter as StudioEvaluateListPresenter).tagData!!.get("all")!!.get("total_count") + ")")
                            headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_tag_all_title_show_all_selected).setText("" + (presenter as StudioEvaluateListPresenter).tagData!!.get("all")!!.get("title") + " (" + (presenter as StudioEvaluateListPresenter).tagData!!.get("all")!!.get("total_count") + ")")
                            if ((presenter as StudioEvaluateListPresenter).tag == "all") {
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_selected).visibility = View.VISIBLE
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_def).visibility = View.GONE
                            } else {
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_selected).visibility = View.GONE
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_def).visibility = View.VISIBLE
                            }
                    } else {
                            headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_selected).visibility = View.GONE
                            headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_def).visibility = View.GONE
                    }

                    // Same rule for the have_pic tag.
                    if ((presenter as StudioEvaluateListPresenter).tagData.containsKey("have_pic") && (presenter as StudioEvaluateListPresenter).tagData!!.get("have_pic")!!.get("total_count")!! != "0") {
                            headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_tag_have_pic_title_show_all_selected).setText("" + (presenter as StudioEvaluateListPresenter).tagData!!.get("have_pic")!!.get("title") + " (" + (presenter as StudioEvaluateListPresenter).tagData!!.get("have_pic")!!.get("total_count") + ")")
                            headerView!!.findViewById<TextView>(R.id.tv_evaluate_list_tag_have_pic_title_show_all_def).setText("" + (presenter as StudioEvaluateListPresenter).tagData!!.get("have_pic")!!.get("title") + " (" + (presenter as StudioEvaluateListPresenter).tagData!!.get("have_pic")!!.get("total_count") + ")")
                            if ((presenter as StudioEvaluateListPresenter).tag == "have_pic") {
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_selected).visibility = View.VISIBLE
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_def).visibility = View.GONE
                            } else {
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_selected).visibility = View.GONE
                                headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_def).visibility = View.VISIBLE
                            }
                    } else {
                            headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_selected).visibility = View.GONE
                            headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_def).visibility = View.GONE
                    }


                    // Only the default form of each chip gets a listener: tapping it shows the
                    // selected form, stores the tag on the presenter and reloads through
                    // resetList, which leads to this header being rebuilt with the other chip's
                    // state.
                    headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_def).setOnClickListener() {
                        headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_selected).visibility = View.VISIBLE
                        headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_all_title_show_all_def).visibility = View.GONE
                        (presenter as StudioEvaluateListPresenter).tag = "all"
                        resetList()
                    }
                    headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_def).setOnClickListener() {
                        headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_selected).visibility = View.VISIBLE
                        headerView!!.findViewById<LinearLayout>(R.id.ll_evaluate_list_tag_have_pic_title_show_all_def).visibility = View.GONE
                        (presenter as StudioEvaluateListPresenter).tag = "have_pic"
                        resetList()
                    }
                }
                // The third argument false makes the header unselectable, so tapping it is not an
                // item click.
                findViewById<ListView>(R.id.lv_studio_evaluate_list).addHeaderView(headerView, null, false)
            }
            // resetList and a refresh clear footerAdded, so the loading footer is inflated again.
            if (footerAdded == false) {
                footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_evaluate_list_footer, null, false)
                findViewById<ListView>(R.id.lv_studio_evaluate_list).addFooterView(footerView)
            }
            // Setting the adapter after header and footer are added lets the ListView wrap them
            // around it, and attaches the fresh adapter made by resetList or a refresh.
            findViewById<ListView>(R.id.lv_studio_evaluate_list).adapter = adapter
            // Marks the list as built, so later pages skip this block until the next reset.
            dataLoaded = true
            headerAdded = true
            footerAdded = true
        }
        // An empty nextPk means no further page, so the end-of-list footer replaces the loading
        // one; this repeats on each such page, and showBottomFooter removes the previous footer
        // first.
        if ((presenter as StudioEvaluateListPresenter).nextPk.equals("")) {
            showBottomFooter()
        }

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).setText("" + (presenter as StudioEvaluateListPresenter).totalCount + "筆評價")
        if(mode==1) {
            // INVISIBLE rather than GONE keeps the button's space in the header bar.
            findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_evaluate).visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_evaluate).visibility = View.VISIBLE
        }
    }

    /**
     * Starts a fresh list for the current tag: shows the loading view, clears all three flags,
     * detaches both footers, creates a new adapter and asks the presenter to load from nextPk
     * "first". The header stays attached here; showEvaluateList or showEmptyView removes it when
     * rebuilding, because headerAdded is false and headerView is set.
     */
    fun resetList() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_evaluate).visibility = View.INVISIBLE
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).setText("")
        findViewById<ListView>(R.id.lv_studio_evaluate_list).visibility = View.GONE
        findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
        headerAdded = false
        dataLoaded = false
        if (footerView != null) findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(footerView)
        if (bottomFooterView != null) findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(bottomFooterView)
        footerAdded = false

        adapter = StudioEvaluateAdapter(this)

        (presenter as StudioEvaluateListPresenter).nextPk = "first"
        (presenter as StudioEvaluateListPresenter).loadList(){
        }
    }

    /**
     * Set while a load-more request is pending so further idle events do not start another; only
     * loadList's callback clears it.
     */
    private var loadingMore = false

    private val scrollListener = object : AbsListView.OnScrollListener {

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int,
                              visibleItemCount: Int, totalItemCount: Int) {
        }

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            //scrollState == SCROLL_STATE_IDLE
            //是列表滾動狀態機顯示滑動停止狀態 0：滾動狀態機x位置y停止

            //scrollState == SCROLL_STATE_TOUCH_SCROLL                 1 觸控滾動,觸控開始與移動階段

            //scrollState == SCROLL_STATE_FLING                              2 慣性滑動，觸控完成離開後，慣性移動階段

            //SCROLL_STATE_IDLE：是當螢幕停止滾動時

            //SCROLL_STATE_TOUCH_SCROLL：是當螢幕滾動且使用者的手指還在螢幕上

            //SCROLL_STATE_FLING：螢幕慣性滾動。即手指離開列表拖動。此時列表藉由慣性繼續滾動。
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Fires once the first visible position is within four of the adapter's count;
                // with 20 loaded items, stopping at position 16 or later starts a load.
                // firstVisiblePosition includes the header row, adapter.count does not.
                if ((view!!.firstVisiblePosition >= adapter.count - 4) && (loadingMore == false)) {
                    loadingMore = true

                    // Handler() binds to the main thread's Looper here; loadList runs after an 800
                    // ms delay.
                    Handler().postDelayed({
                            (presenter as StudioEvaluateListPresenter).loadList(){
                                loadingMore = false
                            }
                    }, 800)
                }
            }
        }

    }


    /**
     * Removes the loading footer and any earlier end-of-list footer, then inflates and attaches a
     * new end-of-list footer, so one bottom footer is attached after each call.
     */
    fun showBottomFooter() {
        if (footerView!=null) {
            findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(footerView)
        }

        if (bottomFooterView!=null) {
            findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(bottomFooterView)
        }
        bottomFooterView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_evaluate_list_footer_bottom, null, false)
        findViewById<ListView>(R.id.lv_studio_evaluate_list).addFooterView(bottomFooterView)
    }

    /**
     * Logs the back event, closes the screen and records UserSession.back_event; onKeyDown repeats
     * these steps for the hardware back key.
     */
    private val backClickListener = View.OnClickListener {
        var eventBundle = Bundle()
        ServerApi.logEventWithBundle("studio_reviewlist", "back", eventBundle) {
        }
        finish()
        EventTracker.track(UserSession.back_event)
    }
    /**
     * Logs the tap, then routes by login state: logged-out users go to ViewLoginAndRegActivity
     * with is_use_fun_login set, logged-in users go to ViewStudioAddEvaluateActivity with the
     * target id, name and picture link.
     */
    private val addEvaluateClickListener = View.OnClickListener {
        var eventBundle = Bundle()
        ServerApi.logEventWithBundle("studio_reviewlist", "add_evaluate", eventBundle) {
        }
        if(ActivityGate.isLoggedIn()==false) {
            ServerApi.logClickEvent("business_workslist", "login") {
            }
            // The login screen is started from ActivityAppCompat.currentActivity() rather than
            // from this activity.
            val intent = Intent(ActivityAppCompat.currentActivity().getApplicationContext(), ViewLoginAndRegActivity::class.java)
            val bundle= Bundle()
            bundle.putBoolean("is_use_fun_login",true)
            intent.putExtras(bundle)
            ActivityAppCompat.currentActivity().startActivity(intent)
            EventTracker.track(UserSession.nav_event)
        } else{
            val intent = Intent(applicationContext, ViewStudioAddEvaluateActivity::class.java)
            val bundle= Bundle()
            bundle.putString("target_id", (presenter as StudioEvaluateListPresenter).targetId)
            bundle.putString("target_name", targetName)
            bundle.putString("target_pic_link", targetPicLink)
            intent.putExtras(bundle)
            startActivity(intent)
            EventTracker.track(UserSession.nav_event)
        }
    }
    /**
     * Unlike resetList, headerAdded stays true, so the existing header and star summary are kept
     * and the list stays visible; only footers, adapter and nextPk are reset. this inside the
     * lambda is the activity, since a Kotlin lambda has no this of its own.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        dataLoaded = false
        if (footerView != null) findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(footerView)
        if (bottomFooterView != null) findViewById<ListView>(R.id.lv_studio_evaluate_list).removeFooterView(bottomFooterView)
        footerAdded = false

        adapter = StudioEvaluateAdapter(this)

        (presenter as StudioEvaluateListPresenter).nextPk = "first"

        // The spinner is forced on here and only turned off in loadList's callback after the 800
        // ms delay.
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_evaluate_list).isRefreshing = true

        //直接刷新
        Handler().postDelayed({
            (presenter as StudioEvaluateListPresenter).loadList(){
                findViewById<SwipeRefreshLayout>(R.id.srl_studio_evaluate_list).isRefreshing = false
            }
        }, 800)
    }

    /**
     * The presenter is notified before super.onDestroy runs.
     */
    override fun onDestroy() {
        presenter!!.onDestroy()
        super.onDestroy()
    }

    /**
     * Handles back itself and returns true, so the system's default back handling does not run as
     * well after finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var eventBundle = Bundle()
            ServerApi.logEventWithBundle("studio_reviewlist", "back", eventBundle) {
            }
            finish()

            EventTracker.track(UserSession.back_event)

            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
