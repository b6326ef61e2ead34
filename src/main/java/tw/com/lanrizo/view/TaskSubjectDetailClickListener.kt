/*
 * Opens ViewPostSubjectDetailActivity for a task item, passing its caption as target_id, then
 * records the user id with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.util.EventTracker

class TaskSubjectDetailClickListener(private val item: TaskItem) : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewPostSubjectDetailActivity::class.java
        )
        val bundle = Bundle()
        // The caption field is the value sent under target_id, and the key must match what the
        // detail screen reads.
        bundle.putString(
            "target_id",
            item.caption
        )

        myTaskListIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
