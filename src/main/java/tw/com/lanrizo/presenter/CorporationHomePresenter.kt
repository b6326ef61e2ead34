/*
 * Loads a corporation home section for the view. onCreate refreshes the view, takes the flagship
 * id from saved state, then fetches the section through CorporationRepository and calls
 * bindLayoutAndData.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.CorporationRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.Section
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewCorporationHomeActivity

class CorporationHomePresenter(value: BaseView): MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    /**
     * Stays empty unless saved state has "corporation_flagship_id", and the fetch then receives
     * that empty id.
     */
    private var corporation_flagship_id: String = ""
    var corporation: Section

    init {
        this.view = value
        this.model = CorporationRepository()
        this.corporation = Section()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewCorporationHomeActivity).refreshView()
        if (savedInstanceState!!.containsKey("corporation_flagship_id")) {
            this.corporation_flagship_id = savedInstanceState.getString("corporation_flagship_id")!!
        }
        loadCorporationHome { corporation -> (view as ViewCorporationHomeActivity).bindLayoutAndData() }

    }
    fun loadCorporationHome(callback: (Section) -> Unit) {
        (model as CorporationRepository).fetchCorporation(this.corporation_flagship_id) { project ->
            this.corporation = project
            callback(project)
        }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

}
