/*
 * Handles a tap on a studio's follow control in two layouts, a theme-pavilion list row and a
 * topic-detail view. Each listener logs the click. For a logged-in user it then swaps both follow
 * labels for a loading view of matching size, and calls ServerApi.likeStudio. When the response
 * arrives, the loading view is hidden, a second event is logged, and the like_status field decides
 * which label and toast appear. Views are looked up again at every step rather than cached.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import android.widget.LinearLayout
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.StudioInfo

/**
 * The row view is held in a Ref.ObjectRef and read through element both at click time and in the
 * response callback, so each step acts on whatever view the ref holds at that moment.
 */
internal class LikeStudioClickListener(
    private val studioItem: StudioItem2,
    private val itemViewRef: Ref.ObjectRef<View>,
    private val refC: kotlin.jvm.internal.Ref.IntRef,
    private val refD: kotlin.jvm.internal.Ref.IntRef
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ServerApi.logClickEvent("theme_pavilion", "like_studio", ResetStateAction)

        //顯示讀取中UI
        if (ActivityGate.isLoggedIn()) {
            // The loading view copies the 0 label's current laid-out size, so it fills the same
            // spot the tapped label occupied.
            val width = itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).width
            val height = itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).height
            val params =
                ConstraintLayout.LayoutParams(width, height)
            // 0 anchors to the parent
            params.topToTop = 0
            params.leftToLeft = 0
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).layoutParams = params
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).visibility = View.VISIBLE
            // Both labels are hidden, not only the tapped one, so the loading view is the only
            // thing shown while the request is pending.
            itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.GONE
            itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.GONE
        }

        // The lambda gets the response JSON as it. The loading view is hidden here even when the
        // logged-out path above never showed it.
        ServerApi.likeStudio(studioItem.studioId) {
            itemViewRef.element.findViewById<ImageView>(R.id.iv_theme_pavilion_studio_list_is_like_loading).visibility = View.GONE

            val bundle = Bundle()
            ServerApi.logEventWithBundle("theme_pavilion", "like_studio", bundle, ClearSelectionAction)
            // optInt yields 0 when like_status is missing or not numeric. For example, a response
            // of {} falls into the else branch and shows the 0 label.
            if (it.optInt("like_status") == 1) {
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.VISIBLE
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.GONE
                ToastTools.helper.showToast("追蹤成功")

                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_0_02).visibility = View.VISIBLE
                itemViewRef.element.findViewById<TextView>(R.id.tv_theme_pavilion_studio_list_is_like_1_02).visibility = View.GONE
                ToastTools.helper.showToast("取消追蹤")
            }
        }
    }
}

/**
 * Follows the same flow for the topic-detail layout, using LinearLayout containers and a
 * StudioInfo id. Unlike the list listener, it logs the click after the loading swap rather than
 * before.
 */
class TopicLikeStudioClickListener(
    private val rootView: View,
    private val studio: StudioInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ActivityGate.isLoggedIn()) {
            // New LinearLayout.LayoutParams sized to the 0 container replace whatever params the
            // loading container had, including any margins or weight from its layout file.
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).layoutParams =
                LinearLayout.LayoutParams(
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).width,
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).height
                )
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).visibility = View.GONE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).visibility = View.GONE
        }
        ServerApi.logClickEvent("topic_detail", "like_studio", TrackLikeAction)
        ServerApi.likeStudio(studio.id) { json: JSONObject ->
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.GONE
            ServerApi.logEventWithBundle("topic_detail", "like_studio", Bundle(), TrackUnlikeAction)

            if (json.optInt("like_status") == 1) {
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).visibility = View.GONE
                ToastTools.helper.showToast("追蹤成功")
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).visibility = View.GONE
                ToastTools.helper.showToast("取消追蹤")
            }
        }
    }
}
