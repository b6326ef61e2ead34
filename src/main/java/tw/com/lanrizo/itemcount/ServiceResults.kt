package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.model.GuessLikeItem
import tw.com.lanrizo.model.ItemServiceDetail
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

    // A studio service's page: more items, the view count, its detail, similar and guess-like lists.
    fun fetchMoreItems(targetId: String, targetSId: String, callback: (JSONObject) -> Unit)
    fun viewServiceInfo(targetId: String, targetSId: String)
    fun fetchServiceInfo(targetId: String, targetSId: String, callback: (ItemServiceDetail) -> Unit)
    fun fetchSimilarItems(targetId: String, targetSId: String, callback: (SimilarItemsResult) -> Unit)
    fun fetchGuessLikeItems(targetId: String, targetSId: String, callback: (GuessLikeItemsResult) -> Unit)

    /** The guess-like and similar lists as the repository answers them. */
    data class GuessLikeItemsResult(val items: ArrayList<GuessLikeItem>, val title: String)
    data class SimilarItemsResult(val items: ArrayList<SimilarItem>, val title: String)
}
