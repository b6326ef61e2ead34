/*
 * Shows a studio's offerings in a paged ListView, with a bottom bar that holds the studio's name,
 * cover, star rating, and its call, ask and reservation actions. Tab keys found in productTabMap
 * get the product adapter and layouts, and all other keys get the service adapter. The presenter
 * is created in onCreate and cast to PresenterStudioServiceListImpl wherever paging state is read.
 * It loads pages and calls back into the bind and show methods and bindStudio. Scrolling near the
 * end and pull-to-refresh both call loadServiceList after 800 ms. The adapterBound, headerAdded
 * and footerAdded flags keep the filter, header, footers and adapter from being attached again on
 * later pages.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.ServiceProductAdapter
import tw.com.lanrizo.adapter.StudioServiceAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ProductPairItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ScreenState
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterStudioServiceListImpl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewStudioServiceListActivity : ActivityAppCompat(), ViewCouponCallback {
    /**
     * The layout that applyLayout passes to STATE.setContentLayout. It is applied once while the
     * instance is built and again on every onResume.
     */
    private var layoutRes = R.layout.act_studio_service_list

    init {
        applyLayout()
    }

    //common handler: loads the next page when the list is scrolled near its end
    private val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        // Only an idle scroll state is checked, so a single fling leads to at most one load check.
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The threshold is the active adapter's count minus 4. With 20 loaded rows, a
                // first visible position of 16 or more starts a load. The count comes from
                // productAdapter for product tabs and from serviceAdapter otherwise, so it must
                // match the adapter the show methods bound. While loading is true, no second
                // request starts.
                if (view!!.firstVisiblePosition >= (if (productTabMap().containsKey(tabKey)) productAdapter.getCount() else serviceAdapter.getCount()) - 4 && !loading) {
                    // The flag is set before posting, so idle events that arrive during the 800 ms
                    // wait cannot queue a duplicate load.
                    loading = true
                    //delay post
                    val delayMillis = 800.toLong()
                    // The load runs on this thread's looper after the delay. The presenter's
                    // completion lambda is the only place that clears loading.
                    val handle = Handler()
                    handle.postDelayed({  //callback
                        (presenter as PresenterStudioServiceListImpl).loadServiceList { loading = false }

                    }, delayMillis)
                }
            }
        }

        // Position is checked only when scrolling goes idle, so per-frame scroll events are
        // ignored.
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
    }
    /**
     * The scroll and refresh listeners read this key to pick the active adapter. An empty key is
     * not in productTabMap, so the screen uses the service adapter and layouts.
     */
    @JvmField
    var tabKey = ""
    fun setTabKey(v: String) { tabKey = v }
    /** The business types whose services are products shown two to a row: only "2018". */
    fun productTabMap(): HashMap<String, Boolean> = hashMapOf("2018" to true)
    /**
     * Returns the same single entry as productTabMap, built again on each read.
     */
    val lookupTable: HashMap<String, Boolean> get() = productTabMap()
    /**
     * The same steps as the back-key branch of onKeyDown. It logs with an empty bundle, finishes
     * the activity, then tracks the back screen.
     */
    private val backClickListener = View.OnClickListener {
        // back button event handler
        var params = Bundle()
        ServerApi.logEventWithBundle("studio_servicelist", "back", params) {
        }
        finish()
        EventTracker.track(Routes.UserSession.backScreen())
    }

    //refresh handler
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Pull-to-refresh resets everything. Clearing adapterBound makes the next show call
            // bind the new adapter and reapply the filter. The new adapter drops the loaded rows.
            // "first" restarts paging. headerAdded stays true, so the header is not added again;
            // the footers come off and the loading footer is added again.
            adapterBound = false
            // Both footers are removed before footerAdded is cleared, so the next show call leaves
            // the list with exactly one loading footer.
            if (footerView != null) findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(footerView)
            if (bottomFooterView != null) findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(bottomFooterView)
            footerAdded = false
            // Only the adapter for the current tab is replaced. The other adapter keeps its rows
            // but is never bound while this tab is shown.
            if (productTabMap().containsKey(tabKey)) {
                productAdapter = ServiceProductAdapter(this@ViewStudioServiceListActivity)
            } else {
                serviceAdapter = StudioServiceAdapter(this@ViewStudioServiceListActivity)
            }
            (presenter as PresenterStudioServiceListImpl).nextPageKey = "first"
            // The spinner is turned on here by hand and is turned off only in the load callback,
            // after the first page arrives.
            findViewById<SwipeRefreshLayout>(R.id.srl_studio_service_list).isRefreshing = true
            //delay post
            val delayMillis = 800.toLong()
            val handle = Handler()
            handle.postDelayed({  //callback
                (presenter as PresenterStudioServiceListImpl).loadServiceList {
                    findViewById<SwipeRefreshLayout>(R.id.srl_studio_service_list).isRefreshing = false
                }

            }, delayMillis)
        }
    }
    /**
     * Both adapters are built when the instance is constructed. Only the one matching tabKey gets
     * bound, and refresh replaces it.
     */
    private var serviceAdapter: StudioServiceAdapter = StudioServiceAdapter(this)
    private var productAdapter: ServiceProductAdapter = ServiceProductAdapter(this)
    /**
     * Set in bindStudio to the studio's phone, or to the backup number when that is empty. It may
     * hold "number,extension".
     */
    var phone = ""
        private set
    /**
     * Set in onCreate, and onResume and onDestroy rely on it. Paging state is reached by casting
     * to PresenterStudioServiceListImpl, so any other MainTabPresenter would throw at those casts.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Header, loading footer and end footer views are kept so that later calls can remove the
     * exact instances they added.
     */
    private var headerView: View? = null
    private var footerView: View? = null
    private var bottomFooterView: View? = null
    private var detailsBound: Boolean = false
    /**
     * True from the moment a scroll-triggered load is posted until its completion lambda runs.
     */
    private var loading: Boolean = false
    /**
     * False after creation and after each refresh. While it is false, the next show call sets the
     * filter, attaches the header and footer, and binds the adapter.
     */
    private var adapterBound: Boolean = false
    /**
     * Once set, this stays true across refreshes, so the header inflated on the first bind stays
     * for the rest of the activity.
     */
    private var headerAdded: Boolean = false
    /**
     * Cleared by refresh together with the footer removal, so that one new loading footer gets
     * added.
     */
    private var footerAdded: Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // presenter - with parameters
        presenter = PresenterStudioServiceListImpl(this)
        // The presenter receives the intent extras before the refresh layout is configured.
        presenter!!.onCreate(intent.extras)
        // The refresh spinner appears between 120 dp and 140 dp from the top instead of the
        // default offset.
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_service_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_service_list).setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
        )

        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)

    }

    /**
     * Delegates to the STATE holder, which forwards to ActivityAppCompat's static helper.
     */
    override fun applyLayout() {
        STATE.setContentLayout(this, layoutRes)
    }

    override fun onDestroy() {
        // The presenter is torn down before the base class finishes destroying the activity.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is applied again before the presenter resumes, and the base class resumes
        // last.
        applyLayout()
        presenter!!.onResume()
        super.onResume()
    }

    override fun refreshView() {
        // Views are looked up by id, so this must run after the layout is set, or the listeners
        // attach to views that are no longer shown.
        findViewById<ListView>(R.id.lv_studio_service_list).setOnScrollListener(scrollListener)
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_service_list).setOnRefreshListener(refreshListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_studio_service_list_prev).setOnClickListener(backClickListener)

    }

    override fun bindServiceList(items: ArrayList<Record2>) {
        // Adds the service header only if none was recorded. headerAdded is not set here, so the
        // first show call removes this header and inflates a new one.
        if (!headerAdded) {
            if (headerView != null) {
                findViewById<ListView>(R.id.lv_studio_service_list).removeHeaderView(headerView)
            }
            // Inflated with no parent and added as not selectable, so taps on the header are not
            // list clicks.
            headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_header, null, false)
            findViewById<ListView>(R.id.lv_studio_service_list).addHeaderView(headerView, null, false)
        }
        findViewById<ListView>(R.id.lv_studio_service_list).adapter = serviceAdapter
    }

    override fun showServiceItems(items: ArrayList<Record2>) {
        // Every record must be a ServiceItem. The cast is unchecked, so another Record2 type
        // throws only when the loop reads it as ServiceItem.
        for (item in items as ArrayList<ServiceItem>) {
            serviceAdapter.addItem(item)
        }
        // Rows are appended across pages, and the notify runs for every page, including the one
        // that first binds the adapter.
        serviceAdapter.notifyDataSetChanged()

        if (!adapterBound) {
            // Runs once per bind cycle, applying the presenter's targetId to the service adapter.
            serviceAdapter.setFilterText((presenter as PresenterStudioServiceListImpl).targetId)
            if (!headerAdded) {
                if (headerView != null) {
                    findViewById<ListView>(R.id.lv_studio_service_list).removeHeaderView(headerView)
                }
                headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_header, null, false)
                findViewById<ListView>(R.id.lv_studio_service_list).addHeaderView(headerView, null, false)
            }
            if (!footerAdded) {
                // The loading footer shown while more pages may follow.
                footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_footer, null, false)
                findViewById<ListView>(R.id.lv_studio_service_list).addFooterView(footerView)
            }

            // The adapter is bound after the header and footer are added.
            findViewById<ListView>(R.id.lv_studio_service_list).adapter = serviceAdapter

            this.adapterBound = true
            this.headerAdded = true
            this.footerAdded = true


        }
        // An empty nextPageKey means the last page has arrived, so the loading footer gives way to
        // the end footer. Later calls with an empty key inflate the end footer again in place of
        // the old one.
        if ((presenter as PresenterStudioServiceListImpl).nextPageKey == "") {
            showServiceBottomFooter()
        }
        // The title shows the presenter's totalCount followed by a fixed suffix; for example, 35
        // becomes "35筆方案".
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = (presenter as PresenterStudioServiceListImpl).totalCount.toString() + "筆方案"
    }

    override fun showProductItems(items: ArrayList<Record2>) {
        // Same rule as the service list: only ProductPairItem records may be passed.
        for (item in items as ArrayList<ProductPairItem>) {
            productAdapter.addItem(item)
        }
        productAdapter.notifyDataSetChanged()

        if (!adapterBound) {
            // Products use setFilter where services use setFilterText, and both receive targetId.
            productAdapter.setFilter((presenter as PresenterStudioServiceListImpl).targetId)
            if (!headerAdded) {
                if (headerView != null) {
                    findViewById<ListView>(R.id.lv_studio_service_list).removeHeaderView(headerView)
                }
                // The product header layout is used in place of the service header, in the same
                // spot.
                headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_header_product, null, false)
                findViewById<ListView>(R.id.lv_studio_service_list).addHeaderView(headerView, null, false)
            }
            if (!footerAdded) {
                footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_footer_product, null, false)
                findViewById<ListView>(R.id.lv_studio_service_list).addFooterView(footerView)
            }

            findViewById<ListView>(R.id.lv_studio_service_list).adapter = productAdapter

            this.adapterBound = true
            this.headerAdded = true
            this.footerAdded = true
        }
        if ((presenter as PresenterStudioServiceListImpl).nextPageKey == "") {
            showProductBottomFooter()
        }
        // Same as the service title, with the product suffix.
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = (presenter as PresenterStudioServiceListImpl).totalCount.toString() + "筆商品"

    }

    /**
     * Both footers are removed before a new end footer is added, so repeated calls leave one end
     * footer. footerView stays set, so a later refresh removes it again.
     */
    fun showServiceBottomFooter() {
        if (footerView != null) {
            findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(footerView)
        }
        if (bottomFooterView != null) {
            findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(bottomFooterView)
        }
        bottomFooterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_footer_bottom, null, false)
        findViewById<ListView>(R.id.lv_studio_service_list).addFooterView(bottomFooterView)
    }

    /**
     * The product version of showServiceBottomFooter, using the product end-footer layout.
     */
    fun showProductBottomFooter() {
        if (footerView != null) {
            findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(footerView)
        }
        if (bottomFooterView != null) {
            findViewById<ListView>(R.id.lv_studio_service_list).removeFooterView(bottomFooterView)
        }
        bottomFooterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_service_list_footer_bottom_product, null, false)
        findViewById<ListView>(R.id.lv_studio_service_list).addFooterView(bottomFooterView)
    }

    /**
     * Fills the bottom bar from b: name, cover, rating and review count, reservation entry, call
     * dialog and ask button. The bar is made visible only at the end.
     */
    fun bindStudio(b: ScreenState) {
        // Screen size is read from stored settings, and toInt throws if a stored value is not a
        // whole number.
        var screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        var screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()


        findViewById<TextView>(R.id.tv_studio_name_all_bottom).text = b!!.alias

        // The cover side is 18% and then 53% of the screen width. On a 1080 px screen that is 194
        // px, then 102 px square.
        var ivW = (screenWidth * 0.18).toInt()
        ivW = (ivW * 0.53).toInt()
        var coverParams = LinearLayout.LayoutParams(ivW, ivW, 0F)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setLayoutParams(coverParams)

        // Loaded through the application context of STATE.current(), resized to ivW by ivW and
        // center-cropped, with a placeholder shown until the image arrives.
        Glide.with(STATE.current().getApplicationContext())
                .load(b.coverUrl)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(ivW, ivW)
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))
        // The English locale keeps the decimal point as "." whatever the device locale, so 4.0
        // shows as "4.0".
        findViewById<TextView>(R.id.tv_evaluate02_star_str).text = String.format(Locale.ENGLISH, "%.1f", b.opacity)
        findViewById<TextView>(R.id.tv_evaluate02_count).text = "(" + b.zoom.toInt() + ")"

        // With a review count of zero, the rating and count are hidden and the no-evaluation text
        // is shown in their place.
        if (b.zoom.toInt() == 0) {
            findViewById<TextView>(R.id.tv_evaluate02_star_str).visibility = View.GONE
            findViewById<TextView>(R.id.tv_evaluate02_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_evaluate02_count).visibility = View.VISIBLE
        }

        // The leading star is lit only when the review count is positive, whatever the rating.
        findViewById<ImageView>(R.id.iv_start02_00).setImageResource(if (b.zoom.toInt() > 0) {
            R.drawable.start
        } else {
            R.drawable.start_def
        })

        // full stars up to the whole part of the rating, a half star for any remainder
        when (Math.floor(b.opacity.toDouble()).toInt()) {
            0 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(if (b.opacity - 0 > 0) {
                    R.drawable.start_half
                } else {
                    R.drawable.start_def
                })

                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(if (b.opacity - 1 > 0) {
                    R.drawable.start_half
                } else {
                    R.drawable.start_def
                })
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(if (b.opacity - 2 > 0) {
                    R.drawable.start_half
                } else {
                    R.drawable.start_def
                })
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(if (b.opacity - 3 > 0) {
                    R.drawable.start_half
                } else {
                    R.drawable.start_def
                })
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)

            }
            4 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(if (b.opacity - 4 > 0) {
                    R.drawable.start_half
                } else {
                    R.drawable.start_def
                })
            }
            // Any value from 5 up to below 6 lights all five stars, with no half star.
            5 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start)
            }
        }

        // Marks that the bottom bar has been filled.
        detailsBound = true
        findViewById<LinearLayout>(R.id.ll_bottom_ask).post(Runnable {


        })
        // The reservation tips are hidden on every bind, and the call button hides them again when
        // tapped.
        findViewById<LinearLayout>(R.id.ll_reservation_tips).visibility = View.GONE
        // The reservation entry is shown only when b.isReady holds and the stored role is not "2".
        // It takes the place of the cover picture.
        if (b.isReady && PreferenceStore.loadSetting("login_data", "role") != "2") {

            findViewById<LinearLayout>(R.id.ll_venue_table_list_reservation).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).visibility = View.GONE
            // reservation click event handler
            findViewById<LinearLayout>(R.id.ll_venue_table_list_reservation).setOnClickListener {
                // click event handler
                var params = Bundle()

                ServerApi.logClickEvent("studio_servicelist", "bottom_reservation_studio_2004") {
                }
                params.putString("other_type","reservation")
                // Opens the message screen for targetId, with other_type set to reservation.
                Navigator.openMsgDetail((presenter as PresenterStudioServiceListImpl).targetId, b.alias, false,"",params)
            }
        }

        phone = b.phone
        // When phone is still empty after this fallback, the call button shows a toast instead of
        // the dialog.
        if (phone == "") {
            phone = b.backupPhone
        }
        findViewById<ImageButton>(R.id.ib_phone_call).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_reservation_tips).visibility = View.GONE
            // click event handler
            ServerApi.logClickEvent("studio_servicelist", "call_studio") {
            }

            if (phone == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
            } else {
                DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { it ->
                    val dialog = it
                    var msg = phone
                    // "number,extension" when an extension is given
                    var phones = msg.split(",")
                    // The message text is 80% of the stored screen width, so a 1080 px screen
                    // gives 864 px.
                    var screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                    var tvMsgParams = LinearLayout.LayoutParams((screenWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0F)
                    it.findViewById<TextView>(R.id.tv_studio_call_msg).setLayoutParams(tvMsgParams)
                    // Only exactly two parts count as number plus extension. "0212345678,123"
                    // shows both parts and a reminder to dial the extension. Three or more parts
                    // show only the first.
                    if (phones.size == 2) {
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0] + " 轉 " + phones[1]
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 " + phones[1])
                    } else {
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0]
                    }

                    it.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                        ServerApi.logClickEvent("studio_servicelist", "to_call_studio") {
                        }
                        // Dials only the part before the comma, so the extension has to be keyed
                        // in after the call connects.
                        Navigator.dialPhone(phones[0])
                    }
                    it.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                }.show()
            }
        }


        // The ask button, and taps on the name and cover that open the studio home, are wired up
        // only when b.isActive holds.
        if (b.isActive) {
            findViewById<Button>(R.id.bt_service_list_ask).visibility = View.VISIBLE
            findViewById<Button>(R.id.bt_service_list_ask).setOnClickListener {
                // click event handler
                ServerApi.logClickEvent("studio_servicelist", "ask_studio") {
                }

                var params = Bundle()
                Navigator.openMsgDetail((presenter as PresenterStudioServiceListImpl).targetId, b.alias, false,"",params)
            }
            findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener {
                Navigator.openStudioHome((presenter as PresenterStudioServiceListImpl).targetId)
            }
            findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setOnClickListener {
                Navigator.openStudioHome((presenter as PresenterStudioServiceListImpl).targetId)
            }
        } else {
            findViewById<Button>(R.id.bt_service_list_ask).visibility = View.GONE
        }

        // Shown only after every field and listener above has been set.
        findViewById<LinearLayout>(R.id.ll_bottom_ask).visibility = View.VISIBLE
    }

    /**
     * The back key takes the same log, finish and track steps as the header back button and
     * consumes the event. Other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            var params = Bundle()

            ServerApi.logEventWithBundle("studio_servicelist", "back", params) {
            }
            this@ViewStudioServiceListActivity.finish()
            EventTracker.track(Routes.UserSession.backScreen())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}

// The screen holder under the name this screen calls it by
private object STATE {
    /**
     * Forwards layout setup and the current-activity lookup to ActivityAppCompat's static helpers,
     * under the names this screen uses.
     */
    fun setContentLayout(activity: ActivityAppCompat, layoutId: Int) = ActivityAppCompat.setActivityWithLayout(activity, layoutId)
    fun current(): ActivityAppCompat = ActivityAppCompat.currentActivity()
}

// The studio's basic info under the names this screen reads it by
private val ScreenState.isReady get() = ready
/**
 * These map ScreenState fields to the names bindStudio reads: isReady is ready, isActive is
 * active, coverUrl is summary, phone is owner, and backupPhone is parent.
 */
private val ScreenState.isActive get() = active
private val ScreenState.coverUrl get() = summary
private val ScreenState.phone get() = owner
private val ScreenState.backupPhone get() = parent
