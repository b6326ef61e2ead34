/*
 * Binds a dialog that reports earned points: it puts the count into the title, makes the image
 * button close the dialog, and makes the text button open ViewMyTaskStoreActivity, record the user
 * id and close the dialog.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

/**
 * Being a (Dialog) -> Unit, an instance can be passed wherever such a callback is expected.
 */
class CheckDayPointsDialogBinder(
    private val points: Int
) : (Dialog) -> Unit {
    override fun invoke(
        dialog_obj: Dialog
    ) {
        bindCheckDayPointsDialog(dialog_obj)
    }

    private fun bindCheckDayPointsDialog(
        dialog_obj: Dialog
    ) {
        //put the point count into the title
        val pointTitle: TextView =
            dialog_obj.findViewById(R.id.tv_m_points_add_check_day_task_ok_main_points_title)
        // Both lookups return the same view, so the template is the title's current text: with
        // points 5, "{point} pts" becomes "5 pts", and a repeat call finds no placeholder.
        val pointTitleTemplate: TextView =
            dialog_obj.findViewById(R.id.tv_m_points_add_check_day_task_ok_main_points_title)
        pointTitle.text = pointTitleTemplate.text.toString().replace(
            "{point}",
            points.toString()
        )

        val closeButton: ImageButton = dialog_obj.findViewById(R.id.ib_m_points_add_check_day_task_ok_main_close)
        closeButton.setOnClickListener {
            dialog_obj.dismiss()
        }
        val closeButton2: TextView = dialog_obj.findViewById(R.id.tv_m_points_add_check_day_task_ok_main_close)
        closeButton2.setOnClickListener {
            val myTaskListIntent = Intent(
                ActivityAppCompat.currentActivity().applicationContext,
                ViewMyTaskStoreActivity::class.java
            )
            val bundle = Bundle()

            myTaskListIntent.putExtras(bundle)

            // If this throws, the tracking and dismissal below are skipped.
            ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

            EventTracker.track(
                Routes.userId()
            )

            //close
            dialog_obj.dismiss()
        }
    }
}
