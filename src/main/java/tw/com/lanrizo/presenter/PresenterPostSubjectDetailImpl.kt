package tw.com.lanrizo.presenter

/**
 * The name the callers use for PostSubjectDetailPresenter.
 */
typealias PresenterPostSubjectDetailImpl = PostSubjectDetailPresenter
