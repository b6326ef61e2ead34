/*
 * Shows one promotion theme as a scrolling page: a header with a date range, titles, a description
 * bottom sheet and a top picture, followed by rows that are built by hand for studios, services or
 * works, depending on the theme's description. onCreate creates the presenter and hands it the
 * intent extras. showTheme fills the header, inflates one row per list element into
 * ll_theme_pavilion_list, and then, after layout, measures the header and checks exposure.
 * headerHeight, scrollOffset, itemOffsets and itemSelected are shared by showTheme, onResume, the
 * scroll listener attached in refreshView, and updateSelectedItem, which sends an exposure id when
 * a row's band is reached. The back key and the header back button both end in goBack.
 */
package tw.com.lanrizo.view

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale


import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.TodolistAdapter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ServiceItem as ItemBusinessServiceListV2
import tw.com.lanrizo.model.StudioItem2 as ItemBusinessStudioListV2
import tw.com.lanrizo.model.ProductItem as ItemBusinessWorksListItem
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.ThemePavilionPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

/**
 * Implements ThemePavilionView, whose members here are setContentLayout and refreshView. The
 * remaining public methods, showTheme and setHeaderHeight, are plain members of this class.
 */
class ViewThemePavilionActivity :  ActivityAppCompat(), ThemePavilionView {
    
    private val adapter = TodolistAdapter(this)
    /**
     * This is declared above the init block, so it already holds the layout id when init calls
     * setContentLayout during construction.
     */
    private val layoutId = R.layout.act_theme_pavilion
    /**
     * Assigned in onCreate. onResume and onDestroy dereference it, so calling either before
     * onCreate throws the lateinit access exception.
     */
    lateinit var presenter:MainTabPresenter
    /**
     * Replaced only by showTheme, and only when the incoming group has a non-empty title. onResume
     * and updateSelectedItem read its title, description and row lists.
     */
    private var theme:PromoGroup = PromoGroup()
    /**
     * The measured height of fl_theme_pavilion_top, set from the runnable posted in showTheme. It
     * is added to every row position in updateSelectedItem.
     */
    private var headerHeight: Int = 0
    /**
     * The latest scrollY of sv_theme_pavilion, written by the posted runnable and by
     * scrollListener before each call to updateSelectedItem.
     */
    private var scrollOffset: Int = 0
    /**
     * Maps a row index to the y of that row's bottom edge, computed as headerHeight + rowHeight *
     * (index + 1). It is filled once, while it is still empty.
     */
    private var itemOffsets: HashMap<Int, Int> = HashMap<Int, Int>()
    /**
     * A flag per row: 1 once the row's exposure has been sent and the scroll position is still
     * inside its band, 0 otherwise. A row is reported again only after its flag drops back to 0.
     */
    private var itemSelected: HashMap<Int, Int> = HashMap<Int, Int>()

    /**
     * Runs during construction, after adapter and layoutId are initialised but before
     * scrollListener, which is declared further down.
     */
    init {
        setContentLayout()
    }

    /**
     * The presenter is built and given the intent extras before any view lookup. The header title
     * is then blanked until showTheme supplies item.subtitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = ThemePavilionPresenter(this)
        presenter.onCreate(intent.extras)

        val inc_head_main = findViewById<View>(R.id.il_head_main)
        val tv_head_title = inc_head_main.findViewById<TextView>(R.id.tv_head_title)
        tv_head_title.text = ""

        // The screen height is read back from a stored setting and parsed with toInt. The loading
        // panel is sized to exactly that height in CoordinatorLayout params.
        val set_screen_height: Int = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val set_loading_layout = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, set_screen_height)
        findViewById<LinearLayout>(R.id.ll_loading).layoutParams = set_loading_layout

        // The container_push_show coordinator is stored in snackbar_view, which this class does
        // not declare.
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * The presenter is notified before the base class tears the activity down.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // setContentLayout runs on every resume, not only at creation. The presenter is told next,
        // and both happen before super.onResume.
        setContentLayout()
        presenter.onResume()

        // A non-empty title means showTheme accepted a theme. updateSelectedItem runs after the
        // flags are cleared, so the row in view is reported immediately.
        if(theme.title != ""){
            // Writing a new value for an existing key is not a structural change to the HashMap,
            // so these puts do not disturb the forEach iteration.
            itemSelected.forEach({
                itemSelected.put(it.key,0)
            })

            updateSelectedItem()
        }

        super.onResume()
    }

    /**
     * Called only from the runnable posted in showTheme, once the header has a measured height.
     */
    fun setHeaderHeight(height: Int){
        headerHeight = height
    }

    /**
     * Fills the page from a PromoGroup. An empty title finishes the activity instead. Otherwise
     * the header is filled, one row is appended per element of offers, promotions or products
     * according to description, the loading panel is swapped for the scroll view, and a posted
     * runnable measures the header and checks exposure. Any other description value adds no rows,
     * but the page is still revealed.
     */
    fun showTheme(item: PromoGroup){
        
        if(item.title != ""){
            theme = item
            //標題區域
            if(item.icon != "" && item.label != ""){//起訖年月日
                // Both icon and label must be non-empty. For example, icon "2019.01.01" and label
                // "2019.02.01" display as "2019.01.01-2019.02.01".
                findViewById<TextView>(R.id.tv_theme_pavilion_s_e_ymd).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_theme_pavilion_s_e_ymd).text = item.icon + "-" + item.label
            }else{
                // INVISIBLE rather than GONE, so the date line keeps its space in the header
                // layout.
                findViewById<TextView>(R.id.tv_theme_pavilion_s_e_ymd).visibility = INVISIBLE
            }
            val inc_head_main = findViewById<View>(R.id.il_head_main)
            val tv_head_title = inc_head_main.findViewById<TextView>(R.id.tv_head_title)
            tv_head_title.text = item.subtitle
            // The title, subtitle and description views take imageUrl, linkUrl and code as the
            // code stands.
            findViewById<TextView>(R.id.tv_theme_pavilion_title).text = item.imageUrl //佈景主題
            findViewById<TextView>(R.id.tv_theme_pavilion_sub_title).text = item.linkUrl
            findViewById<TextView>(R.id.tv_theme_pavilion_descri).text = item.code
            // An empty hint leaves whatever text the layout already gives
            // tv_theme_pavilion_show_descri.
            if(item.hint != ""){
                findViewById<TextView>(R.id.tv_theme_pavilion_show_descri).text = item.hint
            }

            val set_screen_width: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

            // 置頂圖片
            if(item.footer != ""){
                // The picture height keeps the weight:priority ratio across the full saved width.
                // With weight 9, priority 16 and width 1080, the result is 0.5625 * 1080 = 607. A
                // priority of 0 makes the float division yield Infinity, or NaN when weight is
                // also 0, which toInt turns into Int.MAX_VALUE or 0.
                val pic_h: Int = ((item.weight.toFloat() / item.priority) * set_screen_width).toInt()
                // Glide decodes at exactly width by computed height, and NoOpImageLoadListener is
                // attached to the request.
                Glide.with(applicationContext).load(item.footer).override(set_screen_width,pic_h).listener(NoOpImageLoadListener()).into(findViewById<ImageView>(R.id.iv_theme_pavilion_top_pic))
            }

            when (item.description) {
                "studio" -> {
                    // Row width is the truncated product minus 6dp. With a width of 1080 and 6dp
                    // at 18px, that is 960 - 18 = 942. The height is then 942 * 0.33125 = 312.
                    val set_list_width: Int = ((set_screen_width * 0.88888889f)).toInt() - DensityTools.helper.dpToPx(6f).toInt()
                    val set_list_height: Int = (set_list_width * 0.331250f).toInt()
                    item.offers.forEach {
                        val item_view= LayoutInflater.from(applicationContext).inflate(R.layout.item_theme_pavilion_studio_list, null, false)
                        // Every element of offers must be a StudioItem2, or this cast throws
                        // ClassCastException.
                        val studio = it as ItemBusinessStudioListV2

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_studio_name).text = studio.studioName

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_title).text = studio.evaluateTitle
                        if(studio.evaluateTitle == ""){
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_studio_list_evaluate_main).visibility = GONE
                        }else{
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_studio_list_evaluate_main).visibility = VISIBLE
                        }
                        // A tap anywhere on the row that no child handles goes to
                        // StudioDetailClickListener for this studio.
                        item_view.setOnClickListener(StudioDetailClickListener(studio ))

                        // Hidden first, because the inflated layout's default is not relied on. It
                        // is shown only with a non-empty activeTitle.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_active_title).visibility = GONE
                        if(studio.activeTitle != ""){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_active_title).text = studio.activeTitle
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_active_title).visibility = VISIBLE
                        }

                        val iv_theme_pavilion_studio_list_placeholder = item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_placeholder)
                            iv_theme_pavilion_studio_list_placeholder.visibility = VISIBLE
                        // The placeholder's background must be an AnimationDrawable in the row
                        // layout, otherwise this cast throws. The animation starts as soon as the
                        // row is built.
                        val image = iv_theme_pavilion_studio_list_placeholder.background
                        (image as AnimationDrawable).start()

                        // The mask covers the lower half of the big picture. With a height of 312,
                        // it is 156 tall with a 156 top margin, pinned to the parent's top, left
                        // and right.
                        val new_iv_theme_pavilion_studio_list_mask_pic = ConstraintLayout.LayoutParams(set_list_width,(set_list_height/2)).apply {
                            topMargin = (set_list_height/2)
                            topToTop = 0
                            leftToLeft = 0
                            rightToRight = 0
                        }
                        item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_mask_pic).layoutParams = new_iv_theme_pavilion_studio_list_mask_pic

                        // The round cover is a square of 0.77 times the list height (312 gives
                        // 240), anchored to the bottom, 25dp in from the left.
                        val new_ib_theme_pavilion_studio_list_studio_cover_pic = ConstraintLayout.LayoutParams((set_list_height*0.77).toInt(),(set_list_height*0.77).toInt()).apply {
                            bottomToBottom = 0
                            leftToLeft = 0
                            leftMargin = DensityTools.helper.dpToPx(25f).toInt()
                        }
                        item_view.findViewById<CircleImageView>(R.id.ib_theme_pavilion_studio_list_studio_cover_pic).layoutParams = new_ib_theme_pavilion_studio_list_studio_cover_pic
                        // The cover is decoded to the same 240 square, center-cropped and shown
                        // without a fade, with loading_pic displayed until it arrives.
                        Glide.with(applicationContext).load(studio.coverUrl).dontAnimate().placeholder(R.drawable.loading_pic).override((set_list_height*0.77).toInt(),(set_list_height*0.77).toInt()).centerCrop().into(item_view.findViewById<CircleImageView>(R.id.ib_theme_pavilion_studio_list_studio_cover_pic))



                        item_view.findViewById<ImageButton>(R.id.ib_theme_pavilion_studio_list_studio_big_pic).layoutParams = ConstraintLayout.LayoutParams(set_list_width,set_list_height)

                        val iv_theme_pavilion_studio_list_load_cover_pic = Glide.with(applicationContext).load(studio.bigPicUrl)

                        // The big picture is center-cropped, then given 6dp rounded corners.
                        // StudioImageLoadListener receives the row and both sizes, so it can act
                        // on this row when the load finishes.
                        iv_theme_pavilion_studio_list_load_cover_pic
                            .override(set_list_width,set_list_height)
                            .bitmapTransform(CenterCrop(applicationContext ), RoundedCornersTransform(applicationContext , DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
                            .listener(StudioImageLoadListener(item_view, set_list_width, set_list_height))
                            .into(item_view.findViewById<ImageButton>(R.id.ib_theme_pavilion_studio_list_studio_big_pic))

                        // The main block, the cover circle and the name each get their own
                        // listener built from the same studio. These take precedence over the
                        // row-level listener set above.
                        item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_studio_list_main).setOnClickListener(TrackAndOpenClickListener(studio ))
                        // The picture's container is 40dp taller than the picture itself. At 312
                        // and 40dp = 120px, that gives 432.
                        val imageBackGroundLayoutParams = LinearLayout.LayoutParams(set_list_width, set_list_height + DensityTools.helper.dpToPx(40f).toInt() )
                        item_view.findViewById<ConstraintLayout>(R.id.cl_theme_pavilion_studio_list_studio_big_pic_main).layoutParams = imageBackGroundLayoutParams
                        item_view.findViewById<CircleImageView>(R.id.ib_theme_pavilion_studio_list_studio_cover_pic).setOnClickListener(TrackAndOpenCoverClickListener(studio ))
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_studio_name).setOnClickListener(TrackAndOpenNameClickListener(studio ))

                        //收藏
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.GONE
                        // Both like labels start hidden. A likeType other than "like" leaves both
                        // hidden. Otherwise likeFlag 1 shows the _1_ label and any other value
                        // shows the _0_ label.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.GONE
                        if(studio.likeType == "like"){
                            if(studio.likeFlag==1) item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.VISIBLE else item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.VISIBLE
                        }
                        // The like spinner goes through GlideDrawableImageViewTarget, which plays
                        // animated drawables rather than showing a single frame.
                        Glide.with(applicationContext).load(R.drawable.loading_20181113_128x128).into(GlideDrawableImageViewTarget(item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading) ))

                        // Each like label gets a listener holding the studio, the row and both
                        // sizes.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).setOnClickListener(LikeStudioClickListener(studio ,item_view, set_list_width, set_list_height ))
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).setOnClickListener(UnlikeStudioClickListener(studio ,item_view, set_list_width, set_list_height))

                        //無資料功能
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_nodata_count).visibility = View.GONE
                        // All count pairs are reset to visible before the rules below hide them.
                        // Each rule only ever hides, so later rules win. For example, counts 0/3/5
                        // hide the work pair and show the video and service pairs.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count_title).visibility = View.VISIBLE
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count).visibility = View.VISIBLE
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count_title).visibility = View.VISIBLE
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count).visibility = View.VISIBLE
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count_title).visibility = View.VISIBLE
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count).visibility = View.VISIBLE
                        // When all three counts are zero, only the no-data text remains.
                        if (studio.workCount == 0 && studio.videoCount == 0 && studio.serviceCount == 0) {
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_nodata_count).visibility = View.VISIBLE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count).visibility = View.GONE
                        }
                        if(studio.workCount == 0){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count).visibility = View.GONE
                        }
                        if(studio.videoCount == 0){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count).visibility = View.GONE
                        }
                        if(studio.serviceCount == 0){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count).visibility = View.GONE
                        }

                        // The texts are set even on hidden views, so a later visibility change
                        // would show current numbers.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count).text =  studio.workCount.toString()
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count).text =  studio.videoCount.toString()
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count).text =  studio.serviceCount.toString()

                        // When year equals the literal "2018" and there are services, the service
                        // title becomes "商品" and the work and video pairs are hidden, whatever
                        // their counts.
                        if(studio.year == "2018" && studio.serviceCount > 0){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_service_count_title).text =  "商品"
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_work_count).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count_title).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_video_count).visibility = View.GONE
                        }


                        // The comparison is made on the count's string form. Zero switches to the
                        // default star and the no-evaluation text, while any other value shows the
                        // score and the count.
                        if(studio.evaluateCount.toString() =="0"){
                            item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_start_00).setImageResource(R.drawable.start_def)
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_no_evaluate_count).visibility = View.VISIBLE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_star).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_count).visibility = View.GONE
                        }else{
                            item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_start_00).setImageResource(R.drawable.start)
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_no_evaluate_count).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_star).visibility = View.VISIBLE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_count).visibility = View.VISIBLE
                        }

                        // Locale.ENGLISH keeps a dot as the decimal separator on every device
                        // locale. For example, a score of 4.36 prints as "4.4".
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_star).text =  String.format(Locale.ENGLISH,"%.1f",studio.evaluateScore.toDouble())
                        // A count of 12 renders as " (12) · ".
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_evaluate_count).text =  " (" + studio.evaluateCount + ") · "

                        Glide.with(applicationContext).load(studio.evaluatePicUrl).into(item_view.findViewById<CircleImageView>(R.id.civ_theme_pavilion_studio_list_evaluate_pic))


                        // The price and original price are compared as strings, so "100" and
                        // "100.0" count as different and price_go is shown. The price text is set
                        // the same way on both branches.
                        if(studio.price == studio.originalPrice){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price).text = studio.price
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price_go).visibility = View.GONE
                        }else{
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price).text = studio.price
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price_go).visibility = View.VISIBLE
                        }

                        // The unit and price are hidden only when both strings are exactly "0".
                        if(studio.price == "0" && studio.originalPrice == "0"){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price_unit).visibility = View.GONE
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_price).visibility = View.GONE
                        }

                        // Rows are appended in list order, so child index i matches element i of
                        // offers. updateSelectedItem relies on this to map positions back to
                        // items.
                        findViewById<LinearLayout>(R.id.ll_theme_pavilion_list).addView(item_view)
                    }
                }
                "service" -> {//主題>服務類型
                    // Service rows use the same width as studio rows, with a height of width times
                    // 0.525. At a width of 942, the height is 494.
                    val set_list_width: Int = (set_screen_width * 0.88888889f).toInt() - DensityTools.helper.dpToPx(6f).toInt()
                    val set_list_height: Int = (set_list_width * 0.525f).toInt()
                    // This one params object, with its 3dp top margin, is assigned to every
                    // service row's cover, so the rows share it.
                    val set_layoutParams = FrameLayout.LayoutParams(set_list_width, set_list_height)
                    set_layoutParams.topMargin = DensityTools.helper.dpToPx(3f).toInt()
                    item.promotions.forEach{
                        val item_view= LayoutInflater.from(applicationContext).inflate(R.layout.item_theme_pavilion_service_list, null, false)
                        // Every element of promotions must be a ServiceItem, or this cast throws.
                        val service = it as ItemBusinessServiceListV2
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_title).text = service.title
                        item_view.findViewById<TextView>(R.id.iv_theme_pavilion_service_list_studio_name).text = service.studioName

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_evaluate_title).text = service.evaluateTitle
                        if(service.evaluateTitle == ""){
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_service_list_evaluate_main).visibility = GONE
                        }else{
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_service_list_evaluate_main).visibility = VISIBLE
                        }
                        // Row taps go to OpenPackageClickListener for this service.
                        item_view.setOnClickListener(OpenPackageClickListener(service ))

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_active_title).visibility = GONE
                        if(service.activeTitle != ""){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_active_title).text = service.activeTitle
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_active_title).visibility = VISIBLE
                        }

                        item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_service_list_cover_pic).layoutParams = set_layoutParams
                        // loading_pic is shown immediately, before Glide takes over the view. The
                        // Glide request itself also uses loading_pic as its placeholder.
                        item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_service_list_cover_pic).setImageResource(R.drawable.loading_pic)
                        // The crop and corner transforms are built with
                        // ActivityAppCompat.currentActivity() rather than applicationContext.
                        // Unlike studio rows, no size override is given.
                        Glide.with(applicationContext).load(service.coverUrl).placeholder(R.drawable.loading_pic).bitmapTransform(CenterCrop(ActivityAppCompat.currentActivity() ), RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(6f).toInt(), 0, 0)).into(item_view.findViewById<ImageView>(R.id.iv_theme_pavilion_service_list_cover_pic))
                        Glide.with(applicationContext).load(service.evaluatePicUrl).into(item_view.findViewById<CircleImageView>(R.id.civ_theme_pavilion_service_list_evaluate_pic))


                        if(service.price == service.originalPrice){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_price).text = service.price
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_price_go).visibility = View.GONE
                        }else{
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_price).text = service.price
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_service_list_price_go).visibility = View.VISIBLE
                        }

                        findViewById<LinearLayout>(R.id.ll_theme_pavilion_list).addView(item_view)
                    }
                }
                "works" -> {
                    // Works rows are half as tall as they are wide. At a width of 942, the height
                    // is 471.
                    val set_list_width = (set_screen_width * 0.88888889f).toInt() - DensityTools.helper.dpToPx(6f).toInt()
                    val set_list_height = (set_list_width * 0.5f).toInt()
                    item.products.forEach{
                        val item_view= LayoutInflater.from(applicationContext).inflate(R.layout.item_theme_pavilion_works_list, null, false)
                        // Every element of products must be a ProductItem, or this cast throws.
                        val works = it as ItemBusinessWorksListItem
                        // The title, studio name, evaluation title, active title, picture URL,
                        // photo count, like count and evaluation picture come from unit, code,
                        // warranty, model, size, sold, rating and feature, as the code stands.
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_works_title).text = works.unit
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_studio_name).text = works.code

                        item_view.findViewById<TextView>(R.id.ib_theme_pavilion_works_list_evaluate_title).text = works.warranty
                        if(works.warranty == ""){
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_works_list_evaluate_main).visibility = GONE
                        }else{
                            item_view.findViewById<LinearLayout>(R.id.ll_theme_pavilion_works_list_evaluate_main).visibility = VISIBLE
                        }
                        // Row taps go to OpenBookingClickListener for this work.
                        item_view.setOnClickListener(OpenBookingClickListener(works ))

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_active_title).visibility = GONE
                        if(works.model != ""){
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_active_title).text = works.model
                            item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_active_title).visibility = VISIBLE
                        }

                        item_view.findViewById<ImageButton>(R.id.ib_theme_pavilion_works_list_works_pic).layoutParams = FrameLayout.LayoutParams(set_list_width, set_list_height)
                        Glide.with(applicationContext).load(works.size)
                            .override(set_list_width, set_list_height)
                            .bitmapTransform(CenterCrop(applicationContext), RoundedCornersTransform(applicationContext, DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
                            .into(item_view.findViewById<ImageButton>(R.id.ib_theme_pavilion_works_list_works_pic))

                        // A sold value of 8 renders as "共8張".
                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_list_work_pic_count).text =  "共"+works.sold.toString()+"張"

                        item_view.findViewById<TextView>(R.id.tv_theme_pavilion_works_listlike_count).text = works.rating.toString()

                        Glide.with(applicationContext).load(works.feature).into(item_view.findViewById<CircleImageView>(R.id.civ_theme_pavilion_works_list_evaluate_pic))

                        findViewById<LinearLayout>(R.id.ll_theme_pavilion_list).addView(item_view)

                    }
                }
            }

            // Rows are built before the scroll view is revealed, so it never appears half filled.
            findViewById<LinearLayout>(R.id.ll_loading).visibility = GONE
            findViewById<ScrollViewVertical>(R.id.sv_theme_pavilion).visibility = VISIBLE
            // Posting queues the runnable behind the current layout work, so the header and the
            // freshly added rows have real heights. Read earlier, fl_theme_pavilion_top could
            // still report 0.
            findViewById<ScrollViewVertical>(R.id.sv_theme_pavilion).post(object : Runnable{
                override fun run() {
                    setHeaderHeight(findViewById<FrameLayout>(R.id.fl_theme_pavilion_top).height)
                    scrollOffset = findViewById<ScrollViewVertical>(R.id.sv_theme_pavilion).scrollY
                    updateSelectedItem()
                }
            })
        }else{
            // A group without a title closes the page instead of showing an empty one.
            finish()
        }
    }

    /**
     * Used by both the back key and the header back button.
     */
    fun goBack(){

        val params = Bundle()
        // A "back" event is logged with an empty bundle and a no-op callback.
        ServerApi.logEventWithBundle("theme_pavilion", "back", params, { })

        finish()

        // Tracking is sent after finish() has been requested. finish only schedules the close, so
        // this line still runs.
        EventTracker.track( UserSession.trackingInfo())
    }

    /**
     * Sends at most one exposure per call: the last row, in map iteration order, whose band
     * contains the adjusted scroll position and whose flag was 0. Rows outside their band have
     * their flag reset, so they are reported again when they come back.
     */
    fun updateSelectedItem() {
        val set_screen_height = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        // With an empty list getChildAt(0) is null and nothing is reported.
        val first_item_view = findViewById<LinearLayout>(R.id.ll_theme_pavilion_list).getChildAt(0) ?: return
        // Only the first row's height is measured, and it is applied to every row when the offsets
        // are built.
        val item_view_h = first_item_view.height
        val item_quantity = findViewById<LinearLayout>(R.id.ll_theme_pavilion_list).childCount
        val ll_theme_pavilion_h = findViewById<LinearLayout>(R.id.ll_theme_pavilion).height
        val scrollOffset_bug = 99
        // The fixed 99 is subtracted as the code stands. With a scrollOffset of 500 and a
        // headerHeight of 600, the adjusted position is 1001.
        val scrollOffset_in = scrollOffset + headerHeight - scrollOffset_bug

        var index: Int
        // only the last item that newly entered the visible range is reported
        var selectedIndex = -1

        when (theme.description) {
            "studio" -> {
                // Offsets are built only while the map is empty. The header and row heights seen
                // on that first call therefore fix the positions for the rest of the activity's
                // life.
                if (itemOffsets.size == 0) {
                    index = 0
                    theme.offers.forEach{
                        // ++index runs before the multiply, so element 0 stores header + h and
                        // element 1 stores header + 2h. With a header of 600 and h of 400, the
                        // values are 1000, 1400 and 1800. The flag key index - 1 brings the key
                        // back to the 0-based element.
                        itemOffsets.put(index, (headerHeight) + item_view_h * (++index))
                        itemSelected.put(index-1,0)
                    }
                }
                index = 0
                itemOffsets.forEach({
                    // Row i's band is [offset - h, offset], inclusive at both ends. An adjusted
                    // position of 1001 falls in row 1's band [1000, 1400]. A value of exactly 1000
                    // matches rows 0 and 1, and the later one is kept in selectedIndex.
                    if (scrollOffset_in >= (it.value - item_view_h) && scrollOffset_in <= it.value) {
                        if (itemSelected.containsKey(index)) {

                            if(itemSelected.get(index) == 0){
                                itemSelected.put(index,1)
                                selectedIndex = index
                            }
                        }
                    }

                    // This is the exact complement of the band test, so every row either stays
                    // flagged or is cleared.
                    if (scrollOffset_in < (it.value  - item_view_h ) || scrollOffset_in > (it.value )) {
                        itemSelected.put(index,0)
                    }

                    index++
                 })
                // The index is checked against the current offers size before the element is read
                // and cast.
                if (selectedIndex >= 0 && selectedIndex <= theme.offers.size - 1) {
                    ServerApi.setDataItemExposure((theme.offers[selectedIndex] as ItemBusinessStudioListV2).trackingId)
                }
            }
            "service" -> {
                // Same offset building and band logic as the studio branch, driven by promotions.
                if (itemOffsets.size == 0) {
                    index = 0
                    theme.promotions.forEach{
                        itemOffsets.put(index, (headerHeight) + item_view_h * (++index))
                        itemSelected.put(index-1,0)
                    }
                }
                index = 0
                itemOffsets.forEach({
                    if (scrollOffset_in >= (it.value - item_view_h) && scrollOffset_in <= it.value) {
                        if (itemSelected.containsKey(index)) {

                            if(itemSelected.get(index) == 0){
                                itemSelected.put(index,1)
                                selectedIndex = index
                            }
                        }
                    }

                    if (scrollOffset_in < (it.value  - item_view_h ) || scrollOffset_in > (it.value )) {
                        itemSelected.put(index,0)
                    }

                    index++
                })
                if (selectedIndex >= 0 && selectedIndex <= theme.promotions.size - 1) {
                    // Service exposure sends trackingId, like studios.
                    ServerApi.setDataItemExposure((theme.promotions[selectedIndex] as ItemBusinessServiceListV2).trackingId)
                }
            }
            "works" -> {
                // Same logic again, driven by products.
                if (itemOffsets.size == 0) {
                    index = 0
                    theme.products.forEach{
                        itemOffsets.put(index, (headerHeight) + item_view_h * (++index))
                        itemSelected.put(index-1,0)
                    }
                }
                index = 0
                itemOffsets.forEach({
                    if (scrollOffset_in >= (it.value - item_view_h) && scrollOffset_in <= it.value) {
                        if (itemSelected.containsKey(index)) {

                            if(itemSelected.get(index) == 0){
                                itemSelected.put(index,1)
                                selectedIndex = index
                            }
                        }
                    }

                    if (scrollOffset_in < (it.value  - item_view_h ) || scrollOffset_in > (it.value )) {
                        itemSelected.put(index,0)
                    }

                    index++
                })
                if (selectedIndex >= 0 && selectedIndex <= theme.products.size - 1) {
                    // Works send origin as their exposure id, not a trackingId.
                    ServerApi.setDataItemExposure((theme.products[selectedIndex] as ItemBusinessWorksListItem).origin)
                }
            }
        }
    }

    /**
     * The back key is routed through goBack and consumed by returning true. Every other key goes
     * to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Wires the header back button, the description sheet's open and close views, and the scroll
     * listener. The sheet also gets an empty click listener, which makes it clickable, so taps on
     * it do not fall through to the views beneath.
     */
    override fun refreshView() {
        val inc_head_main = findViewById<View>(R.id.il_head_main)
        val ll_theme_pavilion_prev = inc_head_main.findViewById<LinearLayout>(R.id.ll_theme_pavilion_prev)
        ll_theme_pavilion_prev.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goBack()
            }
        })

        (findViewById<View>(R.id.nsv_theme_pavilion_descri_bottom_sheet)).setOnClickListener { }

        (findViewById<View>(R.id.tv_theme_pavilion_show_descri)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val event = Bundle()
                // Opening the description logs a "themepavilion_info" event before the sheet is
                // shown.
                ServerApi.logEventWithBundle("theme_pavilion", "themepavilion_info", event, { })

                // 底部sheet動畫
                (findViewById<View>(R.id.tv_theme_pavilion_descri_bottom_mask)).visibility = View.VISIBLE
                (findViewById<View>(R.id.nsv_theme_pavilion_descri_bottom_sheet)).visibility = View.VISIBLE

                // The mask and the sheet are made visible before the behavior is expanded.
                val behavior = BottomSheetBehavior.from(findViewById<View>(R.id.nsv_theme_pavilion_descri_bottom_sheet))
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // setBottomSheetCallback replaces any earlier callback, so opening the sheet
                // repeatedly keeps a single callback.
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // Collapsing or hiding the sheet by dragging removes only the mask.
                            // The sheet's own visibility is left as it is.
                            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {

                                (findViewById<View>(R.id.tv_theme_pavilion_descri_bottom_mask)).visibility = View.GONE
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        })
        (findViewById<View>(R.id.tv_theme_pavilion_descri_close)).setOnClickListener(object : View.OnClickListener {
            // Closing hides both views directly, then collapses the sheet.
            override fun onClick(v: View?) {
                // 底部sheet動畫
                (findViewById<View>(R.id.tv_theme_pavilion_descri_bottom_mask)).visibility = View.GONE
                (findViewById<View>(R.id.nsv_theme_pavilion_descri_bottom_sheet)).visibility = View.GONE

                val behavior = BottomSheetBehavior.from(findViewById<View>(R.id.nsv_theme_pavilion_descri_bottom_sheet))
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                // A peek height of 0 keeps the collapsed sheet from showing any strip.
                behavior.setPeekHeight(0)
            }
        })

        // The listener is attached to the scroll view's ViewTreeObserver, which reports scroll
        // changes anywhere in that view tree, not only in this scroll view.
        findViewById<ScrollViewVertical>(R.id.sv_theme_pavilion).viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    /**
     * Initialised after the init block, since it is declared below it. It is only attached to the
     * view tree once refreshView runs.
     */
    private val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            // The scroll position is stored before updateSelectedItem runs, because that method
            // reads scrollOffset.
            scrollOffset = findViewById<ScrollViewVertical>(R.id.sv_theme_pavilion).scrollY
            updateSelectedItem()
        }
    }

}
