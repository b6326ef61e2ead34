/*
 * Caches the child views of a two-sided item, one left and one right copy of each widget, so
 * binding code can fill both sides without searching the view tree again. The constructor stores
 * the given view, then init resolves every field once through findViewById with ViewIds ids and
 * casts each result to a concrete widget class. Nothing here sets content or listeners; the fields
 * are the whole interface.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * Every val below is non-null and has no initializer, so Kotlin requires init to assign each one
 * exactly once; adding a field means adding its lookup there too.
 */
class LikeHome02Holder(view: View) : HolderBase {

    /**
     * lateinit; it is assigned first in init, before any lookup reads it.
     */
    lateinit var rootView: View
    val leftBigButton: ImageButton
    val rightBigButton : ImageButton
    /**
     * The only private reference; outside code cannot reach the left main layout through this
     * holder, unlike its right counterpart.
     */
    private val leftMainLayout: LinearLayout
    val rightMainLayout: LinearLayout
    val leftFrame: FrameLayout
    val rightFrame: FrameLayout
    val leftStartMain: LinearLayout
    val rightStartMain: LinearLayout
    val leftCover: CircleImageView
    val rightCover: CircleImageView
    val leftName: TextView
    val rightName: TextView
    /**
     * Each side has six ImageViews named Start00 to Start05, each looked up under its own id; the
     * 00 pair is resolved earlier in init than the other five.
     */
    val leftStart00: ImageView
    val rightStart00: ImageView
    val leftEvaluateCount: TextView
    val leftEvaluateStar: TextView
    val leftNoEvaluateCount: TextView
    val rightEvaluateCount: TextView
    val rightEvaluateStar: TextView
    val rightNoEvaluateCount: TextView
    val leftAskMain: LinearLayout
    val leftCallMain: LinearLayout
    val rightCallMain: LinearLayout
    val rightAskMain: LinearLayout
    val leftStart01: ImageView
    val leftStart02: ImageView
    val leftStart03: ImageView
    val leftStart04: ImageView
    val leftStart05: ImageView
    val rightStart01: ImageView
    val rightStart02: ImageView
    val rightStart03: ImageView
    val rightStart04: ImageView
    val rightStart05: ImageView

    init {
        // The fields capture views from this view only; reassigning rootView later does not
        // refresh them, since each lookup runs once here.
        rootView = view
        // The as cast makes each lookup strict: if the id is missing, findViewById returns null
        // and casting null to a non-null type throws, and a view of another class throws
        // ClassCastException, so a layout mismatch fails at construction rather than at binding.
        leftBigButton = rootView.findViewById(ViewIds.ib_like_home_02_big_left) as ImageButton
        rightBigButton = rootView.findViewById(ViewIds.ib_like_home_02_big_right) as ImageButton

        leftMainLayout = rootView.findViewById(ViewIds.ll_like_home_02_left_main) as LinearLayout
        rightMainLayout = rootView.findViewById(ViewIds.ll_like_home_02_right_main) as LinearLayout

        leftFrame = rootView.findViewById(ViewIds.fl_like_home_02_left) as FrameLayout
        rightFrame = rootView.findViewById(ViewIds.fl_like_home_02_right) as FrameLayout

        leftStartMain = rootView.findViewById(ViewIds.ll_start_main_left) as LinearLayout
        rightStartMain = rootView.findViewById(ViewIds.ll_start_main_right) as LinearLayout

        // Cast to CircleImageView, so the layout must declare that class or a subclass for these
        // two ids, not a plain ImageView.
        leftCover = rootView.findViewById(ViewIds.ib_like_home_02_cover_left) as CircleImageView
        rightCover = rootView.findViewById(ViewIds.ib_like_home_02_cover_right) as CircleImageView

        leftName = rootView.findViewById(ViewIds.tv_like_home_02_name_left) as TextView
        rightName = rootView.findViewById(ViewIds.tv_like_home_02_name_right) as TextView

        leftStart00 = rootView.findViewById(ViewIds.iv_start_left_00) as ImageView
        rightStart00 = rootView.findViewById(ViewIds.iv_start_right_00) as ImageView

        leftEvaluateCount = rootView.findViewById(ViewIds.tv_evaluate_count_left) as TextView
        leftEvaluateStar = rootView.findViewById(ViewIds.tv_evaluate_star_str_left) as TextView
        leftNoEvaluateCount = rootView.findViewById(ViewIds.tv_no_evaluate_count_left) as TextView

        rightEvaluateCount = rootView.findViewById(ViewIds.tv_evaluate_count_right) as TextView
        rightEvaluateStar = rootView.findViewById(ViewIds.tv_evaluate_star_str_right) as TextView
        rightNoEvaluateCount = rootView.findViewById(ViewIds.tv_no_evaluate_count_right) as TextView

        leftAskMain = rootView.findViewById(ViewIds.ll_ask_main_left) as LinearLayout
        leftCallMain = rootView.findViewById(ViewIds.ll_call_main_left) as LinearLayout
        rightCallMain = rootView.findViewById(ViewIds.ll_call_main_right) as LinearLayout
        rightAskMain = rootView.findViewById(ViewIds.ll_ask_main_right) as LinearLayout

        leftStart01 = rootView.findViewById(ViewIds.iv_start_left_01) as ImageView
        leftStart02 = rootView.findViewById(ViewIds.iv_start_left_02) as ImageView
        leftStart03 = rootView.findViewById(ViewIds.iv_start_left_03) as ImageView
        leftStart04 = rootView.findViewById(ViewIds.iv_start_left_04) as ImageView
        leftStart05 = rootView.findViewById(ViewIds.iv_start_left_05) as ImageView

        rightStart01 = rootView.findViewById(ViewIds.iv_start_right_01) as ImageView
        rightStart02 = rootView.findViewById(ViewIds.iv_start_right_02) as ImageView
        rightStart03 = rootView.findViewById(ViewIds.iv_start_right_03) as ImageView
        rightStart04 = rootView.findViewById(ViewIds.iv_start_right_04) as ImageView
        rightStart05 = rootView.findViewById(ViewIds.iv_start_right_05) as ImageView
    }
}
