/*
 * Handles a click on a task item by logging a go_task event carrying its weight as task_id, then
 * opening ViewTodolistListActivity and recording the user id.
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

class TaskGoClickListener(
    private val item: TaskItem
) : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {

        //event
        val bundle = Bundle()
        // Converted to a string, so a weight of 12 is logged as "12".
        bundle.putString(
            "task_id",
            item.weight.toString()
        )

        ServerApi.logEventWithBundle("my_task_center", "go_task", bundle, {

        })

        //start activity
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewTodolistListActivity::class.java
        )
        // No task id goes to the activity; it appears only in the logged event.
        val bundle2 = Bundle()

        myTaskListIntent.putExtras(bundle2)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
