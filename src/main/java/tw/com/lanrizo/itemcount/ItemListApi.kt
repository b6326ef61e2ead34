package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.Book2

/**
 * 物件清單 API 介面。
 * 負責定義物件清單查詢操作。
 */
interface ItemListApi : ProfileListContract{

    /**
     * 取得物件清單。
     *
     * @param searchCategory1 搜尋分類1字串。
     * @param searchCategory2 搜尋分類2字串。
     * @param pageIndex 分頁索引。
     * @param pageCount 每頁筆數。
     * @param sortField 排序欄位代碼。
     * @param callback 查詢完成的回呼，參數為物件清單 ArrayList<Book2>。
     */
    fun getItems(

        searchCategory1: String,
        searchCategory2: String,
        pageIndex: Int = 0,
        pageCount: Int = 0,
        sortField: Int = 0,
        callback: (dataList: ArrayList<Book2>) -> Unit
    )

}
