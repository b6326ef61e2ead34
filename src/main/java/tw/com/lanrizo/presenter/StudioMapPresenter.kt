/*
 * Refreshes the footer view each time arguments are read and ignores what the bundle holds. The
 * start and stop hooks do nothing, and the model is a NoOpSimilarItemsSource created in init.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle

import tw.com.lanrizo.itemcount.NoOpSimilarItemsSource
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewFooterCallback

class StudioMapPresenter(value: BaseView) : MainTabPresenter {
    private var targetId = ""
    lateinit var view : BaseView
    lateinit var model : ProfileListContract

    init {
        view = value
        model = NoOpSimilarItemsSource()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun readArguments(bundle: Bundle?) {
        (view as ViewFooterCallback).refreshView()
    }

}
