/*
 * Declares no members of its own; everything it offers comes from BaseView.
 */
package tw.com.lanrizo.view

interface ViewStudioEvaluateList : BaseView {
}
