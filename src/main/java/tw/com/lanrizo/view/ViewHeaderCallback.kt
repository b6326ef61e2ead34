/*
 * Declares nothing new; its only method comes from BaseView.
 */
package tw.com.lanrizo.view

interface ViewHeaderCallback : BaseView {
}
