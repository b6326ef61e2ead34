/*
 * Shows one product from the points store and lets the user exchange M-coins for it or enter its
 * lottery. onCreate takes a product id and an optional exchange id from the launch extras or from
 * a deep link, then passes the extras to a TaskStorePresenter. The page shows a loading panel
 * until bindProductInfo fills it. refreshView attaches the back, not-enough-points and exchange
 * handlers. Confirming an exchange calls the presenter and then shows a success or failure dialog,
 * built by bindExchangeOk or bindExchangeFail. A non-empty exchangeId turns the page into an
 * exchange record: the barcode is shown and the price and buy controls are hidden.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StoreDetailPicAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2 as ItemPublic
import tw.com.lanrizo.model.Book
import tw.com.lanrizo.model.StoreProductDetail
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TaskStorePresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewMyTaskStoreDetailActivity : ActivityAppCompat(), StoreDetailView {

    /**
     * Assigned a TaskStorePresenter in onCreate. The exchange confirm handler casts it back to
     * that type, so any other MainTabPresenter assigned here would make that cast throw.
     */
    lateinit var presenter: MainTabPresenter

    /**
     * Starts as an empty Bundle so loadData can read it when the intent has no extras. It is
     * replaced by the intent's extras, or by deep-link extras when those are not empty.
     */
    var extras: Bundle = Bundle()

    /**
     * Stays empty unless the extras contain "store_product_id". JvmField exposes it as a Java
     * field next to the getStoreProductId function.
     */
    @JvmField
    var storeProductId: String = ""
    fun getStoreProductId() = storeProductId

    /**
     * Read from "exchange_id". When empty, bindProductInfo shows the purchase controls. When set,
     * it shows the barcode and hides the price, remaining count and button row.
     */
    @JvmField
    var exchangeId: String = ""
    fun getExchangeId() = exchangeId

    /**
     * Set to true on the first confirm tap and cleared only inside the fetchDetail callback. While
     * it is true, further confirm taps do nothing.
     */
    var exchanging: Boolean = false

    /**
     * The detail last passed to bindProductInfo. The exchange sheet reads its status to choose
     * between lottery wording (status 4) and exchange wording.
     */
    var productInfo: StoreProductDetail = StoreProductDetail()
        private set

    /**
     * Loaded in onCreate from the saved "widthPixels" setting. It serves as both the width and the
     * height of the square image areas.
     */
    private var screenWidth: Int = 0
    private var vLayoutId: Int = R.layout.act_my_task_store_detail
    /**
     * Runs during construction, before any lifecycle callback. vLayoutId is declared above this
     * block, so it already holds the layout id here; moving the field below the block would pass
     * 0.
     */
    init {
        setContentLayout()
    }

    fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, vLayoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before loadData runs, because loadData calls presenter.onCreate.
        presenter = TaskStorePresenter(this)
        if(intent.extras != null) {
            extras = intent.extras!!
        }

        // Copies both ids out of the extras before calling presenter.onCreate, so the presenter
        // and bindProductInfo see them. A key that is present but holds a null string makes the !!
        // throw.
        val loadData: () -> Unit = {
            val bundle = extras
            if (bundle.containsKey("store_product_id")) {
                storeProductId = bundle.getString("store_product_id")!!
            }
            if (bundle.containsKey("exchange_id")) {
                exchangeId = bundle.getString("exchange_id")!!
            }
            presenter.onCreate(extras)
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // For a deep-link launch, the link is resolved first. The extras are replaced only when
        // the resolved bundle is non-empty; otherwise the intent's own extras are used.
        if (intent.data != null) {
            Navigator.handleDeepLink(intent.data!!) { deepExtras ->
                if (!deepExtras.isEmpty) extras = deepExtras
                loadData()
            }
        } else {
            loadData()
        }
        //狀態列顏色
        ActivityGate.runOnApi21OrElse({
            // Clearing the translucent-status flag and allowing system bar backgrounds lets
            // statusBarColor take effect. The layout-fullscreen flag lets content draw behind the
            // status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ActivityAppCompat.currentActivity().resources.getColor(R.color.my_task_center_status_bar)
        })

        //提示訊自
        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
        // The saved width is a string and must parse as an Int; toInt throws otherwise.
        screenWidth =  PreferenceStore.loadSetting("setting","widthPixels").toInt()
        // The loading panel stays up and the scroll view stays hidden until bindProductInfo swaps
        // them.
        findViewById<LinearLayout>(ViewIds.ll_loading).visibility = View.VISIBLE
        findViewById<ScrollViewVertical>(ViewIds.sv_task_store_detail_main).visibility = View.GONE
    }

    override fun onDestroy() {
        // Lets the presenter release its work before the activity's own teardown runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Reapplies the layout registration on every resume, then notifies the presenter before
        // the base class resumes.
        setContentLayout()
        presenter.onResume()
        super.onResume()
    }

    //返回
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through exitPage, so the key and the on-screen back link use the same
        // Routes.backPage transition. Returning true consumes the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Attaches click handlers only; the views' content is set by bindProductInfo.
     */
    override fun refreshView() {
        //返回
        findViewById<LinearLayout>(ViewIds.ll_my_task_store_detail_back).setOnClickListener {
            exitPage()
        }
        //M幣不夠
        findViewById<LinearLayout>(ViewIds.ll_task_store_detail_not_point).setOnClickListener {
            val json0 = Bundle()
            // Logs the tap with an empty bundle and an empty completion callback before
            // navigating.
            ServerApi.logEventWithBundle("my_task_store_detail","task_center", json0) {

            }
            // Opens the task center from the current activity with an empty extras bundle, then
            // records the page event.
            val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMyTaskCenterActivity::class.java)
            val b = Bundle()
            intent.putExtras(b)
            ActivityAppCompat.currentActivity().startActivity(intent)
            EventTracker.track(Routes.eventPage())
        }

        //使用或兌換
        findViewById<TextView>(ViewIds.tv_task_store_detail_can_change).setOnClickListener {
            // Builds the confirmation sheet in the lambda before show(). Status 4 gets the lottery
            // prompt and button text; every other status gets the exchange wording. The top text
            // and the cancel text both just dismiss the sheet.
            DialogFactory().createFullScreenDismissDialog(R.layout.alert_bottom_task_store_detail_exchange_menu) { dialog ->
                if (productInfo.status == 4) {
                    //抽獎
                    dialog.findViewById<TextView>(ViewIds.tv_bottom_task_store_detail_exchange_menu_fun_top_title).text = "確定要使用嗎？使用後的M幣無法退還唷~"
                    dialog.findViewById<TextView>(ViewIds.tv_task_store_detail_exchange_go).text = "確定抽獎"
                } else {
                    //其他
                    dialog.findViewById<TextView>(ViewIds.tv_bottom_task_store_detail_exchange_menu_fun_top_title).text = "確定要兌換嗎？兌換後的M幣無法退還唷~"
                    dialog.findViewById<TextView>(ViewIds.tv_task_store_detail_exchange_go).text = "確定兌換"
                }
                //取消
                dialog.findViewById<TextView>(ViewIds.tv_task_store_detail_exchange_menu_top).setOnClickListener {
                    dialog.dismiss()
                }
                //取消
                dialog.findViewById<TextView>(ViewIds.tv_task_store_detail_exchange_menu_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                //確定兌換或抽獎
                dialog.findViewById<TextView>(ViewIds.tv_task_store_detail_exchange_go).setOnClickListener {
                    // The flag guard means a second tap while a request is pending is ignored.
                    if (exchanging == false) {
                        exchanging = true
                        val postBusiness = presenter as TaskStorePresenter
                        // In the callback, the sheet is dismissed and the flag cleared, then
                        // result.title picks the follow-up. "ok" shows the success dialog, "fail"
                        // shows the failure dialog, and any other title shows nothing.
                        postBusiness.fetchDetail { result ->
                            dialog.dismiss()
                            exchanging = false
                            if (result.title == "ok") {
                                // Stores "1" in two refresh flags under "refData", which other
                                // screens can read to reload the store list and the user's own
                                // data.
                                PreferenceStore.saveSetting("refData", "is_update_data_point_store_list", "1")
                                PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
                                DialogFactory().createFullScreenRightDialog(R.layout.alert_task_store_product_exchange_ok) { exchangeOkDialog ->
                                    bindExchangeOk(exchangeOkDialog, result)
                                }.show()
                            } else if (result.title == "fail") {
                                DialogFactory().createFullScreenRightDialog(R.layout.alert_task_store_product_exchange_fail) { exchangeFailDialog ->
                                    bindExchangeFail(exchangeFailDialog, result)
                                }.show()
                            }
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * Sizes the success card to 80% of the saved screen width; for example, 1080 gives 864.
     * Constraining all four edges to the parent centers the card, and the 70dp bottom margin lifts
     * it above center.
     */
    private fun bindExchangeOk(dialog: Dialog, result: Book) {
        val sRate = (PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.8).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(sRate, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = DensityTools.helper.dpToPx(70.0f).toInt()
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        dialog.findViewById<FrameLayout>(ViewIds.iv_task_store_product_exchange_ok_main).layoutParams = layoutParams

        // The Book fields are used as they are: author fills the title and publisher fills the
        // description.
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_title).text = result.author
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_descri).text = result.publisher
        // All three optional views are hidden first and then shown by flag. isbn "1" shows the
        // action button with the genre text, and date "1" shows the close link with the language
        // text. For example, isbn "1" with date "0" shows only the action button.
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_active).visibility = View.GONE
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_close).visibility = View.GONE
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_center).visibility = View.GONE

        if (result.isbn == "1") {
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_active).text = result.genre
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_active).visibility = View.VISIBLE
        }

        if (result.date == "1") {
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_close).text = result.language
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_close).visibility = View.VISIBLE
        }

        // Kotlin's and evaluates both comparisons, so the center view appears only when both
        // buttons are visible.
        if ((result.isbn == "1") and (result.date == "1")) {
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_center).visibility = View.VISIBLE
        }

        // result.summary picks the action: "call_photo" dials, "exchange_list" opens the exchange
        // list, and "no_active" or any unlisted value does nothing. The dialog is dismissed after
        // every branch.
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_active).setOnClickListener {
            when(result.summary) {
                "call_photo" -> {
                    //撥打電話
                    val json1 = Bundle()
                    ServerApi.logEventWithBundle("my_task_store_detail","go_exchange_voucher", json1) {

                    }
                    // After logging the same event name as the exchange-list branch, dials the
                    // number passed here through Navigator.
                    Navigator.dialPhone("0212345678")
                }
                "exchange_list" -> {
                    //前往兌換清單
                    val json1 = Bundle()
                    ServerApi.logEventWithBundle("my_task_store_detail","go_exchange_voucher", json1) {

                    }
                    // Opens ViewMyTaskPointChangeActivity from the current activity with empty
                    // extras, then records the page event.
                    val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMyTaskPointChangeActivity::class.java)
                    val b = Bundle()
                    intent.putExtras(b)
                    ActivityAppCompat.currentActivity().startActivity(intent)
                    EventTracker.track(Routes.eventPage())
                }
                "no_active" -> {
                    //不做事件
                }
            }
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_ok_main_close).setOnClickListener {
            dialog.dismiss()
        }

        // The image close button and the close link both only dismiss the dialog.
        dialog.findViewById<ImageButton>(ViewIds.ib_task_store_product_exchange_ok_main_close).setOnClickListener {
            dialog.dismiss()
        }
    }


    /**
     * Unlike the success dialog, the action view here is explicitly cleared and hidden when isbn
     * is not "1". Tapping it only dismisses the dialog and runs no summary action.
     */
    private fun bindExchangeFail(dialog: Dialog, result: Book) {
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_title).text = result.author
        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_descri).text = result.publisher
        if (result.isbn == "1") {
            //具有動作行動
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_active).text = result.genre
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_active).visibility = View.VISIBLE
        } else {
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_active).text = ""
            dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_active).visibility = View.GONE
        }

        dialog.findViewById<TextView>(ViewIds.tv_task_store_product_exchange_fail_main_active).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageButton>(ViewIds.ib_task_store_product_exchange_fail_main_close).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The single exit path; both the back key and the on-screen back link come here.
     */
    fun exitPage() {
        finishPage(Routes.backPage())
    }

    /**
     * An empty title means the product was not found: a toast is shown and the page exits without
     * filling any view. Otherwise every section is filled, and exchangeId decides at the end which
     * controls stay visible.
     */
    fun bindProductInfo(info: StoreProductDetail) {

        this.productInfo = info

        if (info.title == "") {
            //商品找不到
            ToastTools.helper.showToast("商品不存在！")
            exitPage()
        } else {
            // Equal to screenWidth, because the factor is 1.0, so the image area is square; for
            // example, 1080 gives 1080×1080.
            var load_pic_height = (screenWidth * 1.0f).toInt() //圖片高度

            // The barcode is shown only when both the link and exchangeId are non-empty. An empty
            // link hides it. A link with an empty exchangeId leaves the layout's default
            // visibility.
            if (info.barcodeLink == "") {
                //沒有條碼圖
                findViewById<ImageView>(ViewIds.iv_task_store_detail_bar_code_pic_link).visibility = View.GONE
            } else {
                //有條碼圖
                if (exchangeId != "") {
                    //有兌換記錄才顯示條碼圖
                    findViewById<ImageView>(ViewIds.iv_task_store_detail_bar_code_pic_link).visibility = View.VISIBLE

                    val layoutParams = LinearLayout.LayoutParams(screenWidth, load_pic_height)
                    findViewById<ImageView>(ViewIds.iv_task_store_detail_bar_code_pic_link).layoutParams = layoutParams
                    // Loads the barcode with the loading_pic placeholder, sized to the square
                    // area. The listener returns false from both callbacks, so Glide still sets
                    // the image or error itself.
                    val glideLoadRequestOption2 = Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(info.barcodeLink).placeholder(R.drawable.loading_pic)
                    glideLoadRequestOption2.override(screenWidth, load_pic_height).listener(ProductImageLoadListener()).into(findViewById<ImageView>(ViewIds.iv_task_store_detail_bar_code_pic_link))

                    //執行大亮度
                    val layoutParames: WindowManager.LayoutParams = window.attributes
                    // Raises this window's brightness to full while the barcode is shown. The
                    // window attributes must be assigned back for the change to apply.
                    layoutParames.screenBrightness = 1f
                    window.attributes = layoutParames
                }
            }
            // Swaps the loading panel for the content now that a valid product is present.
            findViewById<LinearLayout>(ViewIds.ll_loading).visibility = View.GONE
            findViewById<ScrollViewVertical>(ViewIds.sv_task_store_detail_main).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.tv_my_task_store_detail_head_title).text = info.title //抬頭

            findViewById<TextView>(ViewIds.tv_task_store_detail_title).text = info.title //標題
            // Statuses 1 to 3 show the remaining count and status 4 shows the participant count.
            // Any other status leaves the text as it was.
            if (info.status in 1..3) {
                findViewById<TextView>(ViewIds.tv_task_store_detail_top_right_title).text = "剩" + info.remainCount + "份"
            } else if (info.status == 4) {
                findViewById<TextView>(ViewIds.tv_task_store_detail_top_right_title).text = "有" + info.joinCount + "人參與"
            }

            findViewById<TextView>(ViewIds.tv_task_store_need_point).text = info.needPoint.toString() //M幣
            findViewById<TextView>(ViewIds.tv_task_store_my_point_title).text = "我有 " + info.myPoint + " M幣"

            // Removes thousands separators before parsing, so "1,200" becomes 1200. A myPoint of
            // 800 would then show the not-enough-points row with its underlined link.
            val getPoint = info.needPoint.replace(",", "").toInt()
            // Points equal to the cost hide the not-enough-points row. For example, myPoint 500
            // with needPoint "500" hides it.
            if (info.myPoint >= getPoint) {
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_not_point).visibility = View.GONE
            } else {
                //找點數
                findViewById<TextView>(ViewIds.tv_task_store_detail_not_point_go).paint.flags = Paint.UNDERLINE_TEXT_FLAG
                //M幣顯示
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_not_point).visibility = View.VISIBLE
            }

            findViewById<TextView>(ViewIds.tv_task_store_detail_descri).text = info.description //敘述

            // Shown here, then hidden again at the end when exchangeId is set.
            findViewById<LinearLayout>(ViewIds.ll_task_store_detail_btn_main).visibility = View.VISIBLE
            //使用/兌換
            if (info.canChange == 1) {
                //可以點選
                findViewById<TextView>(ViewIds.tv_task_store_detail_can_change).visibility = View.VISIBLE
                // canChange 1 shows the tappable exchange text, and any other value shows the
                // inert label. Both use changeText.
                findViewById<TextView>(ViewIds.tv_task_store_detail_no_change).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_task_store_detail_can_change).text = info.changeText
            } else {
                //不可點選
                findViewById<TextView>(ViewIds.tv_task_store_detail_can_change).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_task_store_detail_no_change).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_task_store_detail_no_change).text = info.changeText
            }

            // The studio row appears when a name exists. Tapping the name or the arrow opens the
            // studio home only when studioId is also non-empty.
            if (info.studioName != "") {
                //有 工商名稱
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_studio_name_main).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_task_store_detail_info_studio_name).text = info.studioName
                if (info.studioId != "") {
                    //有 工商記錄 id
                    findViewById<ImageView>(ViewIds.tv_task_store_detail_info_studio_name_right).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_task_store_detail_info_studio_name).setOnClickListener {
                        Navigator.openStudioHome(info.studioId)
                    }
                    findViewById<ImageView>(ViewIds.tv_task_store_detail_info_studio_name_right).setOnClickListener {
                        Navigator.openStudioHome(info.studioId)
                    }
                }
            } else {
                //沒有 工商名稱
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_studio_name_main).visibility = View.GONE
            }
            // The lottery and use-period rows are only ever made visible. When their value is
            // empty they keep the layout's default visibility.
            if (info.lotteryYmd != "") {
                //有 開獎日期
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_lottery_ymd_main).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_task_store_detail_info_lottery_ymd).text = info.lotteryYmd
            }
            if (info.useYmd != "") {
                //有 使用期限
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_use_ymd_main).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_task_store_detail_info_use_ymd).text = info.useYmd
            }
            // Joins start and end with "~", so an empty end leaves a trailing "~". Statuses 1 to 3
            // use one row and status 4 uses the other.
            if (info.exchangeStartYmd != "" || info.exchangeEndYmd  != "") {
                //有 開始、結束日期
                val ymd = info.exchangeStartYmd + "~" + info.exchangeEndYmd
                if (info.status in 1..3) {
                    findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_exchange_s_e_ymd_by_1_3_main).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_task_store_detail_info_exchange_s_e_ymd_by_1_3).text = ymd
                } else if (info.status == 4) {
                    findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_exchange_s_e_ymd_by_4_main).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_task_store_detail_info_exchange_s_e_ymd_by_4).text = ymd
                }
            }

            val pagerAdapter = StoreDetailPicAdapter(ActivityAppCompat.currentActivity())
            // The picture pager appears only when there is no barcode link and at least one
            // picture. With a barcode link, the pager is hidden even when pictures exist.
            if (info.barcodeLink == "" && info.picList.size > 0) {
                //沒有條碼圖時 顯示商品圖片
                pagerAdapter.setItems(info.picList as ArrayList<ItemPublic>)
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).adapter = pagerAdapter
                val layoutParams = FrameLayout.LayoutParams(screenWidth, (screenWidth * 1.0f).toInt())
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).layoutParams = layoutParams
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).visibility = View.VISIBLE
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).currentItem = info.picList.size - 1
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).currentItem = 0

                // Dots are added only for two or more pictures, one per picture; for example,
                // three pictures give three dots. The first dot starts with the top_circle image
                // and the rest with the default image.
                if (info.picList.size > 1) {
                    //多張圖時 加上頁面圓點

                    var i = 0
                    for (item in info.picList) {
                        val imageItem = ImageView(ActivityAppCompat.currentActivity())
                        imageItem.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                        if (i == 0) imageItem.setImageResource(R.drawable.business_home_advert_top_circle)
                        else imageItem.setImageResource(R.drawable.business_home_advert_top_circle_def)
                        // Gives each dot 4dp of padding on every side, which sets their spacing.
                        val margin = DensityTools.helper.dpToPx(4.0f).toInt()
                        imageItem.setPadding(margin, margin, margin, margin)
                        findViewById<LinearLayout>(ViewIds.ll_task_store_detail_pic_list_dot_list).addView(imageItem)
                        i++
                    }

                    val pageListener = object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(i: Int) {
                        }
                        // On every scroll callback, the dot whose index equals the reported
                        // position turns red and all others reset. During a drag, that position is
                        // the page at the left edge.
                        override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                            //依目前頁面更新圓點
                            for (j in 0..findViewById<LinearLayout>(ViewIds.ll_task_store_detail_pic_list_dot_list).childCount - 1) {
                                val imgDotItem = findViewById<LinearLayout>(ViewIds.ll_task_store_detail_pic_list_dot_list).getChildAt(j) as ImageView
                                if (j == i) {
                                    // 當前頁面
                                    imgDotItem.setImageResource(R.drawable.business_home_advert_top_circle_red)
                                } else {
                                    // 其他頁面
                                    imgDotItem.setImageResource(R.drawable.business_home_advert_top_circle_def)
                                }
                            }
                        }
                        override fun onPageSelected(i: Int) {
                        }
                    }
                    findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).addOnPageChangeListener(pageListener)
                }
            } else {
                findViewById<DefaultViewPager>(ViewIds.vp_task_store_detail_pic_list).visibility = View.GONE
            }


            // In exchange-record mode, the button row, the remaining or participant count, the
            // price block and the status 1–3 date row are hidden. Otherwise the first three are
            // shown.
            if (exchangeId != "") {
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_btn_main).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_task_store_detail_top_right_title).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.ll_task_store_need_point_info_main).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_info_exchange_s_e_ymd_by_1_3_main).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(ViewIds.ll_task_store_need_point_info_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll_task_store_detail_btn_main).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_task_store_detail_top_right_title).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns false from both callbacks, which leaves Glide's default handling in place: the
     * loaded image or the error drawable is still set on the view.
     */
    class ProductImageLoadListener : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean =
            false

        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean =
            false
    }
}
