/*
 * Fetches the details of a point-store product and submits an exchange for one, both through
 * ApiTools under the my_task group. Each method checks postDataCode first. Failure codes yield a
 * newly constructed model with no fields filled, while success parses the string-encoded data
 * object into a model. Product details collect picture entries into a list ordered by
 * PointStoreDetailPicComparator. The exchange result is carried in a Book whose fields hold the
 * response's fields under other names.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Book
import tw.com.lanrizo.model.StoreProductDetail
import tw.com.lanrizo.model.ItemPointStoreDetailPicList
import tw.com.lanrizo.sort.PointStoreDetailPicComparator
import tw.com.lanrizo.util.ApiTools

/*
* Model
*/
class StoreProductRepository : StoreProductApi {

    /*
    * 取得集點商城商品資訊
    *
    * $storeProductId - 商品id
    * $exchangeId - 兌換區id
    * $callback - 接口回調參數 *StoreProductDetail
    */
    override fun getStoreProductInfo(
        storeProductId: String,
        exchangeId: String,
        callback: (result: StoreProductDetail) -> Unit
    ) {
        // Both IDs are always sent, so the server receives the product together with its exchange
        // area.
        val postParams = HashMap<String, String>();
        postParams["store_product_id"] = storeProductId
        postParams["exchange_id"] = exchangeId
        ApiTools.sendRequest(
            "my_task",
            "get_store_product_info",
            postParams,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                if (
                    postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.failure()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                ) {
                    // On a failure code the caller receives a new StoreProductDetail carrying only
                    // the defaults its class sets, since no field is filled.
                    callback(StoreProductDetail())
                } else if (
                    postDataCode == ApiCodes.PostDataCodes.success()
                ) {
                    // data is a JSON object encoded as a string and is parsed again here. A
                    // missing or malformed data field makes the JSONObject constructor throw
                    // JSONException.
                    val dataObject = JSONObject(it.optString("data"))

                    val storeProductDetail = StoreProductDetail()
                    // Fields read with optInt become 0 when absent, and fields read with optString
                    // become an empty string. Counts and needed points are kept as strings, while
                    // type, flags and m_points are ints.
                    storeProductDetail.type = dataObject.optInt("type")
                    storeProductDetail.title = dataObject.optString("title")
                    storeProductDetail.descri = dataObject.optString("descri")
                    storeProductDetail.studioName = dataObject.optString("studio_name")
                    storeProductDetail.studioMId = dataObject.optString("studio_m_id")
                    storeProductDetail.totalCount = dataObject.optString("total_count")
                    storeProductDetail.useCount = dataObject.optString("use_count")
                    storeProductDetail.needPoint = dataObject.optString("need_point")
                    storeProductDetail.canExchange = dataObject.optInt("can_exchange")
                    storeProductDetail.btnExchangeTitle = dataObject.optString("btn_exchange_title")
                    storeProductDetail.tagType = dataObject.optInt("tag_type")
                    storeProductDetail.tagTitle = dataObject.optString("tag_title")
                    storeProductDetail.useEYmd = dataObject.optString("use_e_ymd")
                    storeProductDetail.exchangeSYmd = dataObject.optString("exchange_s_ymd")
                    storeProductDetail.exchangeEYmd = dataObject.optString("exchange_e_ymd")
                    storeProductDetail.lotteryYmd = dataObject.optString("lottery_ymd")
                    storeProductDetail.mPoints = dataObject.optInt("m_points")
                    storeProductDetail.isLimited = dataObject.optInt("is_limited")
                    storeProductDetail.limitedCount = dataObject.optInt("limited_count")
                    storeProductDetail.soldOutStatus = dataObject.optInt("sold_out_status")
                    storeProductDetail.barCodePicLink = dataObject.optString("bar_code_pic_link")
                    val picItems = ArrayList<ItemPointStoreDetailPicList>()
                    val getPicItems = dataObject.optString("pic_items")
                    // pic_items is parsed only when it is present and not JSON null, which
                    // optString renders as the text null. Otherwise picItems stays empty but is
                    // still sorted and assigned.
                    if (getPicItems != "null" && getPicItems.isNotEmpty()) {
                        val picItemsObject = JSONObject(getPicItems)
                        for (key in picItemsObject.keys()) {
                            // Every value under pic_items is a string-encoded object that
                            // describes one picture.
                            val picItem = JSONObject(picItemsObject.optString(key))
                            val info = ItemPointStoreDetailPicList()
                            // Picture fields are stored in ItemPointStoreDetailPicList as fontSize=sort_id,
                            // fontName=pic_link, lineSpacing=pic_width and margin=pic_height.
                            // Readers of picItems rely on this mapping.
                            info.fontSize = picItem.optInt("sort_id")
                            info.fontName = picItem.optString("pic_link")
                            info.lineSpacing = picItem.optInt("pic_width")
                            info.margin = picItem.optInt("pic_height")

                            picItems.add(info)
                        }
                    }
                    // PointStoreDetailPicComparator with firstFlag sets the stored order, not the
                    // key order of pic_items.
                    Collections.sort(picItems,
                        PointStoreDetailPicComparator(
                            Flags.FlagValues.firstFlag
                        )
                    )
                    storeProductDetail.picItems = picItems
                    callback(storeProductDetail)
                }
            }
        )
    }

    /*
    * 點數商城兌換商品
    *
    * $storeProductId - 商品id
    * $callback - 接口回調參數 *Book
    */
    override fun exchangeStoreProduct(
        storeProductId: String,
        callback: (result: Book) -> Unit
    ) {
        // Only the product ID is sent; unlike getStoreProductInfo, no exchange area ID is passed.
        val postParams = HashMap<String, String>();
        postParams["store_product_id"] = storeProductId
        ApiTools.sendRequest(
            "my_task",
            "exchange_store_product",
            postParams,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                if (
                    postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.failure()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                ) {
                    // A failure code returns a new Book with no response fields copied into it.
                    callback(Book())
                } else if (
                    postDataCode == ApiCodes.PostDataCodes.success()
                ) {
                    val dataObject = JSONObject(it.optString("data"))

                    // Response fields go into Book as follows: title=exchange_status,
                    // author=title, publisher=descri, date=show_close_btn,
                    // language=close_btn_title, isbn=show_active_btn, genre=active_btn_title and
                    // summary=active_btn_type. Anything that reads the result depends on this
                    // mapping.
                    val book = Book()
                    book.title = dataObject.optString("exchange_status")
                    book.author = dataObject.optString("title")
                    book.publisher = dataObject.optString("descri")
                    book.date = dataObject.optString("show_close_btn")
                    book.language = dataObject.optString("close_btn_title")
                    book.isbn = dataObject.optString("show_active_btn")
                    book.genre = dataObject.optString("active_btn_title")
                    book.summary = dataObject.optString("active_btn_type")
                    callback(book)
                }
            }
        )
    }
}
