/*
 * Adds no members to BaseView, so implementers need only BaseView's methods.
 */
package tw.com.lanrizo.view

interface ViewStudioWorksList : BaseView {
}
