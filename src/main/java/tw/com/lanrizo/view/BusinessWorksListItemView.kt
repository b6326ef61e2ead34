package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The works picture screen as its presenter sees it: it applies its layout, shows one picture's
 * details and takes the works pictures page by page.
 */
interface BusinessWorksListItemView : BaseView {
    fun initLayout()

    /**
     * The picture the screen opened on, with its studio details.
     */
    fun bindItem(item: Record2)

    /**
     * A page of works pictures: type "now" replaces them, "n" appends and "l" prepends.
     */
    fun loadItems(items: ArrayList<Record2>, type: String)
}
