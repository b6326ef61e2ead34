package tw.com.lanrizo.presenter

/**
 * The works list screen's presenter, as the screen holds it.
 */
typealias WorksListPresenter = MainTabPresenter
