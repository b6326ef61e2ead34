/*
 * Loads the venue table list of one studio and binds the result through bindStudioInfo; no request
 * is made when the extras carry no target_id.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.VenueTableListLoader
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewSearchCallback
import tw.com.lanrizo.view.ViewStudioVenueTableListActivity

class StudioVenueTableListPresenter constructor(var view: BaseView) : MainTabPresenter {

    var model: ProfileListContract = VenueTableListLoader()
    var targetId = ""
        private set
    /**
     * The property already has a JVM getter named getTargetId, so this function is renamed to
     * targetIdValue on the JVM to avoid a signature clash.
     */
    @JvmName("targetIdValue")
    fun getTargetId(): String = targetId
    /**
     * As a JvmField the property gets no generated accessors, which leaves room for the explicit
     * getPageKey and setPageKey below.
     */
    @JvmField
    var pageKey = ""
    fun getPageKey() = pageKey
    fun setPageKey(v: String) { pageKey = v }

    override fun onCreate(extras: Bundle?) {
        (view as ViewSearchCallback).refreshView()

        if (extras != null && extras.containsKey("target_id")) {
            this.targetId = extras.getString("target_id")!!

            (model as VenueTableListLoader).loadVenueTableList(targetId) { details ->
                (view as ViewStudioVenueTableListActivity)
                    .bindStudioInfo(details)
            }
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }
}
