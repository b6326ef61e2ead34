/*
 * Drives the business home screen. The layout is applied at construction and again on every
 * resume. onCreate hands the launch extras to a BusinessHomeListPresenter, and onDestroy calls its
 * onPause and onDestroy. refreshView wires the category rows, sixteen like buttons and the scroll
 * listener. bindWorkItems fills one of four works sections with up to four Glide-loaded pictures,
 * and resizePagers sizes five pagers from the stored screen width. Category taps open a works or
 * studio list, picture taps open a detail screen, and like taps go through toggleLike, whose
 * server reply sets the icon.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder as STATE
import tw.com.lanrizo.adapter.BusinessHomeListPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BusinessHomeEntry
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.presenter.BusinessHomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class ViewBusinessHomeListActivity : ActivityAppCompat(), ViewBusinessHomeList {

    /**
     * This must stay declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, so if it moved below, applyLayout would receive 0.
     */
    private var layoutResId: Int = R.layout.act_business_home_list

    /**
     * This runs during construction, before onCreate; onResume applies the layout again.
     */
    init {
        applyLayout()
    }

    /**
     * Assigned in onCreate. onDestroy reads it, so it throws UninitializedPropertyAccessException
     * if onCreate never reached the assignment.
     */
    lateinit var presenter: MainTabPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this activity as its view and loads from the launch extras, which
        // Android leaves null when the intent carried none.
        presenter = BusinessHomeListPresenter(this)
        presenter.loadData(intent.extras)
        // The header title comes from nav_icon_title1. The search button is hidden with INVISIBLE,
        // so it keeps its space in the header.
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title1)

        findViewById<View>(R.id.il_head_main).findViewById<ImageButton>(R.id.ib_head_search).visibility = View.INVISIBLE
    }

    /**
     * Passes this activity and layoutResId to ActivityAppCompat.setActivityWithLayout; it is
     * called from init and from every onResume.
     */
    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    override fun onDestroy() {
        presenter.onPause()
        presenter.onDestroy()
        super.onDestroy()

    }

    /**
     * Re-applies the layout on every resume, before the delayed scroll restore looks up
     * sv_busihess_home_list.
     */
    override fun onResume() {
        applyLayout()
        // Posted with a 10 ms delay on this thread's looper, so the scroll restore runs after
        // onResume returns rather than inline.
        Handler().postDelayed(Runnable {
            // The restore is skipped when nothing is stored. ScrollPositionListener writes an Int
            // as text, so the value parses back with toInt. Example: a stored "640" scrolls to y =
            // 640, with x fixed at 0.
            if (PreferenceStore.loadSetting("scroll_x_y", "y") != "") {
                findViewById<ScrollViewVertical>(R.id.sv_busihess_home_list).scrollTo(0, PreferenceStore.loadSetting("scroll_x_y", "y").toInt())
            }
        }, 10L)
        super.onResume()
    }

    @SuppressLint("NewApi")
    override fun refreshView() {
        // Works categories 2001, 2002, 2003 and 2018 reach openWorksList; the rows 2004, 2013,
        // 2014, 2015 and 2019 reach openStudioList.
        findViewById<LinearLayout>(R.id.ll_2001_main).setOnClickListener(clickCategory2001)
        findViewById<LinearLayout>(R.id.ll_2002_main).setOnClickListener(clickCategory2002)
        findViewById<LinearLayout>(R.id.ll_2003_main).setOnClickListener(clickCategory2003)
        findViewById<LinearLayout>(R.id.ll_2018_main).setOnClickListener(clickCategory2018)
        findViewById<LinearLayout>(R.id.ll_2004_main).setOnClickListener(clickCategory2004)
        findViewById<LinearLayout>(R.id.ll_2013_main).setOnClickListener(clickCategory2013)
        findViewById<LinearLayout>(R.id.ll_2014_main).setOnClickListener(clickCategory2014)
        findViewById<LinearLayout>(R.id.ll_2015_main).setOnClickListener(clickCategory2015)
        findViewById<LinearLayout>(R.id.ll_2019_main).setOnClickListener(clickCategory2019)

        // There are four like buttons for each works section that bindWorkItems can bind.
        findViewById<ImageButton>(R.id.ib_left_like_2001_01).setOnClickListener(clickLikeLeft2001First)
        findViewById<ImageButton>(R.id.ib_left_like_2001_02).setOnClickListener(clickLikeLeft2001Second)
        findViewById<ImageButton>(R.id.ib_right_like_2001_01).setOnClickListener(clickLikeRight2001First)
        findViewById<ImageButton>(R.id.ib_right_like_2001_02).setOnClickListener(clickLikeRight2001Second)
        findViewById<ImageButton>(R.id.ib_left_like_2002_01).setOnClickListener(clickLikeLeft2002First)
        findViewById<ImageButton>(R.id.ib_left_like_2002_02).setOnClickListener(clickLikeLeft2002Second)
        findViewById<ImageButton>(R.id.ib_right_like_2002_01).setOnClickListener(clickLikeRight2002First)
        findViewById<ImageButton>(R.id.ib_right_like_2002_02).setOnClickListener(clickLikeRight2002Second)
        findViewById<ImageButton>(R.id.ib_left_like_2003_01).setOnClickListener(clickLikeLeft2003First)
        findViewById<ImageButton>(R.id.ib_left_like_2003_02).setOnClickListener(clickLikeLeft2003Second)
        findViewById<ImageButton>(R.id.ib_right_like_2003_01).setOnClickListener(clickLikeRight2003First)
        findViewById<ImageButton>(R.id.ib_right_like_2003_02).setOnClickListener(clickLikeRight2003Second)
        findViewById<ImageButton>(R.id.ib_left_like_2018_01).setOnClickListener(clickLikeLeft2018First)
        findViewById<ImageButton>(R.id.ib_left_like_2018_02).setOnClickListener(clickLikeLeft2018Second)
        findViewById<ImageButton>(R.id.ib_right_like_2018_01).setOnClickListener(clickLikeRight2018First)
        findViewById<ImageButton>(R.id.ib_right_like_2018_02).setOnClickListener(clickLikeRight2018Second)

        // Each scroll is saved by ScrollPositionListener, so onResume can restore it.
        findViewById<ScrollViewVertical>(R.id.sv_busihess_home_list).setOnScrollListener(scrollListener)
        // The back control is hidden with INVISIBLE, which keeps its slot in the header.
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).visibility = View.INVISIBLE
    }

    /**
     * Shows up to four pictures of one works section. wBt picks the section's views, and data
     * supplies picture links, ids and like flags in order. An empty list returns before any view
     * is touched, and an unknown wBt binds nothing.
     */
    fun bindWorkItems(wBt: String, data: ArrayList<BusinessHomeEntry>) {
        // Screen size is read from the setting store as text. toInt throws NumberFormatException
        // unless widthPixels and heightPixels were stored as integers before this runs.
        var screenWidth=PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        var screenHeight=PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        // Slots with no matching entry keep these defaults: an empty link, an empty id and like 0,
        // which shows as not liked.
        var picLink1 = ""
        var picLink2 = ""
        var picLink3 = ""
        var picLink4 = ""

        var picId1 = ""
        var picId2 = ""
        var picId3 = ""
        var picId4 = ""

        var like1 = 0
        var like2 = 0
        var like3 = 0
        var like4 = 0

        // Copies the first min(size, 4) entries into the four slots in order. Example: 3 entries
        // fill slots 1 to 3, and slot 4 keeps its defaults.
        when (data.size) {
            1 -> {
                picLink1 = data[0].picLink
                picId1 = data[0].picId
                like1 = data[0].like
            }
            2 -> {
                picLink1 = data[0].picLink
                picLink2 = data[1].picLink
                picId1 = data[0].picId
                picId2 = data[1].picId
                like1 = data[0].like
                like2 = data[1].like
            }
            3 -> {
                picLink1 = data[0].picLink
                picLink2 = data[1].picLink
                picLink3 = data[2].picLink
                picId1 = data[0].picId
                picId2 = data[1].picId
                picId3 = data[2].picId
                like1 = data[0].like
                like2 = data[1].like
                like3 = data[2].like
            }
            4 -> {
                picLink1 = data[0].picLink
                picLink2 = data[1].picLink
                picLink3 = data[2].picLink
                picLink4 = data[3].picLink
                picId1 = data[0].picId
                picId2 = data[1].picId
                picId3 = data[2].picId
                picId4 = data[3].picId
                like1 = data[0].like
                like2 = data[1].like
                like3 = data[2].like
                like4 = data[3].like
            }
            else -> if (data.size > 4) {
                picLink1 = data[0].picLink
                picLink2 = data[1].picLink
                picLink3 = data[2].picLink
                picLink4 = data[3].picLink
                picId1 = data[0].picId
                picId2 = data[1].picId
                picId3 = data[2].picId
                picId4 = data[3].picId
                like1 = data[0].like
                like2 = data[1].like
                like3 = data[2].like
                like4 = data[3].like
            } else {
                // The only size that reaches here is 0, so an empty list leaves every view
                // unchanged.
                return
            }

        }

        // Throwaway views built on STATE.currentActivity() give these vars a non-null start. A
        // matching section branch replaces every one of them with views from the layout.
        var leftOuterLayout:FrameLayout=FrameLayout(STATE.currentActivity())
        var rightOuterLayout:FrameLayout=FrameLayout(STATE.currentActivity())
        var leftInLayout:FrameLayout=FrameLayout(STATE.currentActivity())
        var rightInLayout:FrameLayout=FrameLayout(STATE.currentActivity())

        var itemIb1 = ImageButton(STATE.currentActivity())
        var itemIb2 = ImageButton(STATE.currentActivity())
        var itemIb3 = ImageButton(STATE.currentActivity())
        var itemIb4 = ImageButton(STATE.currentActivity())

        var likeIb1 = ImageButton(STATE.currentActivity())
        var likeIb2 = ImageButton(STATE.currentActivity())
        var likeIb3 = ImageButton(STATE.currentActivity())
        var likeIb4 = ImageButton(STATE.currentActivity())

        // Only a matching wBt branch sets this. Any other section code leaves it false and skips
        // all the hiding, sizing, loading and click wiring below.
        var binded = false

        // Each branch repeats the same steps for its section: take the four picture containers,
        // tag the like buttons and set their icons, then pick the picture and like buttons.
        when (wBt) {
            "2001" -> {
                // The _01 pair and the _02 pair each split the screen width between one narrow and
                // one wide picture, as the sizing below sets up.
                leftOuterLayout = findViewById(R.id.fl_left_2001_01)
                rightOuterLayout = findViewById(R.id.fl_right_2001_01)
                leftInLayout = findViewById(R.id.fl_left_2001_02)
                rightInLayout = findViewById(R.id.fl_right_2001_02)

                // The tag carries the picture id that toggleLike sends to ServerApi.likeWorksPic. Slot
                // order here is left_01, left_02, right_01, right_02.
                findViewById<ImageButton>(R.id.ib_left_like_2001_01).tag = picId1
                findViewById<ImageButton>(R.id.ib_left_like_2001_02).tag = picId2
                findViewById<ImageButton>(R.id.ib_right_like_2001_01).tag = picId3
                findViewById<ImageButton>(R.id.ib_right_like_2001_02).tag = picId4

                // A like flag of 1 shows the selected icon; any other value, including the default
                // 0, shows the default icon.
                findViewById<ImageButton>(R.id.ib_left_like_2001_01).setImageResource(if (like1 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_left_like_2001_02).setImageResource(if (like2 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2001_01).setImageResource(if (like3 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2001_02).setImageResource(if (like4 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

                // Picture order is left_01, right_01, left_02, right_02. The sizing below depends
                // on this order: slots 1 and 4 get the narrow width, and slots 2 and 3 get the
                // wide one.
                itemIb1 = findViewById(R.id.ib_left_2001_01)
                itemIb2 = findViewById(R.id.ib_right_2001_01)
                itemIb3 = findViewById(R.id.ib_left_2001_02)
                itemIb4 = findViewById(R.id.ib_right_2001_02)

                // The like buttons are collected so that all four can be hidden once the section
                // is bound.
                likeIb1 = findViewById(R.id.ib_left_like_2001_01)
                likeIb2 = findViewById(R.id.ib_left_like_2001_02)
                likeIb3 = findViewById(R.id.ib_right_like_2001_01)
                likeIb4 = findViewById(R.id.ib_right_like_2001_02)


                // Records that real layout views were found, which enables the work after the
                // when.
                binded = true
            }
            "2002" -> {
                // Same steps as section 2001, applied to the 2002 views.
                leftOuterLayout = findViewById(R.id.fl_left_2002_01)
                rightOuterLayout = findViewById(R.id.fl_right_2002_01)
                leftInLayout = findViewById(R.id.fl_left_2002_02)
                rightInLayout = findViewById(R.id.fl_right_2002_02)

                findViewById<ImageButton>(R.id.ib_left_like_2002_01).tag = picId1
                findViewById<ImageButton>(R.id.ib_left_like_2002_02).tag = picId2
                findViewById<ImageButton>(R.id.ib_right_like_2002_01).tag = picId3
                findViewById<ImageButton>(R.id.ib_right_like_2002_02).tag = picId4

                findViewById<ImageButton>(R.id.ib_left_like_2002_01).setImageResource(if (like1 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_left_like_2002_02).setImageResource(if (like2 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2002_01).setImageResource(if (like3 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2002_02).setImageResource(if (like4 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

                itemIb1 = findViewById(R.id.ib_left_2002_01)
                itemIb2 = findViewById(R.id.ib_right_2002_01)
                itemIb3 = findViewById(R.id.ib_left_2002_02)
                itemIb4 = findViewById(R.id.ib_right_2002_02)

                likeIb1 = findViewById(R.id.ib_left_like_2002_01)
                likeIb2 = findViewById(R.id.ib_left_like_2002_02)
                likeIb3 = findViewById(R.id.ib_right_like_2002_01)
                likeIb4 = findViewById(R.id.ib_right_like_2002_02)


                binded = true
            }
            "2003" -> {
                // Same steps again, applied to the 2003 views.
                leftOuterLayout = findViewById(R.id.fl_left_2003_01)
                rightOuterLayout = findViewById(R.id.fl_right_2003_01)
                leftInLayout = findViewById(R.id.fl_left_2003_02)
                rightInLayout = findViewById(R.id.fl_right_2003_02)

                findViewById<ImageButton>(R.id.ib_left_like_2003_01).tag = picId1
                findViewById<ImageButton>(R.id.ib_left_like_2003_02).tag = picId2
                findViewById<ImageButton>(R.id.ib_right_like_2003_01).tag = picId3
                findViewById<ImageButton>(R.id.ib_right_like_2003_02).tag = picId4

                findViewById<ImageButton>(R.id.ib_left_like_2003_01).setImageResource(if (like1 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_left_like_2003_02).setImageResource(if (like2 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2003_01).setImageResource(if (like3 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2003_02).setImageResource(if (like4 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

                itemIb1 = findViewById(R.id.ib_left_2003_01)
                itemIb2 = findViewById(R.id.ib_right_2003_01)
                itemIb3 = findViewById(R.id.ib_left_2003_02)
                itemIb4 = findViewById(R.id.ib_right_2003_02)

                likeIb1 = findViewById(R.id.ib_left_like_2003_01)
                likeIb2 = findViewById(R.id.ib_left_like_2003_02)
                likeIb3 = findViewById(R.id.ib_right_like_2003_01)
                likeIb4 = findViewById(R.id.ib_right_like_2003_02)


                binded = true
            }
            "2018" -> {
                // Same steps once more, applied to the 2018 views.
                leftOuterLayout = findViewById(R.id.fl_left_2018_01)
                rightOuterLayout = findViewById(R.id.fl_right_2018_01)
                leftInLayout = findViewById(R.id.fl_left_2018_02)
                rightInLayout = findViewById(R.id.fl_right_2018_02)

                findViewById<ImageButton>(R.id.ib_left_like_2018_01).tag = picId1
                findViewById<ImageButton>(R.id.ib_left_like_2018_02).tag = picId2
                findViewById<ImageButton>(R.id.ib_right_like_2018_01).tag = picId3
                findViewById<ImageButton>(R.id.ib_right_like_2018_02).tag = picId4

                findViewById<ImageButton>(R.id.ib_left_like_2018_01).setImageResource(if (like1 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_left_like_2018_02).setImageResource(if (like2 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2018_01).setImageResource(if (like3 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
                findViewById<ImageButton>(R.id.ib_right_like_2018_02).setImageResource(if (like4 == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

                itemIb1 = findViewById(R.id.ib_left_2018_01)
                itemIb2 = findViewById(R.id.ib_right_2018_01)
                itemIb3 = findViewById(R.id.ib_left_2018_02)
                itemIb4 = findViewById(R.id.ib_right_2018_02)

                likeIb1 = findViewById(R.id.ib_left_like_2018_01)
                likeIb2 = findViewById(R.id.ib_left_like_2018_02)
                likeIb3 = findViewById(R.id.ib_right_like_2018_01)
                likeIb4 = findViewById(R.id.ib_right_like_2018_02)


                binded = true
            }
        }

        if (binded) {

            // All four like buttons are hidden with INVISIBLE right after their tags and icons
            // were set. They keep their space, but an invisible view gets no taps.
            likeIb1.visibility=View.INVISIBLE
            likeIb2.visibility=View.INVISIBLE
            likeIb3.visibility=View.INVISIBLE
            likeIb4.visibility=View.INVISIBLE

            // With no weight, this left container wraps its picture and stays as wide as the
            // narrow slot.
            leftOuterLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            // Narrow slot size: the height is screenHeight / 4.6, and the width is that height /
            // 1.28. Example: a 1920 px screen height gives 417.39, truncated to 417 px tall, and
            // 326.09, truncated to 326 px wide.
            itemIb1.layoutParams = LinearLayout.LayoutParams(
                    (((screenHeight / 4.6) / 1.28).toInt()),
                    ((screenHeight / 4.6).toInt()))


            // Loads through the application context, so Glide does not tie the request to this
            // activity's lifecycle. override decodes at the slot's own pixel size, centerCrop
            // fills it, and loading_pic shows until the image arrives.
            Glide.with(STATE.currentActivity().getApplicationContext())
                    .load(picLink1)
                    .placeholder(R.drawable.loading_pic)
                    .override((((screenHeight/4.6)/1.28).toInt()),((screenHeight/4.6).toInt()))
                    .centerCrop()
                    .crossFade()
                    .listener(ImageLoadListener1())
                    .into(itemIb1)

            // Weight 1f lets this container take the space that the narrow left container leaves.
            rightOuterLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

            // The wide width is the screen width minus the unrounded narrow width. Example: a 1080
            // x 1920 screen gives 1080 - 326.09 = 753.91, truncated to 753, so the pair totals 326
            // + 753 = 1079 px.
            itemIb2.layoutParams = LinearLayout.LayoutParams(
                    (screenWidth - (screenHeight/4.6)/1.28).toInt(),
                    ((screenHeight/4.6).toInt()))

            // Same request settings as slot 1, but at the wide size.
            Glide.with(STATE.currentActivity().getApplicationContext())
                    .load(picLink2)
                    .placeholder(R.drawable.loading_pic)
                    .override((screenWidth - (screenHeight/4.6)/1.28).toInt(),((screenHeight/4.6).toInt()))
                    .centerCrop()
                    .crossFade()
                    .listener(ImageLoadListener2())
                    .into(itemIb2)

            // The second pair mirrors the first: the weighted wide container sits on the left here
            // and the narrow one on the right.
            leftInLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

            // Same wide size as slot 2.
            itemIb3.layoutParams = LinearLayout.LayoutParams(
                    (screenWidth - (screenHeight/4.6)/1.28).toInt(),
                    ((screenHeight/4.6).toInt()))

            Glide.with(STATE.currentActivity().getApplicationContext())
                    .load(picLink3)
                    .placeholder(R.drawable.loading_pic)
                    .override((screenWidth - (screenHeight/4.6)/1.28).toInt(),((screenHeight/4.6).toInt()))
                    .centerCrop()
                    .crossFade()
                    .listener(ImageLoadListener3())
                    .into(itemIb3)

            // No weight here, so this container wraps the narrow slot-4 picture.
            rightInLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            // Same narrow size as slot 1.
            itemIb4.layoutParams = LinearLayout.LayoutParams(
                    (((screenHeight/4.6)/1.28).toInt()),
                    ((screenHeight/4.6).toInt()))

            Glide.with(STATE.currentActivity().getApplicationContext())
                    .load(picLink4)
                    .placeholder(R.drawable.loading_pic)
                    .override((((screenHeight/4.6)/1.28).toInt()),((screenHeight/4.6).toInt()))
                    .centerCrop()
                    .crossFade()
                    .listener(ImageLoadListener4())
                    .into(itemIb4)

            // Each picture opens ViewBusinessWorksListItemActivity with its own pic_id and
            // pic_link, then records the tap with Routes.UserSession.getPicTrackId(). The
            // listeners read slot locals that no longer change after the when above, so a slot
            // without data passes its defaults. Each bind replaces the previous listener.
            itemIb1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pic_id", picId1)
                    bundle.putString("pic_link", picLink1)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    EventTracker.track(Routes.UserSession.getPicTrackId())
                }
            })

            // Slot 2 passes picId2 and picLink2.
            itemIb2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pic_id", picId2)
                    bundle.putString("pic_link", picLink2)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    EventTracker.track(Routes.UserSession.getPicTrackId())
                }
            })

            // Slot 3 passes picId3 and picLink3.
            itemIb3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pic_id", picId3)
                    bundle.putString("pic_link", picLink3)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    EventTracker.track(Routes.UserSession.getPicTrackId())
                }
            })

            // Slot 4 passes picId4 and picLink4.
            itemIb4.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pic_id", picId4)
                    bundle.putString("pic_link", picLink4)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    EventTracker.track(Routes.UserSession.getPicTrackId())
                }
            })
        }

    }

    fun bindStudioItems(wBt: String, data: ArrayList<BusinessHomeItem02>) {
    }

    fun bindItem03List(wBt: String, data: ArrayList<BusinessHomeItem03>) {
    }

    /** The studio sections (2004, 2013, 2014) and the package sections (2015, 2019) of the home. */
    fun bindReviews(wBt: String, data: ArrayList<BusinessHomeItem02>) = bindStudioItems(wBt, data)
    fun bindPackages(wBt: String, data: ArrayList<BusinessHomeItem03>) = bindItem03List(wBt, data)

    /**
     * Sizes the five pagers from the stored screen width. As in bindWorkItems, toInt throws if
     * widthPixels is missing or not an integer.
     */
    fun resizePagers() {

        var screenWidth=PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // The three large pagers share one LayoutParams instance
        val pagerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ((screenWidth * 0.848).toInt() * 0.87).toInt() +37,
                0f)

        // pagerParams height is screenWidth * 0.848 truncated, times 0.87 truncated, plus 37.
        // Example: a width of 1080 gives 915, then 796, then 833 px. The instance is shared, so
        // changing it through any of these three pagers changes all three.
        findViewById<DefaultViewPager>(R.id.vp_2004_list).layoutParams = pagerParams

        findViewById<DefaultViewPager>(R.id.vp_2014_list).layoutParams = pagerParams

        findViewById<DefaultViewPager>(R.id.vp_2013_list).layoutParams = pagerParams

        // This shorter height is shared by the 2019 and 2015 pagers. It is screenWidth * 0.43 *
        // 0.74 truncated, then times 2.08 truncated. Example: a width of 1080 gives 343.656,
        // truncated to 343, then 713.44, truncated to 713 px.
        val smallPagerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ((screenWidth * 0.43 * 0.74).toInt() * 2.08).toInt(),
                0f)

        findViewById<DefaultViewPager>(R.id.vp_2019_list).layoutParams = smallPagerParams

        findViewById<DefaultViewPager>(R.id.vp_2015_list).layoutParams = smallPagerParams

    }

    /**
     * Holds the tag of the like request being sent. toggleLike sets it before calling ServerApi
     * and clears it when the reply arrives.
     */
    var lastTag: String = ""

    private var extraTag: String = ""

    /**
     * Each category listener only forwards its fixed section code; openWorksList and
     * openStudioList build the intent.
     */
    private val clickCategory2001: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openWorksList("2001")
        }
    }
    private val clickCategory2002: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openWorksList("2002")
        }
    }
    private val clickCategory2003: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openWorksList("2003")
        }
    }
    private val clickCategory2018: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openWorksList("2018")
        }
    }
    private val clickCategory2004: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2004")
        }
    }
    private val clickCategory2013: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2013")
        }
    }
    private val clickCategory2014: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2014")
        }
    }
    private val clickCategory2015: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2015")
        }
    }
    private val clickCategory2017: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2017")
        }
    }
    private val clickCategory2019: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            openStudioList("2019")
        }
    }
    /**
     * Each like listener looks up its own button by id and hands it to toggleLike. The picture id
     * sent is whatever bindWorkItems last stored in that button's tag.
     */
    private val clickLikeLeft2001First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2001_01)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2001Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2001_02)
            toggleLike(b)
        }
    }
    private val clickLikeRight2001First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2001_01)
            toggleLike(b)
        }
    }
    private val clickLikeRight2001Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2001_02)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2002First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2002_01)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2002Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2002_02)
            toggleLike(b)
        }
    }
    private val clickLikeRight2002First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2002_01)
            toggleLike(b)
        }
    }
    private val clickLikeRight2002Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2002_02)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2003First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2003_01)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2003Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2003_02)
            toggleLike(b)
        }
    }
    private val clickLikeRight2003First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2003_01)
            toggleLike(b)
        }
    }
    private val clickLikeRight2003Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2003_02)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2018First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2018_01)
            toggleLike(b)
        }
    }
    private val clickLikeLeft2018Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_left_like_2018_02)
            toggleLike(b)
        }
    }
    private val clickLikeRight2018First: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2018_01)
            toggleLike(b)
        }
    }
    private val clickLikeRight2018Second: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val b = findViewById<ImageButton>(R.id.ib_right_like_2018_02)
            toggleLike(b)
        }
    }
    private val clickWhereBt: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val it = Intent(applicationContext, ViewBusinessWhereBtActivity::class.java)
            val b = Bundle()
            b.putInt("back_view", R.layout.act_business_home_list)
            it.putExtras(b)
            startActivity(it)
            finish()
            EventTracker.track("back")
        }
    }
    /**
     * This one object serves every instance of the activity, and it writes to the shared setting
     * store rather than to this activity.
     */
    private val scrollListener: ScrollViewVertical.OnScrollListener = ScrollPositionListener

    /**
     * Opens the works list for one section code, passed as w_bt, then records the tap with
     * Routes.UserSession.getTrackId(). This activity is not finished, so going back returns here
     * and onResume restores the scroll.
     */
    fun openWorksList(wBt: String) {
        val it = Intent(applicationContext, ViewBusinessWorksListV2Activity::class.java)
        val b = Bundle()
        b.putString("w_bt", wBt)
        it.putExtras(b)
        startActivity(it)
        EventTracker.track(Routes.UserSession.getTrackId())
    }

    /**
     * Studio-list counterpart of openWorksList, with the same w_bt extra and the same tracking
     * call.
     */
    fun openStudioList(wBt: String) {
        val it = Intent(applicationContext, ViewBusinessStudioListActivity::class.java)
        val b = Bundle()
        b.putString("w_bt", wBt)
        it.putExtras(b)
        startActivity(it)
        EventTracker.track(Routes.UserSession.getTrackId())
    }

    /**
     * Sends a like toggle for the picture id in the button's tag, then sets the icon from the
     * reply. A like_status of 1 sets the full selected icon, shows a toast and calls
     * showFeedbackTaskList(24). Any other value sets the full default icon and shows a different
     * toast. The like_full_* icons differ from the like_*_main ones that bindWorkItems sets, so a
     * later bind switches the button back to those.
     */
    fun toggleLike(target: ImageButton) {
        // toString turns the stored picture id back into text for the request.
        lastTag = target.tag.toString()

        ServerApi.likeWorksPic(lastTag){
            // Cleared on every reply, whatever the status.
            lastTag = ""
            if (it.optInt("like_status") == 1) {
                target.setImageResource(R.drawable.like_full_selected)
                ToastTools.helper.showToast("收藏成功")
                ToastTools.helper.showFeedbackTaskList(24)

            } else {
                target.setImageResource(R.drawable.like_full_default)
                ToastTools.helper.showToast("取消收藏")
            }
        }
    }

    /**
     * Five adapters are built with this activity during construction, after init has already
     * called applyLayout, because Kotlin runs initializers in declaration order.
     */
    private var pagerAdapter1 = BusinessHomeListPagerAdapter(this)
    private var pagerAdapter2 = BusinessHomeListPagerAdapter(this)
    private var pagerAdapter3 = BusinessHomeListPagerAdapter(this)
    private var pagerAdapter4 = BusinessHomeListPagerAdapter(this)
    private var pagerAdapter5 = BusinessHomeListPagerAdapter(this)

}
