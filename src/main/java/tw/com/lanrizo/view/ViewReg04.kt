package tw.com.lanrizo.view

/**
 * Register step 4 (password): its layout step, its listeners, and the previous and next steps.
 */
interface ViewReg04 : BaseView {
    fun setLayout()
    fun initListener()
    fun onPrev()
    fun onNext()

    // Binding the listeners is this screen's refresh
    override fun refreshView() = initListener()
}
