/*
 * Shows toasts from the application context of one shared activity, with a rate limit kept in
 * lastShownTime and intervalMillis. showToast and showCustomToast check that limit. showToastNow
 * and the feedback task toast skip the check but still reset the clock. initWithActivity should
 * run first to set the activity and read the interval from resources; until then the 2500 ms
 * default applies. backgroundRes works once: set it, then show a toast, which applies it and
 * clears it.
 */
package tw.com.lanrizo.util

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Catalog

object ToastTools {
    val helper = ToastHelper()

    private var activity = AppCompatActivity()
    /**
     * 0 means nothing has been shown yet, which lets the first checked toast through whatever the
     * interval.
     */
    private var lastShownTime = 0L
    /**
     * Minimum gap in milliseconds between checked toasts, replaced by the toast_interval_millis
     * integer resource in initWithActivity.
     */
    private var intervalMillis = 2500L
    /**
     * 0 means no custom background; any other value is a drawable resource id used for one toast.
     */
    private var backgroundRes: Int = 0

    fun initWithActivity(act: AppCompatActivity) = helper.initWithActivity(act)

    class ToastHelper {
        fun initWithActivity(act: AppCompatActivity) {
            helper.activity = act
            intervalMillis = act.applicationContext.resources.getInteger(R.integer.toast_interval_millis).toLong()
        }

        var activity: AppCompatActivity
            get() = ToastTools.activity
            set(value) {
                ToastTools.activity = value
            }

        var backgroundRes: Int
            get() = ToastTools.backgroundRes
            set(value) {
                ToastTools.backgroundRes = value
            }

        fun showToast(msg: String, gravity: Int = Gravity.BOTTOM, yDP: Int = 90) {
            // Passes once the interval has elapsed since the last toast of any kind: with 2500 ms
            // and the last toast at 10000, a call at 12000 is dropped and one at 12500 shows.
            if (System.currentTimeMillis() >= lastShownTime + intervalMillis || lastShownTime == 0L) {
                val t =
                    Toast.makeText(helper.activity.applicationContext, msg, Toast.LENGTH_LONG)
                // yDP is the offset from the gravity edge, converted with the density of this same
                // activity: 90 dp at density 3 gives 270 px.
                t.setGravity(
                        gravity,
                        0,
                        DensityTools.helper.dpToPx(yDP.toFloat())
                                .toInt()
                )
                if (helper.backgroundRes != 0) {
                    // The ?. call skips the background when the toast has no view.
                    t.view?.setBackgroundResource(helper.backgroundRes)
                }
                // This is cleared only after a toast passes the check, so a dropped showToast
                // leaves the background for the next call.
                helper.backgroundRes = 0
                t.show()
                lastShownTime = System.currentTimeMillis()
            }
        }

        // Ignores the rate limit but still updates lastShownTime, so a checked toast right after
        // it waits the full interval.
        fun showToastNow(msg: String, gravity: Int = Gravity.BOTTOM, yDP: Int = 90) {
            val t =
                Toast.makeText(helper.activity.applicationContext, msg, Toast.LENGTH_LONG)
            t.setGravity(
                    gravity,
                    0,
                    DensityTools.helper.dpToPx(yDP.toFloat())
                            .toInt()
            )
            if (helper.backgroundRes != 0) {
                t.view?.setBackgroundResource(helper.backgroundRes)
            }
            helper.backgroundRes = 0
            t.show()
            lastShownTime = System.currentTimeMillis()
        }

        // view is a layout resource id that must contain the TextView tv_toast_text, which
        // receives msg. The toast is shown for LENGTH_SHORT under the same rate limit, and
        // backgroundRes is not used here.
        fun showCustomToast(msg: String, view: Int, gravity: Int, yDP: Int) {
            if (System.currentTimeMillis() >= lastShownTime + intervalMillis || lastShownTime == 0L) {
                val t = Toast(helper.activity.applicationContext)
                val inflater = LayoutInflater.from(helper.activity.applicationContext)
                val layout = inflater.inflate(view, null, false)
                val layoutToastText = layout.findViewById<TextView>(R.id.tv_toast_text)
                layoutToastText.text = msg
                t.view = layout
                t.setGravity(
                        gravity,
                        0,
                        DensityTools.helper.dpToPx(yDP.toFloat())
                                .toInt()
                )
                t.duration = Toast.LENGTH_SHORT
                t.show()
                lastShownTime = System.currentTimeMillis()
            }
        }

        // Skips users whose stored login_data role is the string "2". Otherwise it fetches the
        // feedback task catalog and, in the callback, shows one long toast listing it without
        // checking the rate limit.
        fun showFeedbackTaskList(yDP: Int) {
            if (PreferenceStore.loadSetting(
                        "login_data",
                        "role"
                    ) != "2"
            ) {
                ServerApi.fetchFeedbackTask(fun(item: Catalog) {
                    val t = Toast(helper.activity.applicationContext)
                    // An empty catalog shows nothing and leaves the refData flag unset.
                    if (item.lines.size > 0) {
                        PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
                        val inflater = LayoutInflater.from(helper.activity.applicationContext)
                        val layout = inflater.inflate(R.layout.item_feedback_task_list_info, null, false)
                        for (i in item.lines) {
                            // Lines with a count of 0 or less get no row, so a catalog whose
                            // counts are all zero still shows the bare layout.
                            if (i.count > 0) {
                                val inflaterItem = LayoutInflater.from(helper.activity.applicationContext)
                                val layoutItem = inflaterItem.inflate(R.layout.item_feedback_task_list_item, null, false)
                                val layoutItemTitle = layoutItem.findViewById<TextView>(R.id.tv_feedback_task_list_item_title)
                                layoutItemTitle.text = i.text
                                val layoutItemPoint = layoutItem.findViewById<TextView>(R.id.tv_feedback_task_list_item_point)
                                // The point text is a plus sign, the count and the suffix; a count
                                // of 5 gives "+5M幣".
                                layoutItemPoint.text = "+" + i.count + "M幣"
                                val layoutFeedbackTaskMainList = layout.findViewById<LinearLayout>(R.id.ll_toast_feedback_task_main_list)
                                layoutFeedbackTaskMainList.addView(layoutItem)
                            }
                        }
                        t.view = layout
                        t.setGravity(
                            Gravity.BOTTOM,
                            0,
                            DensityTools.helper.dpToPx(yDP.toFloat())
                                    .toInt()
                        )
                        t.duration = Toast.LENGTH_LONG
                        t.show()
                        // This also updates the shared clock, delaying the next checked toast.
                        lastShownTime = System.currentTimeMillis()
                    }
                })
            }
        }
    }
}
