/*
 * Loads the business home list: loadData refreshes the view and resizes its pagers, then asks a
 * HomeRepository for page 0 and, in its callback, hands each section that has items to the view
 * according to its type code. The one view object is cast both to ViewBusinessHomeList and to
 * ViewBusinessHomeListActivity, so it must implement both or the casts throw ClassCastException.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.HomeRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessHomeList
import tw.com.lanrizo.view.ViewBusinessHomeListActivity

open class BusinessHomeListPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        this.view = value
        // The cast to HomeRepository in loadData relies on this assignment; a subclass that
        // overrides model with another type makes that cast fail.
        this.model = HomeRepository()
    }

    override fun loadData(bundle: Bundle?) {
        (view as ViewBusinessHomeList).refreshView()
        (view as ViewBusinessHomeListActivity).resizePagers()
        (model as HomeRepository).loadHome(0) { itemArr, nextFlag, sidebarInfo, liveStreamTipsInfo ->
            // The item's type code decides which section of the list it fills
            for (itemIn in itemArr) {
                when (itemIn.getType()) {
                    "2001", "2002", "2003", "2018" -> {
                        // Empty lists are skipped, so each bind call gets at least one item; type
                        // codes not listed here are ignored.
                        if (itemIn.getWorkItems().size > 0) {
                            (view as ViewBusinessHomeListActivity).bindWorkItems(itemIn.getType(), itemIn.getWorkItems())
                        }
                    }
                    "2004", "2013", "2014" -> {
                        if (itemIn.getReviews().size > 0) {
                            (view as ViewBusinessHomeListActivity).bindReviews(itemIn.getType(), itemIn.getReviews())
                        }
                    }
                    "2015", "2019" -> {
                        if (itemIn.getPackages().size > 0) {
                            (view as ViewBusinessHomeListActivity).bindPackages(itemIn.getType(), itemIn.getPackages())
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }
}
