/*
 * Shows one studio venue table. onCreate builds a PresenterStudioVenueTableImpl and starts it with
 * the intent or deep-link extras. bindVenueTable, also reachable as bindBookInfo, fills a top
 * photo pager, capacity and floor text, an optional 3D space image, ratings and contact controls.
 * refreshView wires the click listeners; most of them log through ServerApi, then navigate through
 * Navigator using targetId and pageKey read from the cast presenter. The ready, visible and locked
 * flags and the phone string come from the last bound item and are read later by those listeners.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.TopPicPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.VenueTableInfo
import tw.com.lanrizo.model.ItemStudioTopPic
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterStudioVenueTableImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Every listener casts presenter to PresenterStudioVenueTableImpl, so any other MainTabPresenter
 * assigned here would make those casts throw.
 */
class ViewStudioVenueTableActivity : ActivityAppCompat(), ViewAdCallback {
    /**
     * Assigned in onCreate; every lifecycle call and listener below reads it, so none of them may
     * run before onCreate.
     */
    lateinit var presenter: MainTabPresenter

    /**
     * Guards the one-time section of bindVenueTable. The section sets this to true at its end, and
     * nothing shown sets it back.
     */
    private var detailsBound=false
    /**
     * Copied from the bound item. When false, taps on the reservation text do nothing, and a guide
     * tap only hides the overlay.
     */
    private var ready=false
    /**
     * With ready also true, a tap on the reservation text shows a toast instead of opening the
     * reservation message.
     */
    private var visible=false
    /**
     * When true, the reservation guide overlay is never shown.
     */
    private var locked=false

    /**
     * Filled with picture, title, ids and studio name at the end of each bind. askClickListener
     * nests it into the message extras, so a tap before the first bind sends it empty.
     */
    val descriptionBundle=Bundle()

    /**
     * Read by the init block during construction, so this declaration must stay above that block;
     * otherwise the default 0 would be passed.
     */
    private var layoutResId=R.layout.act_studio_venue_table

    init {
        setLayoutResource()
    }

    /**
     * Also called from onResume, so the layout is registered again each time the screen returns to
     * the front.
     */
    override fun setLayoutResource() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    /**
     * Starts empty. onCreate replaces it with the intent extras, and then with deep-link params
     * when those are not empty.
     */
    var extras: Bundle = Bundle()

    /**
     * Both branches call presenter.onCreate and set snackbar_view in the same order. In the
     * deep-link branch this happens only when Navigator.handleDeepLink invokes its callback.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        presenter = PresenterStudioVenueTableImpl(this@ViewStudioVenueTableActivity as BaseView)
        if (intent.extras != null)
            extras = intent.extras!!
        if (intent.data!= null){
            intent.data?.let {
                Navigator.handleDeepLink(it) {
                    params ->
                    if (!params.isEmpty){
                        extras = params
                    }
                    presenter.onCreate(extras)
                    snackbar_view = findViewById(R.id.container_push_show)
                }
            }
        }else{
            presenter.onCreate(extras)
            snackbar_view = findViewById(R.id.container_push_show)
        }
    }
    /**
     * The presenter is torn down before the framework's own teardown, so presenter cleanup still
     * sees a live activity.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Re-registers the layout and resumes the presenter before super.onResume.
     */
    override fun onResume() {
        setLayoutResource()
        presenter.resume()
        super.onResume()
    }

    /**
     * Each call adds pageChangeListener to the pager again and replaces the click listeners on the
     * listed views.
     */
    override fun refreshView() {
        findViewById<DefaultViewPager>(R.id.vp_big_pic).addOnPageChangeListener(pageChangeListener)

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_studio_venue_table_prev)
                .setOnClickListener(backClickListener)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setOnClickListener(studioHomeClickListener)
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener(studioNameClickListener)
        findViewById<Button>(R.id.bt_venue_table_ask).setOnClickListener(askClickListener)
        findViewById<LinearLayout>(R.id.ll_venue_table_bottom_reservation).setOnClickListener(reservationClickListener)
        // Taps count only when the bound item is ready. If visible is also set, a toast is shown;
        // otherwise an event is logged and a message opens with other_type "reservation".
        findViewById<TextView>(R.id.tv_venue_table_go_reservation).setOnClickListener {
            if (ready) {
                if (visible) {
                    ToastTools.helper.showToast("\u89aa\u611b\u7684\uff0c\u5225\u6025\uff5e\u4f60\u5df2\u7d93\u6709\u9810\u7d04\u5695")
                }else{
                    val bundle=Bundle()
                    ServerApi.logEventWithBundle("studio_venue_table","reservation_studio_2004",bundle) {}
                    val token_data = Bundle()
                    token_data.putString("other_type", "reservation")
                    // pageKey was set to the item's author in bindVenueTable, so this call needs a
                    // bind to have run first.
                    Navigator.openMsgDetail((presenter as PresenterStudioVenueTableImpl).targetId, (presenter as PresenterStudioVenueTableImpl).pageKey,false,"",token_data)
                }
            }
        }
        // When ready, storing "1" stops bindVenueTable from showing the guide again and reveals
        // the reservation text. The overlay is hidden whether or not ready is set.
        findViewById<FrameLayout>(R.id.fl_venue_table_reservation_guide).setOnClickListener {
            if (ready) {
                PreferenceStore.saveSetting("setting","venue_table_reservation_guide_look","1")
                findViewById<TextView>(R.id.tv_venue_table_go_reservation).visibility = View.VISIBLE
            }
            findViewById<FrameLayout>(R.id.fl_venue_table_reservation_guide).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_offer_info_to_service_list).setOnClickListener(serviceListClickListener)
    }

    /**
     * Only onPageScrolled acts; the other two callbacks are empty.
     */
    private val pageChangeListener=object:ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Fires only when the third page exists, which needs at least 3 items: size 3 gives
            // 3-1=2, and 2>=2 holds. It runs that item's onClick, then after 600 ms jumps back to
            // page 1 without animation. A single-item pager never reaches this.
            if (position==2&&pagerAdapter.items.size-1>=2){
                (pagerAdapter.items[position] as ItemStudioTopPic).onClick()
                Handler().postDelayed({
                    findViewById<DefaultViewPager>(R.id.vp_big_pic).setCurrentItem(1,false)
                },600)
            }
        }

        override fun onPageSelected(position: Int) {

        }
    }
    // The presenter hands the loaded venue table over under this name
    fun bindBookInfo(item: VenueTableInfo) = bindVenueTable(item)

    /**
     * Rebuilds the pager, texts, images and visibility each time it runs. The block guarded by
     * detailsBound runs only on the first call. At the end it reveals the scroll content and hides
     * the loading view.
     */
    fun bindVenueTable(item:VenueTableInfo){
        // Screen sizes are read as stored strings. toInt throws if a setting is missing or not an
        // integer.
        val modelW=PreferenceStore.loadSetting("setting","widthPixels").toInt()
        val modelH=PreferenceStore.loadSetting("setting","heightPixels").toInt()

        (presenter as PresenterStudioVenueTableImpl).pageKey=item.author
        ready=item.isReady
        visible=item.isVisible
        locked=item.isLocked

        // Reset on every bind; the ready branch below and refreshView's guide tap are what make it
        // visible again.
        findViewById<TextView>(R.id.tv_venue_table_go_reservation).visibility=View.INVISIBLE

        // Replaces the adapter on every bind. pageChangeListener reads the field at scroll time,
        // so it sees this new adapter.
        pagerAdapter=TopPicPagerAdapter(ActivityAppCompat.currentActivity())

        val pic_items=ArrayList<Record2>()
        val mItem1=ItemStudioTopPic().apply {
            setType(1)
            setImageUrl(item.notes)
            setSubtitle(if (item.quote!="")item.quote else "")
            setPageCount(item.pageCount.toString())
            setEnabled(true)
            // The subtitle gets a click action only when a quote exists, so an empty quote leaves
            // it inert.
            if (item.quote!=""){
                setOnSubtitleClick {
                    ServerApi.logEventWithBundle("studio_venue_table","other_works", Bundle()) {}
                    Navigator.openStudioWorksAllList(item.title,item.region)
                }
            }
        }
        pic_items.add(mItem1)

        // The page count depends on two fields. An empty detail gives 1 page with no image click.
        // A non-empty detail with an empty owner gives 1 clickable page. Both non-empty give 3
        // pages.
        if (item.detail!=""){
            mItem1.setOnImageClick {
                ServerApi.logEventWithBundle("studio_venue_table","top_trimpic_first", Bundle()) {}
                Navigator.openStudioWorksAllList(item.title,item.detail)
            }
            if (item.owner!=""){
                val mItem2=ItemStudioTopPic().apply {
                    setType(2)
                    setImageUrl(item.owner)
                    setSubtitle("")
                    setPageCount(item.pageCount.toString())
                    setEnabled(true)
                    setOnImageClick {
                        ServerApi.logEventWithBundle("studio_venue_table","top_trimpic_second", Bundle()) {}
                        Navigator.openStudioWorksAllList(item.title,item.detail)
                    }
                }
                pic_items.add(mItem2)

                // This label-only page is the one at index 2 that pageChangeListener reacts to
                // when it is scrolled onto.
                val mItem3=ItemStudioTopPic().apply {
                    setType(3)
                    setEnabled(true)
                    setLabel("左滑看全部照片")
                    setOnLabelClick {
                        ServerApi.logEventWithBundle("studio_venue_table","top_trimpic_second_slip", Bundle()) {}
                        Navigator.openStudioWorksAllList(item.title,item.detail)
                    }
                }
                pic_items.add(mItem3)
            }
        }
        // Items are loaded before the adapter is attached, so the pager's first layout already has
        // all pages.
        pagerAdapter.loadItems(pic_items)
        findViewById<DefaultViewPager>(R.id.vp_big_pic).adapter=pagerAdapter
        findViewById<DefaultViewPager>(R.id.vp_big_pic).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_big_pic).visibility=View.GONE

        // Hidden by default; only the ready branch below shows it again.
        findViewById<FrameLayout>(R.id.fl_venue_table_reservation_guide).visibility=View.GONE
        val reservation_guide_look=PreferenceStore.loadSetting("setting","venue_table_reservation_guide_look")

        // Hidden by default; shown only when the item is ready and has a non-empty footer.
        findViewById<LinearLayout>(R.id.ll_offer_info_main).visibility=View.GONE

        if (ready) {
            // The guide overlay appears only when the item is ready, not locked, not yet dismissed
            // ("1" in settings) and the login role is not "2". When ready but the guide is
            // skipped, the reservation text is shown at once unless the login role is "2". When
            // not ready it stays INVISIBLE.
            if (!locked && reservation_guide_look != "1" && PreferenceStore.loadSetting("login_data","role") != "2") {
                findViewById<FrameLayout>(R.id.fl_venue_table_reservation_guide).visibility = View.VISIBLE

                // Waits 500 ms, then fades the overlay's alpha from 0 to 1 over 300 ms. The sizes
                // and the y position used below are read when the animation starts, not when it is
                // posted.
                Handler().postDelayed({
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.addUpdateListener {
                        findViewById<FrameLayout>(R.id.fl_venue_table_reservation_guide).alpha=(it.animatedValue as Float)
                    }
                    animator.addListener(object : AnimatorListenerAdapter() {
                        // Places the guide pieces right-aligned, measured from the info head's y
                        // position. The button's top is aligned with the head, and its right edge
                        // is 12dp from the parent's right.
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            val params1 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params1.gravity = Gravity.RIGHT
                            params1.rightMargin = DensityTools.helper.dpToPx(12f).toInt()
                            params1.topMargin = findViewById<LinearLayout>(R.id.ll_venue_table_info_head).y.toInt()
                            findViewById<TextView>(R.id.tv_venue_table_reservation_guide_btn).layoutParams = params1

                            val params2 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params2.gravity = Gravity.RIGHT
                            // Puts the line's left edge at the button's horizontal centre. At 3x
                            // density with a 200 px button and a 10 px line: 36+100-10 = 126 px
                            // margin, so the line spans 126 to 136 px from the right, and the
                            // button centre is at 36+100 = 136.
                            params2.rightMargin = DensityTools.helper.dpToPx(12f).toInt() + findViewById<TextView>(R.id.tv_venue_table_reservation_guide_btn).width / 2 - findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_line).width
                            // The line sits above the head and overlaps it by 5dp, which is 15 px
                            // at 3x.
                            params2.topMargin = findViewById<LinearLayout>(R.id.ll_venue_table_info_head).y.toInt() - findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_line).height + DensityTools.helper.dpToPx(5f).toInt()
                            findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_line).layoutParams = params2

                            val params3 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params3.gravity = Gravity.RIGHT
                            // The icon's right edge is 6dp inside the button's left edge, so it
                            // overlaps the button. Its top sits at the button's vertical middle.
                            params3.rightMargin = DensityTools.helper.dpToPx(12f).toInt() + findViewById<TextView>(R.id.tv_venue_table_reservation_guide_btn).width - DensityTools.helper.dpToPx(6f).toInt()
                            params3.topMargin = findViewById<LinearLayout>(R.id.ll_venue_table_info_head).y.toInt() + findViewById<TextView>(R.id.tv_venue_table_reservation_guide_btn).height / 2
                            findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_minibus).layoutParams = params3

                            val params4 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params4.gravity = Gravity.RIGHT
                            params4.rightMargin = DensityTools.helper.dpToPx(12f).toInt() + findViewById<TextView>(R.id.tv_venue_table_reservation_guide_btn).width / 2 - findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_line).width
                            // Same horizontal spot as the line, stacked directly above it by the
                            // title's own height.
                            params4.topMargin = findViewById<LinearLayout>(R.id.ll_venue_table_info_head).y.toInt() - findViewById<ImageView>(R.id.iv_venue_table_reservation_guide_line).height - findViewById<TextView>(R.id.tv_venue_table_reservation_guide_title).height + DensityTools.helper.dpToPx(5f).toInt()
                            findViewById<TextView>(R.id.tv_venue_table_reservation_guide_title).layoutParams = params4
                            // The heading text is set only when the fade starts, so before the 500
                            // ms delay the title shows the layout's text.
                            findViewById<TextView>(R.id.tv_venue_table_reservation_guide_title).text=item.heading
                        }
                    })
                    animator.duration=300
                    animator.start()
                },500)
            } else if (PreferenceStore.loadSetting("login_data","role") != "2") {
                findViewById<TextView>(R.id.tv_venue_table_go_reservation).visibility = View.VISIBLE
            }

            // A non-empty footer enlarges the top header to 105dp and shows the offer block with
            // an underlined, bold link to the service list.
            if (item.footer != "") {
                val head= findViewById<TextView>(R.id.tv_big_pic_top_h)
                val params=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityTools.helper.dpToPx(105f).toInt())
                head.layoutParams=params

                findViewById<TextView>(R.id.tv_offer_info_title).text=item.footer
                findViewById<LinearLayout>(R.id.ll_offer_info_main).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_offer_info_to_service_list).paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
                findViewById<TextView>(R.id.tv_offer_info_to_service_list).typeface = Typeface.DEFAULT_BOLD
            }
        }

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text=item.tag

        // Text is set only when both values are non-empty and neither is "0". Equal values show
        // one number; different ones show "4~6" for version "4" and widget "6". In any other case,
        // the text from the layout or the previous bind is left as it was.
        if (item.version!="0"&&item.widget!="0"&&item.version!=""&&item.widget!=""){
            if (item.version==item.widget){
                findViewById<TextView>(R.id.tv_venue_table_tables_min_and_tables_max).text=item.version
            }else{
                findViewById<TextView>(R.id.tv_venue_table_tables_min_and_tables_max).text=item.version + '~' + item.widget
            }
        }

        // These five texts are copied straight from the item on every bind.
        findViewById<TextView>(R.id.tv_venue_table_floor).text=item.url
        findViewById<TextView>(R.id.tv_venue_table_pillar).text=item.zone
        findViewById<TextView>(R.id.tv_venue_table_merge_info).text=item.badge
        findViewById<TextView>(R.id.tv_venue_table_table_main_size).text=item.banner
        findViewById<TextView>(R.id.tv_venue_table_table_guest_size).text=item.caption

        // Width is the screen width minus 48dp, and height is width/1.95625. On a 1080 px screen
        // at 3x: 1080-144 = 936, and 936/1.95625 = 478.47, which becomes 478.
        if (item.keyword!=""){
            val mWidth=(modelW-DensityTools.helper.dpToPx(48f).toInt()).toFloat()
            val mHeight=(mWidth/1.95625f).toInt()
            val params= FrameLayout.LayoutParams(mWidth.toInt(),mHeight,Gravity.NO_GRAVITY)
            findViewById<ImageView>(R.id.iv_3dspace_pic).layoutParams=params
            // Glide loads at exactly the view's size. The image gets a centre crop, then
            // RoundedCornersTransform with 6dp.
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(item.keyword)
                .placeholder(R.drawable.loading_pic)
                .override(mWidth.toInt(),mHeight)
                .bitmapTransform( CenterCrop(ActivityAppCompat.currentActivity()),RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(6f).toInt(),0,0))
                .into(findViewById<ImageView>(R.id.iv_3dspace_pic))

            findViewById<FrameLayout>(R.id.fl_3dspace_pic).visibility=View.VISIBLE
            // Opens the 3D space with spaceLink, which is the same keyword value loaded as the
            // image above.
            findViewById<FrameLayout>(R.id.fl_3dspace_pic).setOnClickListener {
                Navigator.openStudio3dSpace(item.title,item.spaceLink,item.language)
            }
            findViewById<FrameLayout>(R.id.fl_3dspace_pic).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_3dspace_pic_title).visibility=View.VISIBLE
        }else{
            findViewById<FrameLayout>(R.id.fl_3dspace_pic).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_3dspace_pic_title).visibility=View.GONE
        }

        // The ask button's visibility follows the item's enabled flag on every bind.
        if (item.isEnabled){
            findViewById<Button>(R.id.bt_venue_table_ask).visibility=View.VISIBLE
        }else{
            findViewById<Button>(R.id.bt_venue_table_ask).visibility=View.GONE
        }

        // Later binds skip this block. Changes to the studio name, cover, rating or phone made
        // after the first bind are never shown.
        if (!detailsBound){
            findViewById<TextView>(R.id.tv_studio_name_all_bottom).text=item.author
            // Diameter is 53% of 18% of screen width, truncated at each step. For 1080: 194.4
            // becomes 194, then 194*0.53 = 102.82 becomes 102 px.
            val mCircleSize=((modelW*0.18).toInt()*0.53)
            val params=LinearLayout.LayoutParams(mCircleSize.toInt(),mCircleSize.toInt(),0f)
            findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).layoutParams=params
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(item.cover)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(mCircleSize.toInt(),mCircleSize.toInt())
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))

            // A ready item with any role except "2" swaps the avatar for the bottom reservation
            // bar.
            if (item.isReady && PreferenceStore.loadSetting("login_data","role") != "2") {
                findViewById<LinearLayout>(R.id.ll_venue_table_bottom_reservation).visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).visibility = View.GONE
            }
            // Role "2" hides the bottom reservation bar and the reservation text. Because this
            // runs after the guide branch above, it also overrides any earlier choice on the first
            // bind.
            if (PreferenceStore.loadSetting("login_data","role") == "2") {
                findViewById<LinearLayout>(R.id.ll_venue_table_bottom_reservation).visibility = View.GONE
                findViewById<TextView>(R.id.tv_venue_table_go_reservation).visibility = View.INVISIBLE
            }

            // Locale.ENGLISH keeps the decimal point as '.', and one decimal is kept, so 3.67
            // becomes "3.7".
            findViewById<TextView>(R.id.tv_evaluate02_star_str).text=String.format(Locale.ENGLISH,"%.1f",item.scale.toDouble())

            findViewById<TextView>(R.id.tv_evaluate02_count).text="(" + item.index + ")"

            //評分次數若為零時
            if (item.index==0){
                //隱藏評分，更改底文字提示
                findViewById<TextView>(R.id.tv_evaluate02_star_str).visibility= View.GONE
                findViewById<TextView>(R.id.tv_evaluate02_count).visibility= View.GONE
                findViewById<TextView>(R.id.tv_no_evaluate02_count).visibility= View.VISIBLE
            }

            //底圖
            findViewById<ImageView>(R.id.iv_start02_00).setImageResource(if (item.index>0) R.drawable.start else R.drawable.start_def)
            // floor(scale) picks the case. Stars up to it are full; the next star is half when
            // there is any fraction left, otherwise empty; the rest are empty. So 3.4 gives three
            // full, one half and one empty, while 3.0 leaves the fourth empty. A scale outside 0
            // to 5 matches no case and leaves the stars unchanged.
            when(Math.floor(item.scale.toDouble()).toInt()){
                0->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(if (item.scale.toDouble() - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
                }
                1->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(if (item.scale.toDouble() - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
                }
                2->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(if (item.scale.toDouble() - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
                }
                3->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(if (item.scale.toDouble() - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
                }
                4->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(if (item.scale.toDouble() - 4 > 0) R.drawable.start_half else R.drawable.start_def)
                }
                5->{
                    findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                    findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start)
                }
            }

            detailsBound=true

            findViewById<LinearLayout>(R.id.ll_bottom_ask).post {
            }

            // The header value is used first, with font as the fallback when the header is empty.
            // The click handler reads phone at tap time.
            phone=item.header

            if (phone==""){
                phone=item.font
            }

            // Every tap logs an event. An empty phone shows a toast; otherwise a dialog is built,
            // with its message text limited to 80% of screen width (864 px on a 1080 px screen).
            findViewById<ImageButton>(R.id.ib_phone_call).setOnClickListener {
                ServerApi.logClickEvent("studio_service","call_studio") {}
                if(phone==""){
                    ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                }else{
                    DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog ->
                        val spit_phone=phone.split(",")

                        val maxW=(PreferenceStore.loadSetting("setting","widthPixels").toInt()*0.8).toInt()
                        val params=LinearLayout.LayoutParams(maxW,LinearLayout.LayoutParams.WRAP_CONTENT,0f)

                        dialog.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams=params

                        // A phone of "A,B" shows A with extension B, plus a second line repeating
                        // B. Any other number of comma parts shows only the first part, so "A,B,C"
                        // shows A.
                        if (spit_phone.size==2){
                            dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = spit_phone[0]+" 轉 "+spit_phone[1]
                            dialog.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 "+spit_phone[1])
                        }else{
                            dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = spit_phone[0]
                        }

                        dialog.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                            ServerApi.logClickEvent("studio_service","to_call_studio") {}
                            // Only the part before the first comma is dialled; the extension shown
                            // in the dialog is not sent.
                            Navigator.dialPhone(spit_phone[0])
                        }

                        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                            dialog.dismiss()
                        }
                    }.show()
                }
            }

        }
        // Runs on every bind, revealing the content and the bottom ask bar and hiding the loading
        // view.
        findViewById<ScrollView>(R.id.sv_venue_table_main).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_bottom_ask).visibility=View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility=View.GONE


        //for descri
        descriptionBundle.putString("descri_type_10_pic_link",item.notes)
        // Each putString replaces the previous value, so the bundle always describes the latest
        // bound item.
        descriptionBundle.putString("descri_type_10_title",item.tag)
        descriptionBundle.putString("descri_type_10_target_id",(presenter as PresenterStudioVenueTableImpl).targetId)
        descriptionBundle.putString("descri_type_10_target_vt_id",(presenter as PresenterStudioVenueTableImpl).targetVtId)
        descriptionBundle.putString("descri_type_10_studio_name",item.author)
    }
    /**
     * Initialised at construction with this activity. Every bind replaces it with an adapter built
     * on currentActivity().
     */
    private var pagerAdapter=TopPicPagerAdapter(this@ViewStudioVenueTableActivity)

    /**
     * Does the same as the back-key branch of onKeyDown: logs, finishes, then tracks the back
     * event.
     */
    private val backClickListener= View.OnClickListener {
        ServerApi.logEventWithBundle("studio_venue_table","back", Bundle()) {}
        finish()

        EventTracker.track(Routes.UserSession.backEvent())
    }

    /**
     * The avatar and the studio name both open the studio home for the presenter's targetId.
     */
    private val studioHomeClickListener= View.OnClickListener {
        Navigator.openStudioHome((presenter as PresenterStudioVenueTableImpl).targetId)
    }

    private val studioNameClickListener=View.OnClickListener {
        Navigator.openStudioHome((presenter as PresenterStudioVenueTableImpl).targetId)
    }

    /**
     * Readable from outside but set only inside bindVenueTable's one-time block.
     */
    var phone=""
        private set

    /**
     * Sends other_type "venue_table" with descriptionBundle nested under "venue_table_info". The
     * bundle is empty if no bind has run yet.
     */
    private val askClickListener=View.OnClickListener {
        ServerApi.logClickEvent("studio_venue_table","ask_studio") {}
        val token_data = Bundle()
        token_data.putString("other_type", "venue_table")
        token_data.putBundle("venue_table_info",descriptionBundle)
        Navigator.openMsgDetail((presenter as PresenterStudioVenueTableImpl).targetId, (presenter as PresenterStudioVenueTableImpl).pageKey,false,"",token_data)
    }

    /**
     * Unlike the reservation text's tap, this does not check the ready or visible flags.
     */
    private val reservationClickListener=View.OnClickListener {
        ServerApi.logClickEvent("studio_venue_table","bottom_reservation_studio_2004") {}
        val token_data = Bundle()
        token_data.putString("other_type", "reservation")
        Navigator.openMsgDetail((presenter as PresenterStudioVenueTableImpl).targetId, (presenter as PresenterStudioVenueTableImpl).pageKey,false,"",token_data)
    }

    /**
     * Starts the service list from currentActivity, passing only the presenter's targetId as
     * "target_id".
     */
    private val serviceListClickListener=View.OnClickListener {
        ServerApi.logClickEvent("studio_venue_table","service_list") {}
        val intent=Intent(ActivityAppCompat.currentActivity().applicationContext, ViewStudioServiceListActivity::class.java)
        val mBundle=Bundle()
        mBundle.putString("target_id",(presenter as PresenterStudioVenueTableImpl).targetId)
        intent.putExtras(mBundle)
        ActivityAppCompat.currentActivity().startActivity(intent)

        EventTracker.track(Routes.UserSession.serviceListEvent())
    }

    /**
     * The back key is consumed (returns true) after the same logging, finish and tracking as the
     * back button; other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            ServerApi.logEventWithBundle("studio_venue_table","back", Bundle()) {}
            finish()

            EventTracker.track(Routes.UserSession.backEvent())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

// The venue table's flags and 3D space link under the names this screen reads them by
private val VenueTableInfo.isReady get() = ready
private val VenueTableInfo.isVisible get() = visible
private val VenueTableInfo.isLocked get() = locked
private val VenueTableInfo.isEnabled get() = enabled
/**
 * The 3D space link is the keyword value itself, the same string the 3D image is loaded from.
 */
private val VenueTableInfo.spaceLink get() = keyword
