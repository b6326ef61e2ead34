package tw.com.lanrizo.presenter

/**
 * The studio list's presenter under the name its screen's listeners cast to.
 */
typealias PresenterBusinessStudioListImpl = BusinessStudioListPresenter
