package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.view.BaseView

/**
 * Register step 1 (nickname): no backend call; the screen binds its listeners on create.
 */
open class RegPresenterImpl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView

    init {
        view = value
    }

    override fun onCreate(bundle: Bundle?) {
        view.refreshView()
    }
}
