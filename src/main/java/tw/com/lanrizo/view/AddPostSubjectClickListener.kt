/*
 * Handles a click on a task item by logging a go_task event with the item's weight as task_id,
 * then opening ViewAddPostSubjectActivity and recording the user id with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class AddPostSubjectClickListener(
    private val item: TaskItem
) : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {

        //event
        val bundle = Bundle()
        // The weight is stored as its decimal string, so a weight of 7 is sent as "7".
        bundle.putString(
            "task_id",
            item.weight.toString()
        )

        ServerApi.logEventWithBundle("my_task_center",
            "go_task",
            bundle,
            {

            })

        //start activity
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewAddPostSubjectActivity::class.java
        )
        val bundle2 = Bundle()

        myTaskListIntent.putExtras(bundle2)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        // Skipped if startActivity throws.
        EventTracker.track(
            Routes.userId()
        )
    }
}
