package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * No members of its own; implementers write refreshView() only.
 */
interface ViewStudioWorks : BaseView {
    fun setContentLayout()

    /**
     * The first page came in empty: the list shows the no-works header.
     */
    fun bindListHeader(recordList2: ArrayList<Record2>)

    /**
     * One page of picture rows, three to a Catalog2, to add to the list.
     */
    fun appendPicItems(recordList2: ArrayList<Record2>)
}
