/*
 * Adds only a layout step to the members inherited from BaseView.
 */
package tw.com.lanrizo.view

interface ViewStudio3dspace : BaseView {
    fun applyLayout()
}
