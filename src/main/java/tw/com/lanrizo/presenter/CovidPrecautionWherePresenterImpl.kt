/*
 * Pairs a BaseView with an ItemCounterImpl model created in init; onCreate refreshes the view, and
 * four query methods each forward a where Bundle to one fetch call on the model, passing the
 * result string straight to f.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ItemCounterImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewFocusCallback

class CovidPrecautionWherePresenterImpl(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = ItemCounterImpl()
    }

    /**
     * The view must implement ViewFocusCallback or this cast throws ClassCastException; options is
     * ignored.
     */
    override fun onCreate(options: Bundle?) {
        (view as ViewFocusCallback).refreshView()
    }

    /**
     * Each query cast needs model to still hold the ItemCounterImpl set in init.
     */
    fun queryCovidPrecautionPrimary(where: Bundle,f: (result: String) -> Unit) {
        (model as ItemCounterImpl).fetchBusinessCount(where) { f(it) }
    }

    fun queryCovidPrecautionSecondary(where: Bundle,f: (result: String) -> Unit) {
        (model as ItemCounterImpl).fetchStudioCount(where) { f(it) }
    }

    fun queryCovidPrecautionTertiary(where: Bundle,f: (result: String) -> Unit) {
        (model as ItemCounterImpl).fetchServiceCount(where) { f(it) }
    }

    fun queryCovidPrecautionQuaternary(where: Bundle,f: (result: String) -> Unit) {
        (model as ItemCounterImpl).fetchVideoCount(where) { f(it) }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

}
