package tw.com.lanrizo.presenter

/**
 * The studio works all-list presenter, under the names the screen and its grid call it by.
 */
typealias PresenterStudioWorksAllList = MainTabPresenter
typealias PresenterStudioWorksAllListImpl = StudioWorksPresenter
