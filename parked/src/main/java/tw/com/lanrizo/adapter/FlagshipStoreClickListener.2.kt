package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewCorporationHomeActivity

/**
 * Reports the flagship click and opens the corporation home page.
 */
class FlagshipStoreClickListener(


    private val slot: Slot2?,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        // slot must be an Option: note is reported as the click, name becomes the flagship id.
        ServerApi.setDataItemClick((slot as Option).note)

        val prefs = Bundle()

        ServerApi.logEventWithBundle("business_studiolist", "flagship_store", prefs, FlagshipStoreTrack)

        // Started through the activity, so no new-task flag is needed.
        val intent = Intent(adapter.activity.applicationContext, ViewCorporationHomeActivity::class.java)
        val bundle = Bundle().apply {
            putString("corporation_flagship_id", (slot as Option).name)
        }
        intent.putExtras(bundle)
        adapter.activity.startActivity(intent)
        // Logged after the start request, keyed by the current session id.
        EventTracker.track(Routes.UserSession.getSessionId())
    }
}
