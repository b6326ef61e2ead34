/*
 * Presenter whose only action is refreshing its ViewHelpCallback view in onCreate; it holds a
 * SupplementRemote model, and onStart and onStop are empty.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.SupplementRemote
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewHelpCallback

/**
 * The view passed in must implement ViewHelpCallback, or the cast in onCreate throws
 * ClassCastException.
 */
class TopicWhereObPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = SupplementRemote()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewHelpCallback).refreshView()
    }

    override fun onStart() {}

    override fun onStop() {}
}
