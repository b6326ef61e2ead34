/*
 * Shows a full-screen pager of a studio's works pictures, with a zoomable single picture view and
 * overlay bars for the studio avatar, name, stars, like, share, ask and dial buttons. onCreate
 * builds a WorksListItemPresenter and hands it the intent extras. The presenter then calls back
 * through BusinessWorksListItemView: loadItems fills or extends the pager adapter, bindItem fills
 * the bars from one record, and refreshView wires the listeners. Swiping drives
 * pageChangeListener, which rewrites the bars from the item under scroll and, once a page settles
 * near either end, asks the presenter for more items. canLoadPrev and canLoadNext allow one
 * request per direction at a time, and many widgets have a twin id ending in _tmp that is set
 * alongside them.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ArticleItem
import tw.com.lanrizo.model.ProductItem as ItemBusinessWorksListItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.photo.GestureEndListener
import tw.com.lanrizo.photo.PhotoView
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.WorksListItemPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * The view side of the works picture screen: the presenter drives it through the overridden
 * loadItems, bindItem and refreshView, while listeners read and write the picId, initialPicId and
 * share-link fields that those paths fill.
 */
class ViewBusinessWorksListItemActivity : ActivityAppCompat(), BusinessWorksListItemView {

    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException; bindItem and pageChangeListener cast it to
     * WorksListItemPresenter, which holds because onCreate always builds that type.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Screen width in pixels, read from saved settings in onCreate; every avatar is sized to 9.8%
     * of it, e.g. a width of 1080 gives (1080 * 0.098).toInt() = 105 px square.
     */
    private var screenWidth = 0
    /**
     * Chooses which presenter calls load more pictures at the pager ends: the load* pair when
     * true, the fetch* pair when false.
     */
    private var isStudioPicList = false
    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, so initLayout would otherwise read this before it is set, as 0.
     */
    private var layoutId: Int = R.layout.act_business_works_list_item

    /**
     * Runs during construction, before onCreate, so the layout is requested before the
     * findViewById calls in onCreate; onResume requests it again.
     */
    init {
        initLayout()
    }

    /**
     * Studio value passed to the studio home, message and works list screens; set from item.name
     * in bindItem and from data.title on each scroll.
     */
    private var picId: String = ""
    /**
     * Studio name used in the share text and passed to the message screen.
     */
    private var businessName: String = ""
    /**
     * Compared with "2020" to form the last argument of openMsgDetail.
     */
    private var workCode: String = ""
    /**
     * Second argument of openStudioWorksAllList; set from coverUrl in bindItem and from brand on
     * scroll.
     */
    private var listType: String = ""
    /**
     * Key of the picture in view. It starts from the pic_id extra, loadItems uses it to find the
     * page to show after each reload, and shareListener fetches links with it; pageChangeListener
     * overwrites it with the scrolled item's price.
     */
    var initialPicId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before the extras are read so readArguments can take them; this is the only place
        // presenter is assigned.
        presenter = WorksListItemPresenter(this)
        presenter.readArguments(intent.extras)

        // intent.extras!! throws if the activity starts with no extras at all; a missing pic_id
        // key only leaves initialPicId empty.
        if (intent.extras!!.containsKey("pic_id")) {
            initialPicId = intent.extras!!.getString("pic_id")!!
        }
        if (intent.extras!!.containsKey("is_studio_works_pic_list")) {
            isStudioPicList = intent.extras!!.getBoolean("is_studio_works_pic_list")
        }

        // The stored setting is a string; toInt throws NumberFormatException if it is not a whole
        // number.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        //動態改變工作室大頭貼尺寸
        val params = LinearLayout.LayoutParams((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt(), 0f)
        // Both avatar views share one LayoutParams with weight 0, so each stays square at the
        // computed size.
        findViewById<CircleImageView>(R.id.ib_studio_cover).layoutParams = params
        findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp).layoutParams = params

        // GlideDrawableImageViewTarget is the Glide 3 target that can play an animated drawable,
        // so the loading resource animates in iv_target_loading.
        val loadingDr = Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(R.drawable.loading_20181113_128x128)
        loadingDr.into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(findViewById<ImageView>(R.id.iv_target_loading)))

        // The cast throws ClassCastException unless the layout gives the placeholder an
        // animation-list background; loadItems or a finished picture load hides the view later.
        val drLoad = findViewById<ImageView>(R.id.iv_pic_placeholder).background as AnimationDrawable
        drLoad.start()
    }

    override fun onResume() {
        // Order here: the layout first, then the presenter, with the base class resumed last.
        initLayout()
        presenter.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * Called from shareListener only after the link fetch returns, so defShareLink holds the
     * fetched def_share_link; an empty value leaves just the text and a trailing space.
     */
    fun shareWork() {

        val src = "剛剛逛喜悅坊看到的，超想分享給你：" + businessName
        val intent_share = Intent(Intent.ACTION_SEND)
        intent_share.putExtra(Intent.EXTRA_TEXT, src + " " + defShareLink)
        intent_share.type = "text/plain"
        startActivityForResult(Intent.createChooser(intent_share, "分享到"),0)

    }

    /**
     * Wires the listener fields to the current views; those listener objects are created once with
     * the activity, so each call reuses the same instances.
     */
    override fun refreshView() {
        findViewById<ImageButton>(R.id.ib_close_pic_share).setOnClickListener(closeListener)
        findViewById<ImageButton>(R.id.ib_close_pic_share).setOnTouchListener(noTouchListener)
        findViewById<ImageButton>(R.id.ib_like).setOnClickListener(likeListener)
        findViewById<LinearLayout>(R.id.ll_studio_cover_main).setOnClickListener(studioCoverListener)
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener(studioNameListener)
        findViewById<LinearLayout>(R.id.ll_ask_main).setOnClickListener(askMainListener)
        findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).addOnPageChangeListener(pageChangeListener)

        findViewById<ImageButton>(R.id.ib_pic_share).setOnClickListener(shareListener)

        findViewById<LinearLayout>(R.id.ll_to_works_main).setOnClickListener(toWorksListener)

    }

    /**
     * Back closes the screen the same way as the close button and records the previous page;
     * returning true stops the default back handling, and other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            //是否按了返回鍵
            KeyEvent.KEYCODE_BACK -> {
                //跳轉到上一頁
                finish()
                EventTracker.track(Routes.previousPage())
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Returns whether the picture view was visible before it is hidden: true on the first call
     * after it was shown, false on calls after that.
     */
    fun hidePhotoView(): Boolean {
        val showing = findViewById<PhotoView>(R.id.pv_pic_show).visibility == View.VISIBLE

        findViewById<PhotoView>(R.id.pv_pic_show).visibility = View.GONE
        return showing
    }

    /**
     * Starts unstarted, so the first fadeInToWorks sees isRunning false and builds a fresh
     * animator.
     */
    private var fadeAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * The presenter hands over the works pictures as they come from the repository.
     */
    @JvmName("loadProductItems")
    fun loadItems(items: ArrayList<ItemBusinessWorksListItem>, type: String) {
        // ArrayList<ProductItem> and ArrayList<Record2> erase to the same JVM signature, so
        // @JvmName gives this overload another JVM name. The list is copied into a new
        // ArrayList<Record2> and passed on, which compiles because ProductItem is a Record2.
        loadItems(ArrayList<Record2>(items), type)
    }

    /**
     * Hides the placeholder and shows both bottom bars for any type, then merges by type: "now"
     * replaces the adapter's items, "n" appends and "l" prepends, while any other type changes
     * nothing more. Each branch re-sets the adapter and jumps without animation to the page of
     * initialPicId. So after 10 pictures are prepended before one at page 2, the view stays on
     * that same picture, now at page 12.
     */
    override fun loadItems(items: ArrayList<Record2>, type: String) {

        findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom_show_tmp).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_pic_placeholder).visibility = View.GONE

        when (type) {
            "now" -> {
                adapter.setItems(items)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setAdapter(adapter)

                val index = adapter.indexOfPic(initialPicId)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setCurrentItem(index, false)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).visibility = View.VISIBLE
            }
            "n" -> {
                for (i in items) {
                    adapter.addItem(i)
                }
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setAdapter(adapter)

                val index = adapter.indexOfPic(initialPicId)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setCurrentItem(index, false)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).visibility = View.VISIBLE
            }
            "l" -> {
                adapter.addItemsToFront(items)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setAdapter(adapter)

                val index = adapter.indexOfPic(initialPicId)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).setCurrentItem(index, false)
                findViewById<DefaultViewPager>(R.id.vpager_business_works_list_item).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only one fade runs at a time, and a call made while one runs is ignored. Otherwise a new
     * animator replaces the old one, so listeners never pile up on one instance, and it raises
     * both to-works views' alpha from 0 to 1 over 600 ms.
     */
    fun fadeInToWorks() {
        if (!fadeAnimator.isRunning) {
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
            fadeAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // animatedValue is a Float because the animator was built with ofFloat.
            fadeAnimator.addUpdateListener { animation ->
                findViewById<LinearLayout>(R.id.ll_to_works_main).alpha = animation.animatedValue as Float
                findViewById<LinearLayout>(R.id.ll_to_works_main_tmp).alpha = animation.animatedValue as Float
            }
            fadeAnimator.duration = 600L
            fadeAnimator.start()
        }
    }

    /**
     * Cancels any started fade, then leaves both to-works views VISIBLE at alpha 0 so the next
     * fade starts from transparent; the cancel also lets the following fadeInToWorks pass its
     * isRunning check.
     */
    fun resetFadeState() {
        if (fadeAnimator.isStarted) {
            fadeAnimator.cancel()
        }
        findViewById<LinearLayout>(R.id.ll_to_works_main).alpha = 0F
        findViewById<LinearLayout>(R.id.ll_to_works_main_tmp).alpha = 0F

        findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_to_works_main_tmp).visibility = View.VISIBLE
    }

    /**
     * Fills the overlay from one record, which must be an ArticleItem or the cast throws
     * ClassCastException; its fields feed the picId, businessName, workCode and listType fields
     * that the listeners read later.
     */
    override fun bindItem(item: Record2) {
        findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom_show_tmp).visibility = View.VISIBLE

        // The picture view's hide gesture removes the top, bottom and to-works bars, and its show
        // gesture below brings them back.
        findViewById<PhotoView>(R.id.pv_pic_show).hideControlsEvent.addListener(object : GestureEndListener {
            override fun onEnd() {
                findViewById<LinearLayout>(R.id.ll_business_works_list_item_top_main).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom_main).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.GONE
            }
        })

        findViewById<PhotoView>(R.id.pv_pic_show).showControlsEvent.addListener(object : GestureEndListener {
            override fun onEnd() {
                findViewById<LinearLayout>(R.id.ll_business_works_list_item_top_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_business_works_list_item_bottom_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.VISIBLE
            }
        })

        // The exit gesture closes the screen the same way as back.
        findViewById<PhotoView>(R.id.pv_pic_show).exitEvent.addListener(object : GestureEndListener{
            override fun onEnd() {
                finish()
                EventTracker.track(Routes.previousPage())
            }
        })

        (item as ArticleItem)

        //圖片標題
        findViewById<TextView>(R.id.works_list_item_pic_title).text = item.color
        findViewById<TextView>(R.id.works_list_item_pic_title_show_tmp).text = item.color
        // Reset comes before enable and setMaxScale, so each new picture starts unzoomed and can
        // be zoomed up to 5x.
        findViewById<PhotoView>(R.id.pv_pic_show).reset()
        findViewById<PhotoView>(R.id.pv_pic_show).enable()
        findViewById<PhotoView>(R.id.pv_pic_show).setMaxScale(5.0f)
        // Opened without its works list (from a push), the picture shows here, not in the pager.
        if ((presenter as WorksListItemPresenter).nowpk == "") findViewById<PhotoView>(R.id.pv_pic_show).visibility = View.VISIBLE

        //上半部顯示
        findViewById<ImageButton>(R.id.ib_like).setImageResource(if (item.depth == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
        // Both like buttons show the focused icon only when depth equals 1.
        findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(if (item.depth != 1) R.drawable.vendor_like else R.drawable.vendor_like_focus)
        // likeListener reads this tag as the picture key, so it must be set before the button can
        // be tapped.
        findViewById<ImageButton>(R.id.ib_like).tag = item.tag

        picId = item.name
        businessName = item.code
        workCode = item.remark
        listType = item.coverUrl
        // Loads item.size into the picture view at the view's current size with a cross-fade. Both
        // listener methods return false, so Glide still sets the image or handles the error
        // itself. On success the placeholder is hidden, and the to-works bar is reset and then
        // faded in, in that order.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(item.size)
                .override(findViewById<PhotoView>(R.id.pv_pic_show).width, findViewById<PhotoView>(R.id.pv_pic_show).height).crossFade().listener(object : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
                    override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        findViewById<ImageView>(R.id.iv_pic_placeholder).visibility = View.GONE
                        resetFadeState()
                        fadeInToWorks()

                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(findViewById<PhotoView>(R.id.pv_pic_show))

        //工作室大頭貼讀取
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(item.title)
                .dontAnimate().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover))

        // The same avatar goes into the twin view, at the size set by the LayoutParams in
        // onCreate.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(item.title)
                .dontAnimate().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp))

        //工作室名字
        findViewById<TextView>(R.id.tv_bname).text = item.code
        findViewById<TextView>(R.id.tv_bname_show_tmp).text = item.code

        //顯示此影片工作室星星分數
        showStars(item.weight)

        //電話處理
        var contextPhone = item.phoneExt
        if (contextPhone == "") {
            contextPhone = item.phone
        }
        if (contextPhone == "") {
            //此工作室沒有電話分機號，不顯示打電話按鈕
            findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.GONE
        } else {
            //此工作室有電話分機號，顯示打電話按鈕
            findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.VISIBLE
        }
        // Both call buttons get the dial listener. It captures contextPhone as chosen above.
        findViewById<ImageButton>(R.id.ib_phone_call_tmp).setOnClickListener(View.OnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contextPhone)))
        })
        findViewById<ImageButton>(R.id.ib_phone_call_tmp2).setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contextPhone))) }
    }

    /**
     * Fills two rows of five star icons from a score: floor gives the number of full stars, and
     * the next star is half when any fraction remains. E.g. 3.5 gives full stars 1 to 3, a half on
     * 4 and an empty 5; 3.0 leaves star 4 empty, and 3.1 also gives a half. Any score from 5 up to
     * below 6 shows five full stars. Scores below 0 or from 6 up match no branch and leave the
     * icons unchanged.
     */
    fun showStars(startNum: Float) {
        //取得整數分數
        val num = Math.floor(startNum.toDouble()).toInt()
        //星星 Item
        when (num) {
            0 -> {
                //第一顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(if (startNum - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                //第一顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(if (startNum - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                //第二顆星星顯示
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(if (startNum - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                //第二顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(if (startNum - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                //第三顆星星顯示
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(if (startNum - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                //第三顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(if (startNum - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                //第四顆星星顯示
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(if (startNum - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                //第四顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(if (startNum - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start)
                //第五顆星星顯示
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(if (startNum - 4 > 0) R.drawable.start_half else R.drawable.start_def)
                //第五顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(if (startNum - 4 > 0) R.drawable.start_half else R.drawable.start_def)
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start)
                //第五顆星星顯示
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start)
            }
        }

    }

    /**
     * 收藏按鈕
     */
    private val likeListener = View.OnClickListener {
        // The spinner replaces the button only for logged-in users, but the callback restores both
        // in every case.
        if (ActivityGate.isLoggedIn()) {
            findViewById<LinearLayout>(R.id.ll_target_loading).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_like).visibility = View.GONE
        }

        //送出log事件-pic_bpic
        ServerApi.logClickEvent("pic_bpic", "like_pic") {}

        // This local picId shadows the field; the key comes from the button's tag, set by bindItem
        // or by page scrolling, and a null tag throws here.
        val picId = findViewById<ImageButton>(R.id.ib_like).tag.toString()
        ServerApi.likeWorksPic(picId, fun(respData: JSONObject) {
            findViewById<LinearLayout>(R.id.ll_target_loading).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_like).visibility = View.VISIBLE

            //送出log事件-pic_bpic
            val screenInfo = Bundle()
            ServerApi.logResultEvent("pic_bpic", "like_pic", screenInfo) {}


            // optInt gives 0 when like_status is missing, so such a response counts as unliked.
            if (respData.optInt("like_status") == 1) {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
                ToastTools.helper.showToast("收藏成功")
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
                ToastTools.helper.showToast("取消收藏")
            }
            // Writes the new status into the matching pager item's stock, found by price, so
            // scrolling back shows the right icon; items that are not ProductItem are skipped, and
            // nothing changes when no item matches.
            adapter.getItems().filterIsInstance<ItemBusinessWorksListItem>().find { it.price == picId }?.stock = respData.optInt("like_status")
        })
    }


    /**
     * Same exit as the back key.
     */
    private val closeListener = View.OnClickListener {
        finish()
        EventTracker.track(Routes.previousPage())
    }

    /**
     * Links are fetched fresh on each tap, keyed by initialPicId, and shareWork runs inside the
     * callback so the link is set before the text is built.
     */
    private val shareListener = View.OnClickListener {
        if (ActivityGate.isLoggedIn()) {
            findViewById<LinearLayout>(R.id.ll_target_loading).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.GONE
        }

        ServerApi.logClickEvent("pic_bpic", "share_pic") {}
        ServerApi.fetchStudioWorksPic(initialPicId, fun(returnData: JSONObject) {
            findViewById<LinearLayout>(R.id.ll_target_loading).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.VISIBLE
            // optString gives an empty string for any absent key.
            lineShareLink = returnData.optString("line_share_link")
            fbShareLink = returnData.optString("fb_share_link")
            mmsShareLink = returnData.optString("mms_share_link")
            mailShareLink = returnData.optString("mail_share_link")
            defShareLink = returnData.optString("def_share_link")
            localShareLink = returnData.optString("local_share_link")
            shareWork()
        })
    }

    /**
     * Filled only by shareListener's callback; shareWork reads defShareLink.
     */
    var lineShareLink = ""
    var fbShareLink = ""
    var mmsShareLink = ""
    var mailShareLink = ""
    var defShareLink = ""
    var localShareLink = ""

    private val noActionListener = View.OnClickListener {
    }

    private val noTouchListener = View.OnTouchListener { view, motionEvent -> true }

    /**
     * All the work happens in onPageScrolled, which the pager calls repeatedly during a drag with
     * position as the page at the left edge; the other two callbacks do nothing.
     */
    private val pageChangeListener = object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // The cast requires every pager item to be a ProductItem.
            val data = adapter.getItems()[position] as ItemBusinessWorksListItem

            picId = data.title
            businessName = data.code
            workCode = data.description
            listType = data.brand

            // Moving off the picture that was shown at open hides the single-picture view, so the
            // pager shows from then on; initialPicId then follows the item under scroll.
            if (data.price != initialPicId) {
                hidePhotoView()
            }

            initialPicId = data.price

            findViewById<ImageButton>(R.id.ib_like).setImageResource(if (data.stock == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(if (data.stock != 1) R.drawable.vendor_like else R.drawable.vendor_like_focus)
            // Keeps the like button's key in step with the page, for likeListener.
            findViewById<ImageButton>(R.id.ib_like).tag = initialPicId

            //工作室大頭貼與名字
            val bNameCover = data.subtitle
            findViewById<TextView>(R.id.works_list_item_pic_title).text = data.style
            findViewById<TextView>(R.id.works_list_item_pic_title_show_tmp).text = data.style

            // columns == 1 shows the ask button; INVISIBLE otherwise keeps its space in the
            // layout.
            if (data.columns == 1) {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.INVISIBLE
            }

            //工作室名字
            findViewById<TextView>(R.id.tv_bname).text = data.code
            showStars(data.ratio)

            //工作室大頭貼讀取
            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(bNameCover)
                    .dontAnimate().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                    .into(findViewById<CircleImageView>(R.id.ib_studio_cover))

            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(bNameCover)
                    .dontAnimate().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                    .into(findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp))

            // Zero offset in both forms means the page has settled; only then does the presenter
            // learn the current works and picture, and only then can loads start.
            if (positionOffset == 0f && positionOffsetPixels == 0) {
                val wAd = presenter as WorksListItemPresenter

                wAd.setWorksId(data.brand)
                wAd.setPicId(data.price)

                // 接近第一張時載入前面的作品
                if (position - 2 <= 0) {
                    // Positions 0, 1 and 2 count as near the start. A non-empty label on the first
                    // item is the key for the earlier batch. canLoadPrev is cleared before the
                    // request and set again only in its callback, so settling near the start many
                    // times still sends one request at a time.
                    if ((adapter.getItems()[0] as ItemBusinessWorksListItem).label != "") {
                        if (canLoadPrev) {
                            canLoadPrev = false
                            // Studio picture lists load through loadLpkWorks and others through
                            // fetchLpkWorks; both take the same key and completion callback.
                            if (!isStudioPicList) {
                                (presenter as WorksListItemPresenter).fetchLpkWorks((adapter.getItems()[0] as ItemBusinessWorksListItem).label, {
                                    canLoadPrev = true
                                })
                            } else {
                                (presenter as WorksListItemPresenter).loadLpkWorks((adapter.getItems()[0] as ItemBusinessWorksListItem).label, {
                                    canLoadPrev = true
                                })
                            }
                        }
                    }
                }

                // 接近最後一張時載入後面的作品
                if (position + 2 >= adapter.getCount() - 1) {
                    // Near the end means position >= count - 3, e.g. pages 7 to 9 of 10. The last
                    // item's color is the key for the next batch, and canLoadNext guards it as
                    // canLoadPrev does at the front.
                    if ((adapter.getItems()[adapter.getCount() - 1] as ItemBusinessWorksListItem).color != "") {
                        if (canLoadNext) {
                            canLoadNext = false
                            if (!isStudioPicList) {
                                (presenter as WorksListItemPresenter).fetchNpkWorks((adapter.getItems()[adapter.getCount() - 1] as ItemBusinessWorksListItem).color, {
                                    canLoadNext = true
                                })
                            } else {
                                (presenter as WorksListItemPresenter).loadNpkWorks((adapter.getItems()[adapter.getCount() - 1] as ItemBusinessWorksListItem).color, {
                                    canLoadNext = true
                                })
                            }
                        }
                    }
                }



            }


        }
        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Opens the studio home with the picId field as the latest bindItem or scroll left it.
     */
    private val studioCoverListener = View.OnClickListener {
        // 啟動工作室 Home 頁
        Navigator.openStudioHome(picId)
    }

    private val studioNameListener = View.OnClickListener {
        // 啟動工作室 Home 頁
        Navigator.openStudioHome(picId)
    }

    private val studioMsgListener = View.OnClickListener {
        ServerApi.logClickEvent("pic_bpic", "ask_studio") {}
        Navigator.openMsgDetail(picId, businessName, (workCode == "2020"))
    }

    /**
     * Logs the ask event before opening the message screen with the current studio fields.
     */
    private val askMainListener = View.OnClickListener {
        //送出log事件-pic_bpic
        ServerApi.logClickEvent("pic_bpic", "ask_studio") {}
        Navigator.openMsgDetail(picId, businessName, (workCode == "2020"))
    }

    /**
     * Opens the full works list with picId and listType as the latest bindItem or scroll set them.
     */
    private val toWorksListener = View.OnClickListener {
        //送出log事件-pic_bpic
        ServerApi.logEventWithBundle("pic_bpic", "to_works_pic_list", Bundle()) {}
        // 啟動工作室作品列表頁
        Navigator.openStudioWorksAllList(picId, listType)
    }

    /**
     * Cleared when a load is sent and set back only by the presenter's completion callback; if
     * that callback never runs, no further loads happen in that direction.
     */
    private var canLoadPrev: Boolean = true
    private var canLoadNext: Boolean = true

    /**
     * loadItems changes its item list, and likeListener writes like status back into its items.
     */
    private var adapter = BusinessWorksPagerAdapter(this)
}

// The picture in view is handed to the presenter by these setter names.
private fun WorksListItemPresenter.setWorksId(value: String) { worksId = value }
private fun WorksListItemPresenter.setPicId(value: String) { picId = value }

// The picture view's gesture events under the names this screen listens by: hiding and showing
// the bars, and the pinch that leaves the picture.
private val PhotoView.hideControlsEvent get() = onHideBars
private val PhotoView.showControlsEvent get() = onShowBars
private val PhotoView.exitEvent get() = onHideDetail
/**
 * bindItem calls this after reset for each new picture.
 */
private fun PhotoView.enable() = enableGestures()

// The studio's numbers as the picture info carries them: linkUrl the mobile number, dialed first,
// and imageUrl the main number.
private val ArticleItem.phoneExt get() = linkUrl
private val ArticleItem.phone get() = imageUrl
