package tw.com.lanrizo.presenter

/**
 * The corporation home's presenter as its screen holds it: a main tab presenter.
 */
typealias PresenterCorporationHome = MainTabPresenter
