/*
 * Handles a tap on a flagship store entry in the business video list: it reports the click and an
 * analytics event, opens the corporation home screen for that store, then records the current user
 * session with the tracker.
 */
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
 * Handler when user clicks on a flagship store item.
 */
internal class CorporationStudioClickListener(
  private val item: Slot2?,
  private val adapter: BusinessVideoListAdapter,
  private val position: Int
) : View.OnClickListener {
  override fun onClick(v: View?) {
    ServerApi.setDataItemClick((item as Option).note)
    val bundle = Bundle()
    ServerApi.logEventWithBundle("business_videolist", "flagship_store", bundle, NoOpActionFive3)
    val intentFlagShip = Intent(adapter.activity.applicationContext, ViewCorporationHomeActivity::class.java)
    val bundle1 = Bundle()
    // The item must be a non-null Option or the cast throws; its name becomes the flagship id
    // extra the home screen receives.
    bundle1.putString("corporation_flagship_id", (item as Option).name)
    intentFlagShip.putExtras(bundle1)
    adapter.activity.startActivity(intentFlagShip)
    EventTracker.track(Routes.UserSession.current())
  }
}

// The list's host screen, as this listener opens the flagship screen from it
private val BusinessVideoListAdapter.activity get() = act
