package tw.com.lanrizo.presenter

/**
 * The voucher screen's presenter under the name its pager adapter casts it to.
 */
typealias PresenterMyTaskPointChangeImpl = MyTaskPointChangePresenter
