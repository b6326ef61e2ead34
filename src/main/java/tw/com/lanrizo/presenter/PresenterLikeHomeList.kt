package tw.com.lanrizo.presenter

/**
 * The like home list screen's presenter stands as LikeHomePresenterImpl, a MainTabPresenter; the
 * screen names the two these ways.
 */
typealias PresenterLikeHomeList = MainTabPresenter
typealias PresenterLikeHomeListImpl = LikeHomePresenterImpl
