package tw.com.lanrizo.presenter

import tw.com.lanrizo.view.BaseView

/**
 * The presenter that the main tab and its tab fragments share (the fragments reach it through the
 * activity). It is the main tab's presenter, so casts to PresenterMainTabImpl hold.
 */
open class HomeListPresenter(value: BaseView) : PresenterMainTabImpl(value)
