/*
 * A single shared listener that opens ViewBudgetAddActivity from whichever activity is current,
 * then passes the user id to EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

object BudgetAddClickListener : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        // It is started from the activity itself, so no new-task flag is needed even though the
        // intent uses the application context.
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewBudgetAddActivity::class.java
        )
        val bundle = Bundle()

        myTaskListIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
