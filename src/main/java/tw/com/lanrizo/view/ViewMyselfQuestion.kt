/*
 * Declares no members of its own, so its presenter gets only BaseView's.
 */
package tw.com.lanrizo.view

interface ViewMyselfQuestion : BaseView {
}
