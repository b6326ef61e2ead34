/*
 * Declares nothing beyond BaseView, so its presenter sees only BaseView's members.
 */
package tw.com.lanrizo.view

interface ViewStudio3dspaceList : BaseView {
}
