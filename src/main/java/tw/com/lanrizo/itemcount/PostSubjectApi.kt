/*
 * Wraps four server calls used when posting a subject: creating it, fetching default tags,
 * uploading images and reading the user's own info. Each method builds a string map body and hands
 * it to ApiTools with a group and action name. It then turns the JSON reply into a result for the
 * caller's callback. Error codes map to false, an empty list or an empty JSONObject rather than an
 * exception.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemRecord
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.sort.ImageIdComparator
import tw.com.lanrizo.sort.PostDefTagComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ToastTools

class PostSubjectApi : PostSubjectApiContract{
    /**
     * The callback gets true only when the reply code is success and add_post_status is "ok".
     */
    override fun addSubject(post_subject_type: String, title: String, descri: String, f: (Boolean) -> Unit) {
        val mBody: HashMap<String, String> = HashMap()
        mBody["post_subject_type"] = post_subject_type
        mBody["title"] = title
        mBody["descri"] = descri


        ApiTools.sendRequest(
                "post",
                "add_subject",
                mBody
        ) { data ->
            val dataResponseCode = data.optInt("postDataCode")
            if(dataResponseCode == ApiCodes.PostDataCodes.networkError() || dataResponseCode == ApiCodes.PostDataCodes.noData() || dataResponseCode == ApiCodes.PostDataCodes.failure()){
                // A ban_error status only shows a toast saying that starting topics is limited to
                // new members. f is not called on this path, so the caller receives no result.
                if(data.optString("status") == "ban_error"){
                    ToastTools.helper.showToast("目前開話題僅供新人使用！")
                }else{
                    f(false)
                }
            }else if(dataResponseCode == ApiCodes.PostDataCodes.success()){
                val getData = JSONObject(data.optString("data"))
                var status = getData.optString("add_post_status")
                if(status == "ok"){
                    f(true)
                }else {
                    f(false)
                }
            }
        }
    }


    /**
     * Tags come back as a JSON object of keyed entries. Each entry becomes an ItemRecord with
     * sort_id as id, title as title and pt_id stored in description.
     */
    override fun getDefTags(f_result: (ArrayList<ItemRecord>) -> Unit) {
        val mBody: HashMap<String, String> = HashMap()

        ApiTools.sendRequest(
                "post",
                "get_def_tag",
                mBody
        ) { data ->
            val dataResponseCode = data.optInt("postDataCode")
            if(dataResponseCode == ApiCodes.PostDataCodes.networkError() || dataResponseCode == ApiCodes.PostDataCodes.noData() || dataResponseCode == ApiCodes.PostDataCodes.failure()){
                // Any error code yields an empty list, so the caller sees no tags rather than an
                // error.
                f_result(ArrayList())
            }else if(dataResponseCode == ApiCodes.PostDataCodes.success()) {
                val reGetData = JSONObject(data.optString("data"))
                val tagsDataList = JSONObject(reGetData.optString("item"))
                val tagsList: ArrayList<ItemRecord> = arrayListOf()
                var item: JSONObject
                val keys = tagsDataList.keys()

                while (keys.hasNext()) {
                    val key = keys.next() as String
                    item = JSONObject(tagsDataList.optString(key))
                    val curTag = ItemRecord()
                    curTag.id = item.optInt("sort_id")
                    curTag.title = item.optString("title")
                    curTag.description = item.optString("pt_id")
                    tagsList.add(curTag)
                }
                // Entries are gathered in key iteration order and then sorted, so the final order
                // comes from PostDefTagComparator with firstFlag, not from the JSON layout.
                Collections.sort(tagsList, PostDefTagComparator(Flags.FlagValues.firstFlag))
                f_result(tagsList)
            }
        }
    }

    /**
     * index is handed back unchanged to f_result, so a caller uploading several batches can match
     * each reply to its batch.
     */
    override fun uploadImages(fileData: ArrayList<File>, index: Int, f_result: (imagesData: ArrayList<PostImage>, index: Int) -> Unit) {
        val mBody: HashMap<String, String> = HashMap()

        ApiTools.uploadRequest(
                "upload",
                "members_image_post_subject",
                mBody,
                fileData
        ) { data ->
            if(data.optString("data") == "" || data.optString("data") == "null" || JSONObject(data.optString("data")).optString("item") == "" || JSONObject(data.optString("data")).optString("item") == "null"){
                //data is null 無任何更新
                val imagesList: ArrayList<PostImage> = arrayListOf()
                // The reply counts as empty when data or its item field is missing (optString
                // gives "") or is the literal text "null". An empty list is then returned with the
                // same index. Unlike the other calls, no postDataCode check is made here.
                f_result(imagesList, index)
            }else{
                val reGetData = JSONObject(data.optString("data"))
                val imagesDataList = JSONObject(reGetData.optString("item"))
                val imagesList: ArrayList<PostImage> = arrayListOf()
                var item: JSONObject
                val keys = imagesDataList.keys()

                while (keys.hasNext()) {
                    val key = keys.next() as String
                    item = JSONObject(imagesDataList.optString(key))
                    val curImg = PostImage()
                    // Numeric fields read as 0 when absent, since optInt defaults to 0.
                    curImg.sortId = item.optInt("sort_id")
                    curImg.name = item.optString("name")
                    curImg.mImageId = item.optInt("m_image_id")
                    curImg.picLink = item.optString("pic_link")
                    curImg.picWidth = item.optInt("pic_width")
                    curImg.picHeight = item.optInt("pic_height")
                    imagesList.add(curImg)
                }
                // The list order is set by ImageIdComparator with firstFlag after all entries are
                // collected.
                Collections.sort(imagesList, ImageIdComparator(Flags.FlagValues.firstFlag))
                f_result(imagesList, index)
            }
        }
    }

    /**
     * The data object is passed on as parsed JSON without picking fields, so the caller reads what
     * it needs.
     */
    override fun getSelfInfo(f_result: (info: JSONObject) -> Unit) {
        val mBody: HashMap<String, String> = HashMap()

        ApiTools.sendRequest(
                "post",
                "get_self_info",
                mBody
        ) { data ->
            val dataResponseCode = data.optInt("postDataCode")
            if(dataResponseCode == ApiCodes.PostDataCodes.networkError() || dataResponseCode == ApiCodes.PostDataCodes.noData() || dataResponseCode == ApiCodes.PostDataCodes.failure()){
                // An empty JSONObject stands for failure, so callers can use the opt getters and
                // get their default values.
                val mData = JSONObject()
                f_result(mData)
            }else if(dataResponseCode == ApiCodes.PostDataCodes.success()) {
                val mData = JSONObject(data.optString("data"))
                f_result(mData)
            }
        }
    }


}
