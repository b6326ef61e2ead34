package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter2
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.scrollview.DefaultViewPager

/**
 * Activity that shows a star rating in two mirrored rows, fades in the works-main layouts, keeps
 * the works pager in step with picture ids and wires the header, filter and pager listeners.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {

    private var adapter2: BusinessWorksPagerAdapter2? = null
    private var flagAg = false

    private var switchText: String = ""
    private var studioLink: String = ""

    private var topicLink: String = ""
    private var mmsLink: String = ""

    //分享文字
    private var shareText: String = ""

    private lateinit var picId: String

    private lateinit var cityName: String

    private lateinit var areaName: String

    private lateinit var categoryName: String

    //分享連結
    private lateinit var keywordText: String

    private lateinit var shareDesc: String

    private lateinit var loginClickListener: View.OnClickListener
    private lateinit var animator: ValueAnimator

    private var lastTabIndex = 0
    private lateinit var pagerPageListener: WorksPageChangeListener
    private lateinit var studioClickListener: View.OnClickListener
    private lateinit var askStudioClickListener: View.OnClickListener
    private lateinit var likeClickListener: View.OnClickListener
    private lateinit var worksListClickListener: View.OnClickListener
    private lateinit var shareClickListener: View.OnClickListener
    private lateinit var backClickListener: View.OnClickListener
    private lateinit var headerClickListener: View.OnClickListener
    private lateinit var buttonStateListener: ButtonStateListener
    private lateinit var headerClickListener2: View.OnClickListener
    private lateinit var detailClickListener: View.OnClickListener
    private lateinit var modeFiveListener : View.OnClickListener
    private lateinit var picListClickListener: View.OnClickListener
    private lateinit var filterToggleClickListener: View.OnClickListener
    private lateinit var filterSlideClickListener: View.OnClickListener
    private lateinit var secondScrollListener: AbsListView.OnScrollListener
    private lateinit var refreshListener: SwipeRefreshLayout.OnRefreshListener

    fun setRating(rating: Float) {

        // Full stars come from the whole part and one half star from any fraction. Example: 3.5
        // gives r = 3, so stars 1 to 3 are full, star 4 is half and star 5 is empty; 2.0 gives two
        // full stars and no half.
        val r = Math.floor(rating.toDouble()).toInt()

        // Only r from 0 to 5 matches a branch. A negative rating or one of 6 or more leaves every
        // star image as it was. Any rating from 5 up to but not including 6 shows five full stars,
        // and the fraction is dropped.
        when (r) {
            0 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                // The show_tmp row mirrors the first row star for star, so a change to one row's
                // drawables must be made to the other too.
                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

            }
            1 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            2 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            3 -> {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start_def
                    )
            }
            4 ->
            {

                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        if (rating - r > 0)
                            R.drawable.start_half
                        else
                            R.drawable.start_def
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                            if (rating - r > 0)
                                R.drawable.start_half
                            else
                                R.drawable.start_def
                    )


            }
            5 ->
            {
                findViewById<ImageView>(ViewIds.iv_start_01)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05)
                    .setImageResource(
                        R.drawable.start
                    )


                findViewById<ImageView>(ViewIds.iv_start_01_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_02_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_03_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_04_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

                findViewById<ImageView>(ViewIds.iv_start_05_show_tmp)
                    .setImageResource(
                        R.drawable.start
                    )

            }
        }

    }

    /**
     * Stores the value into picId. It is lateinit, so it must be set before any code reads it.
     */
    fun setPicId(picId : String) {
        this.picId = picId
    }

    fun setWorkName(cityName : String) {
        this.cityName = cityName
    }

    fun setStudioName(areaName : String) {
        this.areaName = areaName
    }

    fun setCoverUrl(categoryName : String) {
        this.categoryName = categoryName
    }

    /**
     * The value is appended after a space to the shared text in shareWork.
     */
    fun setShareLink(keywordText : String) {
        this.keywordText = keywordText
    }

    fun setShareDesc(shareDesc : String) {
        this.shareDesc = shareDesc
    }

    fun shareWork() {
        // When shareText was never set it stays empty, so the message is the fixed prefix followed
        // by the link.
        val shareContent =
            "剛剛逛喜悅坊看到的，超想分享給你：" + shareText
        // keywordText is lateinit and is filled only by setShareLink, so that setter must run
        // before sharing or this line throws.
        val text2 = shareContent + " " + keywordText

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text2)
        sendIntent.type = "text/plain"
        // The chooser is started with request code 0.
        startActivityForResult(Intent.createChooser(sendIntent, "分享到"), 0)
    }

    fun resetWorksMain() {
        // Cancel first, so that no pending update callback from a running fade can write a
        // non-zero alpha after the reset below.
        if (animator.isStarted) {
            animator.cancel()
        }

        findViewById<LinearLayout>(ViewIds.ll_to_works_main).alpha = 0F
        findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).alpha = 0F

        // The layouts become VISIBLE at alpha 0. A visible view still takes touches, so
        // ll_to_works_main can be clicked before the fade-in shows it.
        findViewById<LinearLayout>(ViewIds.ll_to_works_main).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).visibility = View.VISIBLE
    }

    fun animateShowWorksMain() {

        /*
         * 開始動畫Alpha
         */
        if (!animator.isRunning) {
            // A fresh 0-to-1 animator replaces the old one on each call. The isRunning guard above
            // means a call made mid-fade is ignored, not restarted. animator must already be
            // assigned before this method or resetWorksMain runs, because reading an unassigned
            // lateinit throws.
            animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addListener(EndAnimationListener())
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->

                /*
                 * 把動畫值丟入Alpha
                 */
                findViewById<LinearLayout>(ViewIds.ll_to_works_main).alpha =
                        animator.getAnimatedValue() as Float
                // Both layouts get the same animated value, so they fade in step over the 600 ms.
                findViewById<LinearLayout>(ViewIds.ll_to_works_main_tmp).alpha =
                        animator.getAnimatedValue() as Float
            })

            animator.duration = 600L
            animator.start()
        }

    }

    fun scrollToPic(picId: String) {
        // Nothing happens when adapter2 is null or the lookup yields null.
        val picPosition = adapter2?.findPositionByPicId(picId)
        picPosition?.let {
            // Passing false jumps straight to the page without a smooth scroll.
            findViewById<DefaultViewPager>(ViewIds.vp_works_pic_show)
                .setCurrentItem(it, false)
        }

    }

    fun setPicStar(picId: String, star: Int) {
        val picPosition = adapter2?.findPositionByPicId(picId)
        picPosition?.let {
            val record2 = adapter2?.items?.get(it)

            // The cast needs the item at that position to be a non-null ProductItem; any other
            // value throws here rather than reaching setStock.
            val pi = record2 as ProductItem
            pi?.setStock(star)
            // Notifies the whole adapter, so every page is rebound, not only the one whose star
            // changed.
            adapter2?.notifyDataSetChanged()
        }
    }

    /**
     * Returns the value stored by setLikeCount, which is held in lastTabIndex and starts at 0.
     */
    fun getLikeCount() = lastTabIndex

    fun setLikeCount(likeCount : Int) {
    	this.lastTabIndex = likeCount
    }

	/**
	 * Every lateinit listener used here must be assigned before this runs, or the first unassigned
	 * one throws.
	 */
	override fun refreshView() {

        // The lookup is scoped to the il_head_main include, so the ll_back_main found is the one
        // inside that include and not a same-id view elsewhere in the layout.
        findViewById<View>(ViewIds.il_head_main)
            .findViewById<LinearLayout>(ViewIds.ll_back_main)
            .setOnClickListener(backClickListener)

		// The three top entries come from the il_item_like_home_list_top include, and each gets
		// its own listener.
		findViewById<View>(ViewIds.il_item_like_home_list_top)
			.findViewById<LinearLayout>(ViewIds.ll_like_home_list_01)
			.setOnClickListener(headerClickListener2)

		findViewById<View>(ViewIds.il_item_like_home_list_top)
			.findViewById<LinearLayout>(ViewIds.ll_like_home_list_02)
			.setOnClickListener(detailClickListener)

		findViewById<View>(ViewIds.il_item_like_home_list_top)
			.findViewById<LinearLayout>(ViewIds.ll_like_home_list_03)
			.setOnClickListener(modeFiveListener)

        findViewById<Button>(ViewIds.bt_list_home_login)
            .setOnClickListener(loginClickListener)

        // setOnClickListener replaces any earlier listener, so calling this method again is
        // harmless for clicks. The page listeners are attached with addOnPageChangeListener, so
        // calling it again should not add buttonStateListener or pagerPageListener twice.
        findViewById<DefaultViewPager>(ViewIds.vp_like_home_show)
            .addOnPageChangeListener(buttonStateListener)

        /*
            作品
        */
        findViewById<DefaultViewPager>(ViewIds.vp_works_pic_show)
            .addOnPageChangeListener(pagerPageListener)

        // The cover and the studio name share studioClickListener, so both open the same action.
        findViewById<FrameLayout>(ViewIds.ll_studio_cover_main)
            .setOnClickListener(studioClickListener)

        findViewById<LinearLayout>(ViewIds.ll_studio_name_main)
            .setOnClickListener(studioClickListener)

        findViewById<LinearLayout>(ViewIds.ll_ask_main)
            .setOnClickListener(askStudioClickListener)

        findViewById<ImageButton>(ViewIds.ib_like)
            .setOnClickListener(likeClickListener)

        findViewById<ImageButton>(ViewIds.ib_close_pic_show)
            .setOnClickListener(worksListClickListener)

        findViewById<ImageButton>(ViewIds.ib_pic_share)
            .setOnClickListener(shareClickListener)

        findViewById<Button>(ViewIds.bt_item_count)
            .setOnClickListener(headerClickListener)

        findViewById<LinearLayout>(ViewIds.ll_to_works_main)
            .setOnClickListener(picListClickListener)

        // ll_bt_where_main, inside the header include, slides the filter, while ll_close_where,
        // inside il_head_where_main, toggles it with a separate listener.
        findViewById<View>(ViewIds.il_head_main)
            .findViewById<LinearLayout>(ViewIds.ll_bt_where_main)
            .setOnClickListener(filterSlideClickListener)

        findViewById<View>(ViewIds.il_head_where_main)
            .findViewById<LinearLayout>(ViewIds.ll_close_where)
            .setOnClickListener(filterToggleClickListener)

    }

}
