package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.TcWhereCounts
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWhereTc

open class PresenterBusinessWhereTcImpl(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    /**
     * Every method below casts model to TcWhereCounts, so replacing it with another
     * BaseModel makes them throw.
     */
    init {
        view = value
        model = TcWhereCounts()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * Each method here forwards the bundle to one model item count and passes its string result to
     * f unchanged.
     */
    open fun insertTc(where: Bundle, f: (String) -> Unit) {
        (model as TcWhereCounts).countStudioItems(where) { f(it) }
    }

    override fun onCreate(data: Bundle?) {
        (view as ViewBusinessWhereTc).refreshView()
    }

    open fun deleteTc(where: Bundle, f: (String) -> Unit) {
        (model as TcWhereCounts).countServiceItems(where) { f(it) }
    }

    open fun queryTc(where: Bundle, f: (String) -> Unit) {
        (model as TcWhereCounts).countBusinessItems(where) { f(it) }
    }

    open fun updateTc(where: Bundle, f: (String) -> Unit) {
        (model as TcWhereCounts).countVideoItems(where) { f(it) }
    }
}

/** A count the model could not give (null) reaches the screen as empty text. */
private operator fun ((String) -> Unit).invoke(count: String?) = invoke(count ?: "")
