package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.util.PreferenceStore

class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {

    private lateinit var headerClickListener2: View.OnClickListener

    private var adapter: LikeHomeListPagerAdapter? = null

    // Tab mode set by applyModeTwo, applyModeFour and applyModeFive
    private var businessType: Int = 4

    private var flagged: Boolean = false

    private var scrollPosition: Int = 0



    private lateinit var detailClickListener: View.OnClickListener

    private lateinit var modeFiveListener: View.OnClickListener

    private lateinit var picListClickListener: View.OnClickListener

    private lateinit var tabClickListener: View.OnClickListener

    /**
     * Each mode accents exactly one tab and gives it the underline, while the other two get the
     * secondary style and a transparent line. Mode 2 accents the second tab, mode 4 the first and
     * mode 5 the third.
     */
    fun applyModeTwo() {

        businessType = 2

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE

        // The single-argument setTextAppearance exists only from API 23; older devices need the
        // overload that takes a Context.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_secondary)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_default)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.drawable.line_like_home_list)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.color.transparent)

    }

    fun applyModeFour() {

        businessType = 4

        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_secondary)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_default)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.drawable.line_like_home_list)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.color.transparent)

    }

    fun applyModeFive() {

        businessType = 5

        // INVISIBLE rather than GONE keeps the header button's space, so the header layout does
        // not shift in this mode.
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.INVISIBLE

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(R.style.H3_accent)
        } else {
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_secondary)
            findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03).setTextAppearance(ActivityAppCompat.currentActivity(), R.style.H3_accent)
        }

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_01).setImageResource(R.drawable.focus_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_02).setImageResource(R.drawable.add_def)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<ImageView>(R.id.iv_like_home_list_03).setImageResource(R.drawable.article_focus)

        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_01_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_02_line).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.il_item_like_home_list_top).findViewById<TextView>(R.id.tv_like_home_list_03_line).setBackgroundResource(R.drawable.line_like_home_list)

    }

    fun showPic() {
        findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.VISIBLE
    }

    /**
     * Any params set here last only until hidePicWithAnimation runs, because its update listener
     * overwrites them.
     */
    fun setPicLayoutParams(params: ViewGroup.LayoutParams) {
        findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = params
    }

    // Restores the list position, then slides the picture panel down and hides it
    fun hidePicWithAnimation() {

        (this.adapter?.items?.get(0) as ItemLikeHomeListMain).listAdapter?.isAnimating = false

        if((this.adapter?.items?.get(0) as ItemLikeHomeListMain).headerView != null) {

            // Puts the saved item just below the header by using the header's measured height as
            // the offset from the list top.
            this.adapter?.pageViews?.get(0)!!.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(this.scrollPosition, (this.adapter?.items?.get(0) as ItemLikeHomeListMain).headerView!!.height)

        } else {

            // Without a header view there is no height to measure, so a fixed 350 px offset is
            // used instead.
            this.adapter?.pageViews?.get(0)!!.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(this.scrollPosition, 350)

        }

        // Slides the panel's top margin from 0 to the stored screen height, pushing it fully below
        // the screen; with 1920 stored, it moves 1920 px in 200 ms. parseInt throws if the
        // "heightPixels" setting is missing or not an integer.
        val valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))

        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {

                super.onAnimationEnd(animation)

                // The panel is hidden only once the slide ends, so it stays visible while it
                // moves.
                findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.GONE

            }

        })

        valueAnimator.addUpdateListener {

            val value = it.animatedValue as Int

            // Fresh FrameLayout params are built on every frame with gravity 0, so anything passed
            // to setPicLayoutParams is replaced once the animation starts.
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    0)

            params.topMargin = value

            findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = params

        }

        valueAnimator.duration = 200
        valueAnimator.start()

    }


}
