package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.view.BaseView

/**
 * The old bottom-bar shell's presenter (ViewMainActivity): given the extras, it has the view set
 * itself up (refreshView).
 */
class MainTabPresenterImpl(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView

    init {
        view = value
    }

    override fun onCreate(bundle: Bundle?) {
        view.refreshView()
    }
}
