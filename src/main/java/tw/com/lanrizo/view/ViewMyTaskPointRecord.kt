package tw.com.lanrizo.view

/**
 * The points history screen: its layout step besides refreshView().
 */
interface ViewMyTaskPointRecord : BaseView {
    fun applyLayout()
}
