/*
 * Click handlers that open a corporation's flagship home page from a business list row. Each click
 * records the row's Option note as the clicked item and logs a flagship_store event under its
 * list's category. It then starts ViewCorporationHomeActivity with the Option name as
 * corporation_flagship_id, and finally tracks the current session id.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes.UserSession
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewCorporationHomeActivity

internal class FlagshipStoreClickListener(
    private val item: tw.com.lanrizo.model.Slot2?, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        // The Slot2 must be an Option; a null or any other subtype makes this cast throw before
        // anything is logged or opened.
        ServerApi.setDataItemClick((item as tw.com.lanrizo.model.Option).note)
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_servicelist", "flagship_store", bundle, NoOpActionFour)
        val intent = Intent(adapter.activity.applicationContext, ViewCorporationHomeActivity::class.java)
        val b = Bundle()
        b.putString("corporation_flagship_id", (item as Option).name)
        intent.putExtras(b)
        // Starting through the adapter's activity rather than the application context means no
        // new-task flag is needed for the launch.
        adapter.activity.startActivity(intent)
        EventTracker.track(UserSession.getSessionId())
    }
}

/**
 * The studio list's variant (it came in as a second FlagshipStoreClickListener): reports the flagship click and opens the corporation home page.
 */
class FlagshipStoreClickListener2(


    private val slot: Slot2?,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        ServerApi.setDataItemClick((slot as Option).note)

        val prefs = Bundle()

        // Same flow as the service list, but logged under business_studiolist and launched from
        // the adapter's act.
        ServerApi.logEventWithBundle("business_studiolist", "flagship_store", prefs, FlagshipStoreTrack)

        val intent = Intent(adapter.act.applicationContext, ViewCorporationHomeActivity::class.java)
        val bundle = Bundle().apply {
            putString("corporation_flagship_id", (slot as Option).name)
        }
        intent.putExtras(bundle)
        adapter.act.startActivity(intent)
        EventTracker.track(UserSession.getSessionId())
    }
}
