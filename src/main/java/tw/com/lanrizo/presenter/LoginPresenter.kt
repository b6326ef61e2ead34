package tw.com.lanrizo.presenter

import tw.com.lanrizo.view.BaseView

/**
 * Presenter of the account + password login screen: the chooser's presenter without its banner.
 */
class LoginPresenter(value: BaseView) : LoginAndRegPresenter(value)
