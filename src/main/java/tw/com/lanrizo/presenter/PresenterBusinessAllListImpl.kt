package tw.com.lanrizo.presenter

/** The business all-list presenter under the name its screen and pager use. */
typealias PresenterBusinessAllListImpl = BusinessAllListPresenter
