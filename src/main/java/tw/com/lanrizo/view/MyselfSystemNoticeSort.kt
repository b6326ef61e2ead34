package tw.com.lanrizo.view

import tw.com.lanrizo.presenter.SystemNoticeListPresenter

/*
 * The notice list screen reads and resets the presenter's paging cursor (npk, "first" for the
 * first page, "" after the last one) as its sort.
 */
fun SystemNoticeListPresenter.setSort(value: String) {
    sortType = value
}

fun SystemNoticeListPresenter.getSort(): String = sortType
