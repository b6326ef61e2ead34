/*
 * Builds filtered subject_items queries from a Bundle and sends them through ApiTools. The results
 * come back through callbacks: pages, totals, an unread notice count, and whether the head of the
 * list has changed. The Bundle's query keys are optional, and obop is split into its ob and op
 * characters. The reply JSON is passed on with notData and dataBottom flags added, while the count
 * calls pass on only total_count_n. For codes outside noData, failure, networkError and success no
 * callback runs.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.sort.PostSubjectItemComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore
import java.util.Collections

class SubjectRepository : SubjectSource {
    
    /**
     * An empty npk means paging has reached the end, so the caller gets {"dataBottom": true} and
     * no request is made.
     */
    override fun loadSubjectItems(where: Bundle, npk: String, f: (data: JSONObject) -> Unit) {
        if (npk == "") {
            val data = JSONObject()
            data.put("dataBottom", true)
            f(data)
            return
        }
        
        var kwds = ""
        var count = 60
        val parameters = hashMapOf<String, String>()
        
        // 從 Bundle 取出必要參數
        val obop = if (where.containsKey("obop")) where.getString("obop")!! else "00"
        
        // A key that is present in the Bundle but holds a null or non-String value fails at !!.
        if (where.containsKey("post_type")) {
            parameters["post_type"] = where.getString("post_type")!!
        }
        if (where.containsKey("is_hot")) {
            parameters["is_hot"] = where.getString("is_hot")!!
        }
        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }
        // post_subject_count is read as an Int, unlike the other keys, and replaces the default of
        // 60.
        if (where.containsKey("post_subject_count")) {
            count = where.getInt("post_subject_count")
        }
        // kwds is sent only when it is not empty, so an empty search string acts as no filter.
        if (!kwds.equals("")) {
            parameters["kwds"] = kwds
        }
        if (where.containsKey("is_favorites")) {
            parameters["is_favorites"] = where.getString("is_favorites")!!
        }
        if (where.containsKey("target_m_id")) {
            parameters["target_m_id"] = where.getString("target_m_id")!!
        }
        if (where.containsKey("is_extend")) {
            parameters["is_extend"] = where.getString("is_extend")!!
        }
        if (where.containsKey("ps_id_by_extend")) {
            parameters["ps_id_by_extend"] = where.getString("ps_id_by_extend")!!
        }
        
        // obop needs at least two characters, since a shorter value makes this indexing throw.
        // With no obop, "00" gives ob "0" and op "0".
        parameters["ob"] = obop[0].toString()
        parameters["op"] = obop[1].toString()
        parameters["post_subject_count"] = count.toString()
        // 分頁控制：僅當 npk 有效時才送出
        if (!npk.equals("") && !npk.equals("first")) {
            parameters["npk"] = npk
        }
        
        ApiTools.sendRequest(
            module = "post",
            action = "subject_items",
            data = parameters
        ) { json ->
            val postDataCode = json.optInt("postDataCode")
            
            // On any of the three error codes the caller still receives the reply, now marked
            // notData true and dataBottom false.
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                json.put("notData", true)
                json.put("dataBottom", false)
                f(json)
                return@sendRequest
            }
            
            if (postDataCode == ApiCodes.PostDataCodes.success()) {
                json.put("notData", false)
                json.put("dataBottom", false)
                f(json)
            }
        }
    }
    
    /**
     * Queries subject_items_count with only the post_type, is_hot and obop filters, so kwds,
     * favorites and target filters in the Bundle are not sent.
     */
    override fun loadSubjectItemsCount(where: Bundle, f: (count_n: Int) -> Unit) {
        val parameters = hashMapOf<String, String>()
        
        val obop = if (where.containsKey("obop")) where.getString("obop")!! else "00"
        
        if (where.containsKey("post_type")) {
            parameters["post_type"] = where.getString("post_type")!!
        }
        if (where.containsKey("is_hot")) {
            parameters["is_hot"] = where.getString("is_hot")!!
        }
        
        parameters["ob"] = obop[0].toString()
        parameters["op"] = obop[1].toString()
        parameters["post_subject_count"] = "60"
        
        ApiTools.sendRequest(
            module = "post",
            action = "subject_items_count",
            data = parameters
        ) { json ->
            val postDataCode = json.optInt("postDataCode")
            
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                // Error codes report a count of 0, the same as an empty result.
                f(0)
                return@sendRequest
            }
            
            if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val countData = JSONObject(json.optString("data"))
                val count_n = countData.optInt("total_count_n")
                f(count_n)
            }
        }
    }
    
    override fun loadNoticeUnreadCount(f: (count_n: Int) -> Unit) {
        // Without a stored mick value under login_data the count is 0 and no request is sent.
        val nf = PreferenceStore.loadSetting("login_data", "mick")
        if (!nf.equals("")) {
            val parameters = hashMapOf<String, String>()
            ApiTools.sendRequest(
                module = "post",
                action = "get_notice_items_not_read_count",
                data = parameters
            ) { json ->
                val postDataCode = json.optInt("postDataCode")
                
                if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    f(0)
                    return@sendRequest
                }
                
                if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    val countData = JSONObject(json.optString("data"))
                    val count_n = countData.optInt("total_count_n")
                    f(count_n)
                }
            }
        } else {
            f(0)
        }
    }
    
    /**
     * Fetches the first 60 items for the same post_type, is_hot and obop filters. It then reports
     * whether the first ps_id after sorting differs from firstPsId.
     */
    override fun checkNewSubjectItems(where: Bundle, firstPsId: String, f: (hasNewItems: Boolean, data: JSONObject) -> Unit) {
        val parameters = hashMapOf<String, String>()
        
        val obop = if (where.containsKey("obop")) where.getString("obop")!! else "00"
        
        if (where.containsKey("post_type")) {
            parameters["post_type"] = where.getString("post_type")!!
        }
        if (where.containsKey("is_hot")) {
            parameters["is_hot"] = where.getString("is_hot")!!
        }
        
        parameters["ob"] = obop[0].toString()
        parameters["op"] = obop[1].toString()
        parameters["post_subject_count"] = "60"
        
        ApiTools.sendRequest(
            module = "post",
            action = "subject_items",
            data = parameters
        ) { json ->
            val postDataCode = json.optInt("postDataCode")
            
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                json.put("notData", true)
                json.put("dataBottom", false)
                // An error reply is reported with hasNewItems true alongside notData true.
                f(true, json)
                return@sendRequest
            }
            
            if (postDataCode == ApiCodes.PostDataCodes.success()) {
                json.put("notData", false)
                json.put("dataBottom", false)
                
                val jsonBook = JSONObject(json.optString("data"))
                // data.item is a JSON string whose values are themselves JSON item strings. Each
                // one is parsed into a BookInfo holding sort_id, ps_id and post_subject_type.
                val jsonObject = JSONObject(jsonBook.optString("item"))
                
                val bookItems: ArrayList<BookInfo> = ArrayList()
                for (key in jsonObject.keys()) {
                    val bookJson = JSONObject(jsonObject.optString(key))
                    val bookInfo = BookInfo()
                    bookInfo.index = bookJson.optInt("sort_id")
                    bookInfo.author = bookJson.optString("ps_id")
                    bookInfo.title = bookJson.optString("post_subject_type")
                    bookItems.add(bookInfo)
                }
                
                // A JSONObject does not keep a fixed key order, so the list is sorted with
                // PostSubjectItemComparator before its head is taken.
                Collections.sort(
                    bookItems,
                    PostSubjectItemComparator(
                        Flags.FlagValues.firstFlag
                    )
                )
                
                // ps_id_n becomes the ps_id of the first sorted item, or stays "" when the item
                // object is empty.
                var ps_id_n = ""
                for (bookInfo in bookItems) {
                    if ("".equals("")) {
                        ps_id_n = bookInfo.author
                        break
                    }
                }
                
                // Example: firstPsId "120" and a sorted head of "125" give true, while equal ids
                // give false. An empty list compares "" against firstPsId.
                val updated = !ps_id_n.equals(firstPsId)
                f(updated, json)
            }
        }
    }
}
