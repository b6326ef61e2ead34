/*
 * Builds a dialog setup routine in two steps: calling it with a point count returns a function
 * that writes that count into a Dialog's title and wires its close and "look" controls.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.UserInfo
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.util.EventTracker

var showAddCheckInDayDialogPoint21 =
    { points: Int ->
        { dialog_obj: Dialog ->
            dialog_obj.findViewById<TextView>(R.id.tv_m_points_add_check_day_task_ok_main_points_title)
            .apply {
                // Replaces each "{point}" in the title's current text, so "+{point}" with points 5
                // becomes "+5"; a second run on the same dialog finds no placeholder left.
                text = dialog_obj.findViewById<TextView>(R.id.tv_m_points_add_check_day_task_ok_main_points_title)
                    .text.toString().replace("{point}", points.toString())
            }

            /** close */
            dialog_obj.findViewById<ImageButton>(R.id.ib_m_points_add_check_day_task_ok_main_close)
                .setOnClickListener {
                    dialog_obj.dismiss()
                }

            /** look */
            dialog_obj.findViewById<TextView>(R.id.tv_m_points_add_check_day_task_ok_main_close)
                .setOnClickListener {

                    // Starts the task store screen through PublicFragment's host activity, then
                    // tracks the tap under the current user id and dismisses the dialog.
                    val i = Intent(PublicFragment.getHostActivity().applicationContext, ViewMyTaskStoreActivity::class.java)
                    val b = Bundle()
                    i.putExtras(b)
                    PublicFragment.getHostActivity().startActivity(i)

                    /** Event */
                    EventTracker.track(UserInfo.getUserId())

                    dialog_obj.dismiss()
                }
        }
    }
