/*
 * Handles a tap on a studio's follow control. When the user is logged in, it first hides both
 * follow rows and shows a loading row. Then it logs the click and asks the server to toggle the
 * like for the studio's id. The reply callback always hides the loading row and logs a second
 * event. A like_status of 1 shows the followed row, a success toast and feedback task 24. Any
 * other value shows the unfollowed row and a cancel toast.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class FollowStudioClickListener(
    private val rootView: View,
    private val studio: StudioInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ActivityGate.isLoggedIn()) {
            // The loading row copies the followed row's current width and height, so it fills the
            // space of the row it replaces.
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).layoutParams =
                LinearLayout.LayoutParams(
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).width,
                    rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).height
                )
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main).visibility = View.GONE
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main).visibility = View.GONE
        }
        // Logging and the server call run whether or not the user is logged in; only the loading
        // swap depends on login.
        ServerApi.logClickEvent("topic_detail", "like_studio", TrackFollowAction)
        ServerApi.likeStudio(studio.id) { json: JSONObject ->
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_loading).visibility = View.GONE
            ServerApi.logEventWithBundle("topic_detail", "like_studio", Bundle(), TrackUnfollowAction)

            // optInt returns 0 when like_status is missing or not a number, so such a reply takes
            // the unfollowed branch.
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
