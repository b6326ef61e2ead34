/*
 * Presenter for the invitation-open screen that, on create, only asks the view to refresh, so the
 * view must implement ViewDataListener; it builds a ModelInvitationOpenImpl model, and its start
 * and stop hooks do nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ModelInvitationOpenImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewDataListener

class InvitationOpenPresenter (value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = ModelInvitationOpenImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        (view as ViewDataListener).refreshView()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }
}
