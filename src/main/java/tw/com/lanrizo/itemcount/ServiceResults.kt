package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.GuessLikeItem
import tw.com.lanrizo.model.SimilarItem

/**
 * Result types for the guess-like and similar lists, each pairing its items with a title.
 */
interface ServiceResults : ProfileListContract {

    /**
     * 猜你喜歡項目列表的回應資料。
     */
    data class ServiceGuessLikeItemsResult(
        val items: ArrayList<GuessLikeItem>,
        val title: String
    )

    /**
     * 相似推薦項目列表的回應資料。
     */
    data class ServiceSimilarItemsResult(
        val items: ArrayList<SimilarItem>,
        val title: String
    )
}
