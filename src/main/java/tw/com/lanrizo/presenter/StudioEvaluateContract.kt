package tw.com.lanrizo.presenter

/**
 * The review screen's presenter steps: a main tab presenter's.
 */
typealias StudioEvaluateContract = MainTabPresenter
