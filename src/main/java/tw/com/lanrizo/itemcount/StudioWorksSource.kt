/*
 * Declares works list loads by the page cursors nowpk, npk and lpk, picture works by nowpk and
 * lpk, and one picture's info as an ArticleItem; lists arrive as ProductItem lists.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ArticleItem
import tw.com.lanrizo.model.ProductItem

interface StudioWorksSource : ProfileListContract {
    fun loadNowpkWorks(nowpk: String, callback: (ArrayList<ProductItem>) -> Unit)
    fun loadNpkWorks(npk: String, callback: (ArrayList<ProductItem>) -> Unit)
    fun loadLpkWorks(lpk: String, callback: (ArrayList<ProductItem>) -> Unit)
    fun loadNowpkPicWorks(nowpk: String, callback: (ArrayList<ProductItem>) -> Unit)
    fun loadLpkPicWorks(lpk: String, callback: (ArrayList<ProductItem>) -> Unit)
    fun loadPicInfo(picId: String, callback: (ArticleItem) -> Unit)
}
