/*
 * Connects a view to a count model: init stores the given BaseView and builds its own
 * AdvancedWhereCounts, onCreate asks the view to refresh, and each query method passes a where
 * Bundle to one counting call on that model. Counts come back only through the callback f, never
 * as a return value.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.AdvancedWhereCounts
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewGestureCallback

class AdvancedWherePresenterImpl(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = AdvancedWhereCounts()
    }

    /**
     * options is unused; the view passed in must also be a ViewGestureCallback, or this cast
     * throws ClassCastException.
     */
    override fun onCreate(options: Bundle?) {
        (view as ViewGestureCallback).refreshView()
    }

    /**
     * This cast holds only while model keeps the AdvancedWhereCounts set in init. The result string
     * reaches f unchanged.
     */
    fun queryAdvancedPrimary(where: Bundle,f: (result: String) -> Unit) {
        (model as AdvancedWhereCounts).queryWorksCount(where) { f(it) }
    }

    fun queryAdvancedSecondary(where: Bundle,f: (result: String) -> Unit) {
        (model as AdvancedWhereCounts).queryStudiosCount(where) { f(it) }
    }

    fun queryAdvancedTertiary(where: Bundle,f: (result: String) -> Unit) {
        (model as AdvancedWhereCounts).queryServicesCount(where) { f(it) }
    }

    fun queryAdvancedQuaternary(where: Bundle,f: (result: String) -> Unit) {
        (model as AdvancedWhereCounts).queryVideosCount(where) { f(it) }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

}
