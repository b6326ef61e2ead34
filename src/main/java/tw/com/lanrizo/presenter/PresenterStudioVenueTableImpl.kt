/*
 * Loads one venue table of a studio and binds its booking info to the venue table screen. onCreate
 * reads the studio and venue table ids from the extras, may send a separate view call, then
 * requests the info and passes the result to bindBookInfo.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.VenueTableInfoLoader
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewAdCallback
import tw.com.lanrizo.view.ViewStudioVenueTableActivity

class PresenterStudioVenueTableImpl constructor(var view: BaseView) : MainTabPresenter {

    var model: ProfileListContract = VenueTableInfoLoader()
    var targetId = ""
        private set
    var targetVtId = ""
        private set
    var pageKey = ""

    override fun onCreate(extras: Bundle?) {
        (view as ViewAdCallback).refreshView()

        if(extras != null && extras.containsKey("target_id")){
            this.targetId = extras.getString("target_id")!!
        }

        if(extras != null && extras.containsKey("target_vt_id")){
            this.targetVtId = extras.getString("target_vt_id")!!
        }

        // loadVenueTableInfoView is called only when the stored login_data m_id_encode differs
        // from targetId, and its result is not used here.
        if(PreferenceStore.loadSetting("login_data", "m_id_encode") != targetId){
            (model as VenueTableInfoLoader).loadVenueTableInfoView(targetId, targetVtId)
        }

        (model as VenueTableInfoLoader).loadVenueTableInfo(targetId, targetVtId) { details ->
            (view as ViewStudioVenueTableActivity)
                .bindBookInfo(details)
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

}
