/*
 * Pairs a BaseView with a BtWhereCounts model created in init; onCreate refreshes the view, and
 * the two query methods forward a where Bundle to the works and studios counts, returning each
 * result string through f.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.BtWhereCounts
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewKeyCallback

class BtWherePresenterImpl(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = BtWhereCounts()
    }

    /**
     * Requires the view to implement ViewKeyCallback, or the cast throws; options is ignored.
     */
    override fun onCreate(options: Bundle?) {
        (view as ViewKeyCallback).refreshView()
    }

    /**
     * These casts need model to still hold the BtWhereCounts set in init.
     */
    fun queryBtPrimary(where: Bundle,f: (result: String) -> Unit) {
        (model as BtWhereCounts).countWorks(where) { f(it) }
    }

    fun queryBtSecondary(where: Bundle,f: (result: String) -> Unit) {
        (model as BtWhereCounts).countStudios(where) { f(it) }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

}
