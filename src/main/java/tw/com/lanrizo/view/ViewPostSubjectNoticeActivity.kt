package tw.com.lanrizo.view

/**
 * The post notifications screen, under the name the post home uses for it.
 */
typealias ViewPostSubjectNoticeActivity = ViewPostSubjectNoticeListActivity
