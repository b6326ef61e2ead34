package tw.com.lanrizo.view

/**
 * Any ViewCallback can be passed wherever a BaseView is expected.
 */
interface ViewBusinessWherePr : BaseView
