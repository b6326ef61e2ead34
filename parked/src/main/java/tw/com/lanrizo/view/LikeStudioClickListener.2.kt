package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ScreenState as StudioInfo
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * On click, shows a loading placeholder in place of both like states, then shows whichever state
 * the server returns.
 */
class LikeStudioClickListener(
    private val rootView: View,
    private val studio: StudioInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ActivityGate.isLoggedIn()) {
            // Reads the size of the unliked view before it is hidden, so the placeholder takes its
            // footprint. If layout has not happened yet, the size is 0 by 0.
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).layoutParams =
                LinearLayout.LayoutParams(
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).width,
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).height
                )
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).visibility = View.GONE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).visibility = View.GONE
        }
        // Tracking and the fetch run even when isOnline() is false. Only the placeholder swap
        // above depends on it.
        ServerApi.logClickEvent("topic_detail", "like_studio", TrackLikeAction)
        ServerApi.likeStudio(studio.id) { json: JSONObject ->
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.GONE
            ServerApi.logEventWithBundle("topic_detail", "like_studio", Bundle(), TrackUnlikeAction)

            // optInt gives 0 when like_status is missing or not numeric, so those responses show
            // the unliked state.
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
