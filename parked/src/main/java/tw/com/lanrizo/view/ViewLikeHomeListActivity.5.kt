package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {

    private var businessType = 4
    private var scrollPosition = 0
    private var lastScrollPosition = 0
    private var headerHidden = false
    private var whereBarOpen = false
    private var adapter: LikeHomeListPagerAdapter? = null

    fun hideWhereBar() {
        whereBarOpen = false

        // Restore the list position of the first page before sliding the where bar out
        val tabSize = adapter?.items?.size
        if (tabSize != null && tabSize > 0) {
            // The first item must be an ItemLikeHomeListMain, and pageViews must hold page 0
            // whenever items is non-empty. Otherwise the cast or the !! throws.
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).headerView != null) {
                val view = adapter?.pageViews?.get(0)!!
                // The saved row is pinned below the header's current height. A header not yet laid
                // out gives 0.
                view.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(scrollPosition, (adapter?.items?.get(0) as ItemLikeHomeListMain).headerView!!.height)
            } else {
                val view = adapter?.pageViews?.get(0)!!
                // With no header view, a fixed 350 px offset is used instead.
                view.findViewById<ListView>(R.id.lv_item_home_list_main).setSelectionFromTop(scrollPosition, 350)
            }
        }

        // Slides the where bar down by the screen height stored in settings, so it ends fully off
        // screen. The stored value must be a decimal integer string, or parseInt throws before
        // anything animates.
        val animator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hidden only once the slide finishes, so the movement stays visible for its full
                // 200 ms.
                findViewById<LinearLayout>(R.id.ll_bt_where_show).visibility = View.GONE
            }
        })
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            // Fresh params on every frame replace whatever the layout set, including any other
            // margins. Gravity 0 keeps only topMargin effective.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0)
            params.topMargin = value
            findViewById<LinearLayout>(R.id.ll_bt_where_show).layoutParams = params
        }
        animator.duration = 200
        animator.start()
    }

    fun showHeader() {
        headerHidden = true
        // All three views shift by the same 60 dp so they stay aligned. The head moves up out of
        // view, the top bar drops from 60 dp to 0, and the pager rises by 60 dp.
        val animator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(-60f).toInt())
        animator.addListener(StartAnimationNoOpListener())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_head_main).layoutParams = params
        }

        val animator2 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_item_like_home_list_top).layoutParams = params
        }

        val animator3 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(-60f).toInt())
        animator3.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).layoutParams = params
        }

        // Zero durations make each view jump straight to its end margin instead of animating.
        animator.duration = 0
        animator.start()
        animator2.duration = 0
        animator2.start()
        animator3.duration = 0
        animator3.start()

        // Types other than 2, 4 and 5 skip the mode-specific step.
        when (businessType) {
            2 -> applyModeTwo()
            4 -> applyModeFour()
            5 -> applyModeFive()
        }
    }

    fun hideHeader() {
        headerHidden = false
        // The scroll tracking starts again from 0 each time the header returns.
        lastScrollPosition = 0

        val animator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(-60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator.addListener(StartAnimationListener())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_head_main).layoutParams = params
        }

        val animator2 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(0f).toInt(), DensityTools.helper.dpToPx(60f).toInt())
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<View>(R.id.il_item_like_home_list_top).layoutParams = params
        }

        val animator3 = ValueAnimator.ofInt(DensityTools.helper.dpToPx(-60f).toInt(), DensityTools.helper.dpToPx(0f).toInt())
        animator3.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0)
            params.topMargin = value
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).layoutParams = params
        }

        animator.duration = 0
        animator.start()
        animator2.duration = 0
        animator2.start()
        animator3.duration = 0
        animator3.start()

        when (businessType) {
            2 -> applyModeTwo()
            4 -> applyModeFour()
            5 -> applyModeFive()
        }
    }

}
