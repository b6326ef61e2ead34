/*
 * Opens ViewUrlOpenActivity to show a task item's link, passing the link, title, share link, a
 * task flag and the task id as extras, then records the user id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.util.EventTracker

class UrlOpenClickListener(private val item: TaskItem) : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {

        //start activity
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewUrlOpenActivity::class.java
        )
        val bundle = Bundle()
        // label carries the URL and subtitle the title, while type is always the literal "link".
        bundle.putString(
            "link",
            item.label
        )
        bundle.putString(
            "title",
            item.subtitle
        )
        bundle.putString(
            "type",
            "link"
        )
        bundle.putString(
            "share_link",
            item.note
        )

        // is_task is always true here, and task_id is the weight as a string, so a weight of 3
        // becomes "3".
        bundle.putBoolean(
            "is_task",
            true
        )
        bundle.putString(
            "task_id",
            item.weight.toString()
        )

        myTaskListIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
