package tw.com.lanrizo.presenter

/**
 * The corporation home's presenter under the name its screen builds and casts it by.
 */
typealias PresenterCorporationHomeImpl = CorporationHomePresenter
