/*
 * Turns a list of service products into the rows of a business service list, and binds each row to
 * its view. loadItems wraps the caller's rows with a header, optional more-info rows, active-info
 * banners, a matchmaking prompt and a loading footer. appendItem and appendItemWithTips extend
 * that list page by page, and trackVisibleItems reports product exposure as the user scrolls. The
 * header, banner and matchmaking rows take their content from adapter fields such as activeInfo,
 * headerTips, moreInfo and businessType, so these fields must be set before loadItems and before
 * binding. Clicks log events through ServerApi and then open the login, matchmaking, theme
 * pavilion, URL or studio service screens.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessServiceMatchmakingHolder
import tw.com.lanrizo.holder.BusinessServiceProductFooterHolder
import tw.com.lanrizo.holder.BusinessServiceProductListHolder
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.ServiceProductActiveInfoHolder
import tw.com.lanrizo.holder.ServiceProductCountHolder
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.item.ItemBusinessServiceListV2Product
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.NetworkUtil
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * Each row's kind decides both its layout and its bind branch. Header, footer, product and
 * more-info rows are cast to ItemBusinessServiceListV2Product and read their own fields. Banner
 * and matchmaking rows carry no data of their own and read adapter fields instead.
 */
class ServiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Once loadItems has run, the list holds the header first, then an optional top-tips row, then
     * the source rows with banner and matchmaking rows between them, then either a button row or a
     * loading footer.
     */
    lateinit var items: ArrayList<Slot2>
    lateinit var act: AppCompatActivity
    /**
     * Holds 0 until the first bind, which reads the stored widthPixels setting once. Banner and
     * product image sizes are derived from it.
     */
    private var screenWidth = 0
    /**
     * When true, the header uses its search top line, and loadItems inserts no banner or
     * matchmaking rows.
     */
    var searchMode = false
    var keyword = ""
    var searchText = ""
    var businessType = ""
    var showTopPadding = true
    var filter = TimedPromo()
    var sortSettings = Banner()
    /**
     * Backs every banner row. path is the title, host the description and token the link text. url
     * is matched against "page" or "link" to pick the click target. enabled chooses five banner
     * slots instead of one, and a non-empty path is required for any banner at all.
     */
    var activeInfo = LinkRecord()

    /**
     * The adapter passes in a callback that hides the more-info loading spinner. The host must
     * call it once the extra results are loaded, or the spinner stays visible.
     */
    var showMoreListener: (() -> Unit) -> Unit = {}
    /**
     * Called from the header's where-text click, after the find_where2 event is logged.
     */
    var onWhereClick: () -> Unit = {}

    var onItemSelected: (tag: Badge) -> Unit = {}

    /**
     * A non-empty topTips adds a tips row before the products. A non-empty btnTitle adds a button
     * row after them in place of the loading footer.
     */
    var moreInfo = MoreInfo()
    /**
     * Supplies the header's where-title and the tips block. The tips block needs both tipsTitle
     * and tipsDescri to be non-empty.
     */
    var headerTips = OtherInfo()

    /**
     * Starts with no rows, so the list is empty until loadItems or an append call fills it.
     */
    constructor(act: AppCompatActivity) {
        this.act = act
        this.items = ArrayList()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The row's kind is returned unchanged, so the ViewTypes constants double as row kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return this.items[position].kind
    }

    /**
     * Any unknown type falls back to the product layout. onBindViewHolder has no branch for such a
     * type, so that row is left unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.productHeader) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_product_header, parent, false)
            return ServiceProductCountHolder(view)
        } else if (viewType == ViewTypes.matchmaking) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_matchmaking, parent, false)
            return BusinessServiceMatchmakingHolder(view)
        } else if (viewType == ViewTypes.productFooter) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_product_footer, parent, false)
            return BusinessServiceProductFooterHolder(view)
        } else if (viewType == ViewTypes.productActiveInfo) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_product_active_info, parent, false)
            return ServiceProductActiveInfoHolder(view)
        } else if (viewType == ViewTypes.product) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_product, parent, false)
            return BusinessServiceProductListHolder(view)
        } else if (viewType == ViewTypes.listMoreInfo) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_more_info, parent, false)
            return MoreInfoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_service_list_product, parent, false)
            return BusinessServiceProductListHolder(view)
        }
    }

    /**
     * A logged-out user is logged as a login click and sent to the login screen with
     * is_use_fun_login set. A logged-in user opens matchmaking with w_bt set to businessType, and
     * match_start_btn is logged with the same value. Both paths track the member page.
     */
    fun startMatchmaking() {
        if (!ActivityGate.isLoggedIn()) {
            ServerApi.logClickEvent("business_servicelist", "login") {}
            val intent = Intent(act.applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            act.startActivity(intent)
            EventTracker.track(Routes.UserSession.memberPage)
        } else {
            val intent = Intent(act.applicationContext, ViewMatchmakingActivity::class.java)
            val bundle = Bundle()
            bundle.putString("w_bt", businessType)
            intent.putExtras(bundle)
            act.startActivity(intent)
            EventTracker.track(Routes.UserSession.memberPage)
            var data = Bundle()
            data.putString("w_bt", businessType)
            ServerApi.logEventWithBundle("business_servicelist", "match_start_btn", data) {}
        }
    }

    /**
     * Skips the login check. Its only caller in this adapter reaches it after the matchmaking
     * fetch has returned records.
     */
    fun openMatchmakingDetail() {
        val intent = Intent(act.applicationContext, ViewMatchmakingDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("w_bt", businessType)
        intent.putExtras(bundle)
        act.startActivity(intent)
        EventTracker.track(Routes.UserSession.memberPage)
    }

    /**
     * Dispatches on the row's view type, and each branch casts the holder to the class that
     * onCreateViewHolder made for that type. Views are recycled, so each branch sets visibility
     * and listeners on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 0 marks the width as not yet loaded. Once it has a value it is never read again, even if
        // the stored setting changes.
        if (screenWidth == 0) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        if (getItemViewType(position) == ViewTypes.productHeader) {
            val ak = holder as ServiceProductCountHolder
            val obj = items[position] as ItemBusinessServiceListV2Product
            // The count text and the two lines around it are shown or hidden together, driven by
            // showCount.
            if (obj.showCount) {
                ak.iv_count_top_line_product.visibility = View.VISIBLE
                ak.iv_count_bottom_line_product.visibility = View.VISIBLE
                ak.tv_count_product.visibility = View.VISIBLE
            } else {
                ak.iv_count_top_line_product.visibility = View.GONE
                ak.iv_count_bottom_line_product.visibility = View.GONE
                ak.tv_count_product.visibility = View.GONE
            }
            ak.tv_count_product.text = obj.countText

            // In search mode only the search top line is shown. Otherwise the normal top line gets
            // 150dp of top padding (450px at density 3), or no padding with its height fixed at
            // 13dp through new layout params.
            if (searchMode) {
                ak.tv_service_list_top_line_product.visibility = View.GONE
                ak.tv_service_list_top_line_for_search_product.visibility = View.VISIBLE
            } else {
                ak.tv_service_list_top_line_product.visibility = View.VISIBLE
                ak.tv_service_list_top_line_for_search_product.visibility = View.GONE

                if (showTopPadding) {
                    ak.tv_service_list_top_line_product.setPadding(0, DensityTools.helper.dpToPx(150.0f).toInt(), 0, 0)
                } else {
                    ak.tv_service_list_top_line_product.setPadding(0, 0, 0, 0)
                    ak.tv_service_list_top_line_product.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(13.0f).toInt())
                }
            }

            // COVID-19 警語一律隱藏
            ak.il_covid_precaution_main.visibility = View.GONE
            CovidPrecautionRepo.shared.isShowPrecaution

            // With a where-title, the text and click handler are prepared. Clicking logs
            // find_where2 and then calls onWhereClick. The count text is centered in both cases.
            if (headerTips.findWhereTitle != "") {
                ak.tv_count_where.text = headerTips.findWhereTitle
                ak.tv_count_where.visibility = View.GONE
                ak.tv_count_where.setOnClickListener {
                    ServerApi.logEventWithBundle("business_servicelist", "find_where2", Bundle()) {}
                    onWhereClick.invoke()
                }
                ak.tv_count_product.gravity = Gravity.CENTER
            } else {
                ak.tv_count_where.visibility = View.GONE
                ak.tv_count_product.gravity = Gravity.CENTER
            }

            // The tips block appears only when both the title and the description are present. If
            // either one is empty, the whole block is hidden.
            if (headerTips.tipsTitle == "" || headerTips.tipsDescri == "") {
                ak.ll_header_tips_info.visibility = View.GONE
            } else {
                ak.ll_header_tips_info.visibility = View.VISIBLE
                ak.tv_header_tips_title.text = headerTips.tipsTitle

                // Posting to the title view delays the work until after its layout pass, so its
                // width is measured and not 0. The Handler adds a further 10ms and runs on the
                // main looper, since post callbacks run there.
                ak.tv_header_tips_title.post {
                    // 等標題量好寬度後，讓說明文字首行縮排到標題之後
                    Handler().postDelayed({
                        val tmpText = headerTips.tipsDescri.toString()
                        val spannableString = SpannableString(tmpText)
                        // Example: a 120px title at density 3 gives 120 + 18 = 138px. The
                        // description's first line starts 138px in, clear of the title, and later
                        // lines start at 0.
                        val width = ak.tv_header_tips_title.width + DensityTools.helper.dpToPx(6.0f).toInt()
                        val standard = LeadingMarginSpan.Standard(width, 0)
                        // The span covers the whole description. LeadingMarginSpan indents the
                        // first line of each paragraph, so each newline in the text starts another
                        // indented first line.
                        spannableString.setSpan(standard, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        ak.tv_header_tips_descri.text = spannableString
                    }, 10L)
                }
            }

        } else if (getItemViewType(position) == ViewTypes.productFooter) {
            val aj = holder as BusinessServiceProductFooterHolder
            val obj = this.items[position] as ItemBusinessServiceListV2Product
            // Loading and bottom-reached are separate flags, so the footer can show either one,
            // both or neither.
            aj.tv_business_service_footer_loading_product.visibility =  if (obj.showLoading) View.VISIBLE else View.GONE
            aj.tv_business_service_footer_is_bottom_product.visibility = if (obj.isBottom) View.VISIBLE else View.GONE
        } else if (getItemViewType(position) == ViewTypes.matchmaking) {
            val ah = holder as BusinessServiceMatchmakingHolder
            // Fetches matchmaking data on every bind. When the callback runs, whatever it returns,
            // it shows the container and the start button and hides the use button.
            ServerApi.fetchMatchmakingData(businessType) {
                ah.ll_matchmaking_main.visibility = View.VISIBLE
                ah.tv_business_service_list_matchmaking.visibility = View.VISIBLE
                ah.tv_business_service_list_matchmaking_use.visibility = View.GONE
            }

            ah.tv_business_service_list_matchmaking.setOnClickListener {
                startMatchmaking()
            }

            // 配對記錄，跳轉到配對記錄頁面
            ah.tv_business_service_list_matchmaking_use.setOnClickListener {
                // Fetches again on each click. With no records it goes through startMatchmaking,
                // so a logged-out user still meets the login check. With records it opens the
                // detail page.
                ServerApi.fetchMatchmakingData(businessType) { records ->
                    if (records.isEmpty()) {
                        startMatchmaking()
                    } else {
                        openMatchmakingDetail()
                    }
                }
            }
        } else if (getItemViewType(position) == ViewTypes.productActiveInfo) {
            val ai = holder as ServiceProductActiveInfoHolder
            // Binds text from adapter-level activeInfo, so every banner row shows the same
            // content.
            ai.tv_service_list_product_active_info_title.text = activeInfo.path
            ai.tv_service_list_product_active_info_descri.text = activeInfo.host
            ai.tv_service_list_product_active_info_link.text = activeInfo.token
            if (activeInfo.host == "") {
                ai.tv_service_list_product_active_info_descri.visibility = View.GONE
            }
            // 圖片顯示
            when (activeInfo.url) {
                "page" -> {
                    // The banner is the screen width less 72dp, at a height ratio of 80:305.
                    // Example: a 1080px screen at density 3 gives 1080 - 216 = 864px wide and 864
                    // * 80 / 305 = 226px high.
                    val width = screenWidth - DensityTools.helper.dpToPx(72.0f).toInt()
                    val height = (width * 80f / 305f).toInt()
                    // Uses the Glide 3 request API. Both listener methods return false, so Glide
                    // still sets the image or error drawable itself. The bitmap is center-cropped
                    // first and then given rounded corners.
                    Glide.with(act.applicationContext)
                            .load(activeInfo.format)
                            .override(width, height)
                            .listener(object : RequestListener<String, GlideDrawable> {
                                override fun onException(e: Exception?, s: String?, k: Target<GlideDrawable>?, b: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: GlideDrawable?, s: String?, k: Target<GlideDrawable>?, b: Boolean, b2: Boolean): Boolean {
                                    return false
                                }
                            })
                            .bitmapTransform(
                                *arrayOf<Transformation<android.graphics.Bitmap>>(
                                    CenterCrop(act),
                                    RoundedCornersTransform(act, DensityTools.helper.dpToPx(6.0f).toInt(), 0, 0)
                                )
                            )
                            .into(ai.iv_service_list_product_active_info_pic_link)
                    ai.iv_service_list_product_active_info_pic_link.visibility = View.VISIBLE
                    // The link text and the image both open the theme pavilion with
                    // activeInfo.mode as its id. Only the image click also logs a click event
                    // keyed by priority.
                    ai.tv_service_list_product_active_info_link.setOnClickListener {
                        val intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("theme_pavilion_id", activeInfo.mode)
                        intent.putExtras(bundle)
                        act.startActivity(intent)
                        EventTracker.track(Routes.UserSession.contentPage)
                    }

                    ai.iv_service_list_product_active_info_pic_link.setOnClickListener {
                        ServerApi.logClickEvent("", activeInfo.priority) {}
                        val intent = Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("theme_pavilion_id", activeInfo.mode)
                        intent.putExtras(bundle)
                        act.startActivity(intent)
                        EventTracker.track(Routes.UserSession.contentPage)
                    }
                }
            }
            // 連結 url
            when (activeInfo.url) {
                "link" -> ai.tv_service_list_product_active_info_link.setOnClickListener {
                    // The "link" case opens the in-app URL page. It passes user as the link,
                    // password as the title and region as the share link. "page" and "link"
                    // exclude each other, so only one of the two when blocks sets the link's
                    // listener.
                    val intent = Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("link", activeInfo.user)
                    bundle.putString("title", activeInfo.password)
                    bundle.putString("share_link", activeInfo.region)
                    bundle.putString("type", "link")
                    intent.putExtras(bundle)
                    act.startActivity(intent)
                    EventTracker.track(Routes.UserSession.contentPage)
                }
            }

        } else if (getItemViewType(position) == ViewTypes.product) {
            // Each product row holds a left and a right product. A side whose serviceId is empty
            // is left unbound.
            val item: ItemBusinessServiceListV2Product = items[position] as ItemBusinessServiceListV2Product
            val al = holder as BusinessServiceProductListHolder

            val inL = item.leftProduct
            val inR = item.rightProduct

            // INVISIBLE, unlike GONE, keeps the column's space. A row with only a left product
            // therefore keeps that product in the left column, and an empty side stays blank after
            // recycling.
            al.ll_business_service_list_product_left.visibility = View.INVISIBLE
            al.ll_business_service_list_product_right.visibility = View.INVISIBLE

            // The image box is a fixed fraction of the screen width. Example: a 1000px screen
            // gives 422 x 288px. The frame, border and image all use these sizes.
            val picLayoutWidth: Int = (screenWidth * 0.42222222222222f).toInt()
            val picLayoutHeight: Int = (screenWidth * 0.28888888888889f).toInt()

            val picWidth: Int = (screenWidth * 0.42222222222222f).toInt()
            val picHeight: Int = (screenWidth * 0.28888888888889f).toInt()

            val tmpLayoutParams = FrameLayout.LayoutParams(picWidth, picHeight)
            tmpLayoutParams.gravity = Gravity.CENTER

            // Left portion
            if (inL.serviceId != "") {
                al.tv_business_service_list_product_left_tag_title.visibility = View.GONE
                if (inL.tagTitle != "") {
                    al.tv_business_service_list_product_left_tag_title.visibility = View.VISIBLE
                }
                al.tv_business_service_list_product_left_tag_title.text = inL.tagTitle

                al.iv_business_service_list_product_left_pic.layoutParams = tmpLayoutParams
                // The loading_pic background shows until onResourceReady clears it to transparent.
                // If the load fails, the placeholder stays.
                al.iv_business_service_list_product_left_pic.setBackgroundResource(R.drawable.loading_pic)
                // The left image is fitted inside the box, while the right image below is
                // center-cropped to fill it. Both get 5dp rounded corners.
                val requestBuilder = Glide.with(act.applicationContext)
                    .load(inL.imageUrl)
                    .override(picWidth, picHeight)
                    .bitmapTransform(*arrayOf<Transformation<android.graphics.Bitmap>>(FitCenter(act.applicationContext),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)))

                requestBuilder.listener(object: RequestListener<String, GlideDrawable> {
                    override fun onException(e: Exception?, s: String?, k: Target<GlideDrawable>?, b: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: GlideDrawable?, s: String?, k: Target<GlideDrawable>?, b: Boolean, b2: Boolean): Boolean {
                        al.iv_business_service_list_product_left_pic.setBackgroundResource(R.color.transparent)
                        return false
                    }
                })
                    .into(al.iv_business_service_list_product_left_pic)

                al.fl_business_service_list_product_left_pic.layoutParams = LinearLayout.LayoutParams(picLayoutWidth, picLayoutHeight)
                al.iv_business_service_list_product_left_border.layoutParams = FrameLayout.LayoutParams(picLayoutWidth, picLayoutHeight)

                al.ll_business_service_list_product_left.visibility = View.VISIBLE
                al.tv_business_service_list_product_left_title.text = inL.title
                al.tv_business_service_list_product_left_descri.text = inL.descri

                val price: String
                // The price-go marker appears only when price differs from priceMax. The price
                // text itself is the same in both branches.
                if (inL.price == inL.priceMax) {
                    price = inL.price
                    al.tv_business_service_list_product_left_price_go.visibility = View.GONE
                } else {
                    price = inL.price
                    al.tv_business_service_list_product_left_price_go.visibility = View.VISIBLE
                }
                al.tv_business_service_list_product_left_price.text = price

                // The title and the image each log the product's trackingData as a click, then
                // open the studio service for studioId and serviceId.
                al.tv_business_service_list_product_left_title.setOnClickListener {
                    ServerApi.setDataItemClick(inL.trackingData)

                    // 打開產品資訊
                    Navigator.openStudioService(
                        inL.studioId,
                        inL.serviceId
                    )

                }

                al.iv_business_service_list_product_left_pic.setOnClickListener {
                    ServerApi.setDataItemClick(inL.trackingData)

                    // 打開產品資訊
                    Navigator.openStudioService(
                        inL.studioId,
                        inL.serviceId
                    )

                }
            }

            // right portion
            if (inR.serviceId != "") {
                // The right side repeats the left side's binding for rightProduct.
                al.tv_business_service_list_product_right_tag_title.visibility = View.GONE
                if (inR.tagTitle != "") {
                    al.tv_business_service_list_product_right_tag_title.visibility = View.VISIBLE
                }
                al.tv_business_service_list_product_right_tag_title.text = inR.tagTitle
                al.iv_business_service_list_product_right_pic.layoutParams = tmpLayoutParams
                al.iv_business_service_list_product_right_pic.setBackgroundResource(R.drawable.loading_pic)
                val requestBuilder2 = Glide.with(act.applicationContext)
                    .load(inR.imageUrl)
                    .override(picWidth, picHeight)
                    .bitmapTransform(*arrayOf<Transformation<android.graphics.Bitmap>>(CenterCrop(act.applicationContext),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)))

                requestBuilder2.listener(object: RequestListener<String, GlideDrawable> {
                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        al.iv_business_service_list_product_right_pic.setBackgroundResource(R.color.transparent)
                        return false
                    }
                }).into(al.iv_business_service_list_product_right_pic)

                al.fl_business_service_list_product_right_pic.layoutParams = LinearLayout.LayoutParams(picLayoutWidth, picLayoutHeight)
                al.iv_business_service_list_product_right_border.layoutParams = FrameLayout.LayoutParams(picLayoutWidth, picLayoutHeight)

                al.ll_business_service_list_product_right.visibility = View.VISIBLE
                al.tv_business_service_list_product_right_title.text = inR.title
                al.tv_business_service_list_product_right_descri.text = inR.descri

                val price2: String
                if (inR.price == inR.priceMax) {
                    price2 = inR.price
                    al.tv_business_service_list_product_right_price_go.visibility = View.GONE
                } else {
                    price2 = inR.price
                    al.tv_business_service_list_product_right_price_go.visibility = View.VISIBLE
                }
                al.tv_business_service_list_product_right_price.text = price2

                al.tv_business_service_list_product_right_title.setOnClickListener {
                    ServerApi.setDataItemClick(inR.trackingData)

                    // 打開產品資訊
                    Navigator.openStudioService(
                        inR.studioId,
                        inR.serviceId
                    )

                }

                al.iv_business_service_list_product_right_pic.setOnClickListener {
                    ServerApi.setDataItemClick(inR.trackingData)

                    // 打開產品資訊
                    Navigator.openStudioService(
                        inR.studioId,
                        inR.serviceId
                    )

                }
            }

        } else if (getItemViewType(position) == ViewTypes.listMoreInfo) {
            // The local holder shadows the parameter with the cast MoreInfoViewHolder, and the
            // rest of this branch uses that cast.
            val item: ItemBusinessServiceListV2Product = items[position] as ItemBusinessServiceListV2Product
            val tips = item.moreInfo
            val holder = holder as MoreInfoViewHolder

            // All three texts are hidden first, and each is shown only when its field is
            // non-empty. This keeps a recycled view from showing an earlier row's text.
            holder.tv_list_more_info_top_tips.visibility = View.GONE
            holder.tv_list_more_info_descri.visibility = View.GONE
            holder.tv_list_more_info_btn_title.visibility = View.GONE

            if (tips.topTips != "") {
                holder.tv_list_more_info_top_tips.text = tips.topTips
                holder.tv_list_more_info_top_tips.visibility = View.VISIBLE
            }
            if (tips.descri != "") {
                holder.tv_list_more_info_descri.text = tips.descri
                holder.tv_list_more_info_descri.visibility = View.VISIBLE
            }
            if (tips.btnTitle != "") {
                holder.tv_list_more_info_btn_title.text = tips.btnTitle
                holder.tv_list_more_info_btn_title.visibility = View.VISIBLE
                // The spinner becomes INVISIBLE only when the button is shown, so it keeps its
                // space under the button.
                holder.list_more_info_loading.visibility = View.INVISIBLE
            }

            // The click swaps the button for the spinner and clears descri and btnTitle on the
            // row's own MoreInfo, so a later rebind shows neither again. It logs show_more_btn
            // with businessType, then asks the host to load more, handing over the spinner-hiding
            // callback.
            holder.tv_list_more_info_btn_title.setOnClickListener {
                holder.list_more_info_loading.visibility = View.VISIBLE
                holder.tv_list_more_info_btn_title.visibility = View.GONE
                holder.tv_list_more_info_descri.visibility = View.GONE
                (items[position] as ItemBusinessServiceListV2Product).moreInfo.descri = ""
                (items[position] as ItemBusinessServiceListV2Product).moreInfo.btnTitle = ""

                val bundle = Bundle()
                bundle.putString("w_bt", businessType)
                ServerApi.logEventWithBundle("business_servicelist", "show_more_btn", bundle) {}

                showMoreListener.invoke {
                    holder.list_more_info_loading.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the list from the source rows and replaces items with it. It relies on searchMode,
     * activeInfo, moreInfo and businessType being set beforehand.
     */
    fun loadItems(items: ArrayList<Slot2>) {
        var results = ArrayList<Slot2>()

        val headerItem = ItemBusinessServiceListV2Product()
        headerItem.kind = ViewTypes.productHeader
        results.add(headerItem)
        
        val clearInterval = 6
        val roleExpert = 1
        // A stored role of "1" makes the user an expert, and any other non-empty role does not.
        // With no stored role the user counts as an expert, so the matchmaking row can still
        // appear.
        var isExpert = if (PreferenceStore.loadSetting("login_data", "role") != "") PreferenceStore.loadSetting("login_data", "role") == roleExpert.toString() else true
        var openMatchmaking = 0

        // The stored inc setting holds business_type as a JSON string, and that string holds
        // matchmaking as a JSON string. Each level must parse as JSON. optString gives "" for a
        // missing key, and parsing "" throws JSONException.
        val toalstr = JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("business_type")
        val typeString = JSONObject(toalstr).optString("matchmaking")

        // Matchmaking is enabled when any key under matchmaking equals the first four characters
        // of businessType. A non-empty businessType must therefore have at least four characters.
        for (key in JSONObject(typeString).keys()) {
            if (businessType.length > 0) {
                val key2 = businessType.substring(0, 4)
                if (key == key2) {
                    openMatchmaking = 1
                }
            }
        }

        // These are 1-based counts of source rows, and a banner goes in after the row whose count
        // is listed. Example: with matchmaking enabled and activeInfo.enabled false, the only
        // banner follows the 9th row.
        var maxPosition: List<Int> = if(openMatchmaking == 1) {
            if (activeInfo.enabled) listOf(9, 19, 29, 39, 49) else listOf(9)
        } else {
            if (activeInfo.enabled) listOf(3, 13, 23, 33, 43) else listOf(3)
        }

        val open = if (activeInfo.path != "") true else false

        // 項目數不足時不插入活動資訊
        if (items.count() < maxPosition[0]) {
            // The argument to ArrayList is only its initial capacity, so the list is empty and
            // contains never matches. A source list shorter than the first slot therefore gets no
            // banner.
            maxPosition = ArrayList<Int>(items.count())
        }

        // The tips row gets its own MoreInfo with only topTips copied. Changes to one row's
        // MoreInfo then leave the adapter's moreInfo and the other rows untouched.
        if (moreInfo.topTips != "") {
            val another = ItemBusinessServiceListV2Product()
            another.kind = ViewTypes.listMoreInfo
            val tmp = MoreInfo().also {
                it.topTips = moreInfo.topTips
            }
            another.moreInfo = tmp
            results.add(another)
        }

        val tot = items.count()
        for (i in 0 until tot) {
            results.add(items[i])

            // Banner rows are placed only outside search mode and when activeInfo.path is
            // non-empty.
            if (maxPosition.contains(i + 1) && open && !searchMode) {
                val banner = ItemBusinessServiceListV2Product()
                banner.kind = ViewTypes.productActiveInfo
                results.add(banner)
            }

            // 等候顯示 配對按鈕
            if (((i + 1) == clearInterval || ((tot % 2) != 0 && (i + 1) == (tot - 1))) && openMatchmaking == 1 && !searchMode && isExpert) {
                val matchmakingProduct = ItemBusinessServiceListV2Product()
                matchmakingProduct.kind = ViewTypes.matchmaking
                results.add(matchmakingProduct)
            }
        }

        // The button row copies btnTitle and descri into a fresh MoreInfo. Clicking it clears that
        // copy and never touches the adapter's moreInfo.
        if (moreInfo.btnTitle != "") {
            val another = ItemBusinessServiceListV2Product()
            another.kind = ViewTypes.listMoreInfo
            val tmp = MoreInfo().also {
                it.btnTitle = moreInfo.btnTitle
                it.descri = moreInfo.descri
            }
            another.moreInfo = tmp
            results.add(another)
        }

        // The button row and the loading footer exclude each other. A non-empty btnTitle means
        // paging goes through the button and not through the footer.
        if (moreInfo.btnTitle == "") {
            val loadingItem = ItemBusinessServiceListV2Product()
            loadingItem.kind = ViewTypes.productFooter
            results.add(loadingItem)
        }

        // No notify call is made here, so the RecyclerView sees the new rows only after the caller
        // notifies it.
        this.items = results
    }

    /**
     * Removes whatever row is last, whatever its kind, before adding the item and a new footer.
     * The footer shares the adapter's moreInfo object and does not copy it. No banner or
     * matchmaking rows are inserted here.
     */
    fun appendItem(item: Slot2) {
        if (itemCount - 1 >= 0) {
            items.removeAt(itemCount - 1)
        }
        items.add(item)

        val loadingItem = ItemBusinessServiceListV2Product()
        loadingItem.kind = ViewTypes.productFooter
        loadingItem.moreInfo = moreInfo
        items.add(loadingItem)
    }

    /**
     * Removes the last row only when it is a footer. Example: with btnTitle set and footerTips
     * false, the list ends with the new item and has neither a button row nor a footer.
     */
    fun appendItemWithTips(item: Slot2, headerTips: Boolean, footerTips: Boolean) {
        if (itemCount - 1 >= 0) {
            if (items[itemCount - 1].kind == ViewTypes.productFooter) {
                items.removeAt(itemCount - 1)  // to remove the loading indicator
            }
        }

        if (moreInfo.topTips != "" && headerTips == true) {
            val another = ItemBusinessServiceListV2Product()
            another.kind = ViewTypes.listMoreInfo
            val tmp = MoreInfo().also {
                it.topTips = moreInfo.topTips
            }
            another.moreInfo = tmp
            items.add(another)
        }

        items.add(item)

        if (moreInfo.btnTitle != "" && footerTips == true) {
            val another = ItemBusinessServiceListV2Product()
            another.kind = ViewTypes.listMoreInfo
            val tmp = MoreInfo().also {
                it.btnTitle = moreInfo.btnTitle
                it.descri = moreInfo.descri
            }
            another.moreInfo = tmp
            items.add(another)
        }

        if (moreInfo.btnTitle == "") {
            val loadingItem = ItemBusinessServiceListV2Product()
            loadingItem.kind = ViewTypes.productFooter
            items.add(loadingItem)
        }
    }

    /**
     * Every row must be an ItemBusinessServiceListV2Product, because each index is cast to it.
     */
    fun trackVisibleItems(manager: LinearLayoutManager, type: String, rv_business_all_list: View) {
        val count = items.count()
        // Both positions are -1 when nothing is visible. Then the first loop marks every row off
        // screen, and the second loop's i >= 0 checks skip its single index.
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val lastVisiblePosition = manager.findLastVisibleItemPosition()


        // Rows before the first or after the last visible position are marked off screen. When
        // they scroll back in, the scroll mode counts them as new again.
        for (i in 0..(count - 1)) {
            if (i >= 0 && i < firstVisiblePosition && i <= items.count() - 1) {
                val item = items[i] as ItemBusinessServiceListV2Product
                item.onScreen = false
            }
            if (i >= 0 && i > lastVisiblePosition && i <= items.count() - 1) {
                val item = items[i] as ItemBusinessServiceListV2Product
                item.onScreen = false
            }
        }

        // item調整成可見
        for (i in firstVisiblePosition..lastVisiblePosition) {
            var hasChange = false
            // In scroll mode a visible row triggers exposure only on the bind where it turns from
            // off screen to on screen. Any other type re-marks every visible row and reports all
            // of them again.
            if(type == "scroll"){
                if(i >= 0 && i <= (count - 1)){
                    if (!(items[i] as ItemBusinessServiceListV2Product).onScreen) {
                        (items[i] as ItemBusinessServiceListV2Product).onScreen = true
                        (items[i] as ItemBusinessServiceListV2Product).exposed = true
                        hasChange = true
                    }
                }
            }else{
                if(i >= 0 && i <= (count - 1)){
                    (items[i] as ItemBusinessServiceListV2Product).onScreen = true
                    (items[i] as ItemBusinessServiceListV2Product).exposed = true
                    hasChange = true
                }
            }
            // Only product rows report exposure: the right product first, then the left, each only
            // when its trackingData is non-empty.
            if (hasChange) {
                val item = items[i] as ItemBusinessServiceListV2Product
                if (item.kind == ViewTypes.product) {
                    if ((items[i] as ItemBusinessServiceListV2Product).rightProduct.trackingData != "") {
                        ServerApi.setDataItemExposure((items[i] as ItemBusinessServiceListV2Product).rightProduct.trackingData)
                    }
                    if ((items[i] as ItemBusinessServiceListV2Product).leftProduct.trackingData != "") {
                        ServerApi.setDataItemExposure((items[i] as ItemBusinessServiceListV2Product).leftProduct.trackingData)
                    }
                }
            }
        }
    }

    // The callbacks under the names the pager sets them by.
    @JvmName("assignOnWhereClick")
    fun setOnWhereClick(f: () -> Unit) { onWhereClick = f }
    /**
     * The var property onItemSelected already has a JVM setter named setOnItemSelected. Renaming
     * this function avoids a clash between two JVM methods with the same signature.
     */
    @JvmName("assignOnItemSelected")
    fun setOnItemSelected(f: (Badge) -> Unit) { onItemSelected = f }
    /** Built from a plain context, which must be the activity in front. */
    constructor(context: android.content.Context) : this(context as AppCompatActivity)
    /**
     * Renamed for the same reason: the searchMode property's generated setter has this exact JVM
     * signature.
     */
    @JvmName("assignSearchMode")
    fun setSearchMode(v: Boolean) { searchMode = v }
    /**
     * Renamed because the showTopPadding property's setter already uses this JVM signature.
     */
    @JvmName("assignShowTopPadding")
    fun setShowTopPadding(v: Boolean) { showTopPadding = v }
    /** Rows appended at start (count of them) are drawn. */
    fun updateRange(start: Int, count: Int) = notifyItemRangeInserted(start, count)
    /** The row at position changed its flags (the last row at the end of the results). */
    fun setSelectedIndex(position: Int) = notifyItemChanged(position)
}

/** A click logged with a numeric key (the active-info banner's priority). */
private fun ServerApi.Companion.logClickEvent(position: String, key: Int, f: () -> Unit) = logClickEvent(position, key.toString(), f)
