package tw.com.lanrizo.model

import java.io.File
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.ImageIdComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Writes a studio review: uploads its photos one batch at a time ("upload"-"members_image_evaluate")
 * and then sends the review with the uploaded photos' ids ("studio"-"add_evaluate").
 */
class ModelStudioAddEvaluateImpl : ProfileListContract {

    /**
     * checked shares the review to the forum as well (share_to_ps 1). The callback gets true only
     * for a success code.
     */
    fun saveEvaluate(
        target_id: String,
        star: String,
        title: String,
        descri: String,
        checked: Boolean,
        m_image_id_list: String,
        f: (Boolean) -> Unit
    ) {
        val params = hashMapOf(
            "target_id" to target_id,
            "star" to star,
            "title" to title,
            "descri" to descri,
            "share_to_ps" to if (checked) "1" else "0",
            "m_image_id_list" to m_image_id_list
        )
        ApiTools.sendRequest("studio", "add_evaluate", params) {
            f(it.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }

    /**
     * index is handed back unchanged so the screen knows which photo slot the upload was for. An
     * answer without data.item gives an empty list.
     */
    fun uploadImages(fileData: ArrayList<File>, index: Int, f: (ArrayList<PostImage>, Int) -> Unit) {
        ApiTools.uploadRequest("upload", "members_image_evaluate", HashMap(), fileData) { data ->
            val images = ArrayList<PostImage>()
            val item = if (data.optString("data") == "" || data.optString("data") == "null") "" else JSONObject(data.optString("data")).optString("item")
            if (item != "" && item != "null") {
                val itemJson = JSONObject(item)
                for (key in itemJson.keys()) {
                    val row = JSONObject(itemJson.optString(key))
                    images.add(PostImage().apply {
                        sortId = row.optInt("sort_id")
                        name = row.optString("name")
                        mImageId = row.optInt("m_image_id")
                        picLink = row.optString("pic_link")
                        picWidth = row.optInt("pic_width")
                        picHeight = row.optInt("pic_height")
                    })
                }
                Collections.sort(images, ImageIdComparator(Flags.FlagValues.firstFlag))
            }
            f(images, index)
        }
    }
}
