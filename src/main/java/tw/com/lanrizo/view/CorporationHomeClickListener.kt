/*
 * Opens ViewCorporationHomeActivity for a task item, passing its link as corporation_flagship_id,
 * and then records the user id with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.util.EventTracker

class CorporationHomeClickListener(
    private val item: TaskItem
) : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        val target = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewCorporationHomeActivity::class.java
        )
        val bundle = Bundle()
        // The key name must match what ViewCorporationHomeActivity looks up, or it receives no id.
        bundle.putString(
            "corporation_flagship_id",
            item.link
        )

        target.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(target)

        EventTracker.track(
            Routes.userId()
        )
    }
}
