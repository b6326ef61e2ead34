/*
 * Connects a matchmaking screen to a repository that loads and saves member basic info, with the
 * view assumed to be both ViewMatchmaking and ViewMatchmakingActivity, so any other view fails its
 * cast. loadData copies stored sort and filter keys onto the screen, and searchMatchmaking saves
 * the submitted bundle and keeps the resulting record in filter.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WeddingInfoRepository2
import tw.com.lanrizo.model.NamedRecord
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMatchmaking
import tw.com.lanrizo.view.ViewMatchmakingActivity

open class MatchmakingPresenter(value : BaseView) : MatchmakingContract {
    override lateinit var view : BaseView
    override lateinit var model : ProfileListContract

    init {
        view = value
        model = WeddingInfoRepository2()
    }

    var filter = NamedRecord()

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun loadData(data: Bundle?) {
        (view as ViewMatchmaking).refreshView()
        (model as WeddingInfoRepository2).getBasicInfo {
            // A sortKey of "0" leaves the screen's keys as they are. Otherwise numeric fields are
            // zero-padded to two digits, so sortKey "3", sortValue "5" and filterKey "12" give
            // filterValue "30512". Text that isn't an integer makes toInt throw.
            if(it != null && it.sortKey != "0") {
                (view as ViewMatchmakingActivity).sortKey = it.sortKey
                (view as ViewMatchmakingActivity).sortValue = String.format("%02d", it.sortValue.toInt())
                (view as ViewMatchmakingActivity).filterKey = String.format("%02d", it.filterKey.toInt())
                (view as ViewMatchmakingActivity).filterValue = it.sortKey+String.format("%02d", it.sortValue.toInt())+String.format("%02d", it.filterKey.toInt())
            }
        }
    }

    fun searchMatchmaking(param : Bundle){
        (model as WeddingInfoRepository2).addSave(
            param
        ) {
            // pendingSubmit is cleared whether or not the save succeeded, so the screen can submit
            // again; filter changes only on success.
            if(it){
                filter = (model as WeddingInfoRepository2).storeEval
                (view as ViewMatchmakingActivity).showAddSuccess()
            }
            (view as ViewMatchmakingActivity).pendingSubmit = false
        }
    }
}
