package tw.com.lanrizo.view

/**
 * The post tab (ViewPostSubjectFragment) as the main tab presenter sees it.
 */
interface PostSubjectView : BaseView
