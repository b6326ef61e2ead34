/*
 * Turns an image-upload reply into a sorted list of PostImage objects. The list goes to onNext
 * together with the imageIndex fixed at construction. A null or missing data field yields
 * onNext(null, imageIndex). Otherwise each entry of data.item becomes one PostImage, and the list
 * is sorted with ImageIdComparator before delivery.
 */
package tw.com.lanrizo.itemcount

import java.util.ArrayList
import java.util.Collections

import org.json.JSONObject

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.sort.ImageIdComparator

class UploadImagesCallback(
    private val onNext: (ArrayList<PostImage>?, Int) -> Unit,
    private val imageIndex: Int
) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        if (response.isNull("data")) {
            onNext(null, imageIndex)
            return
        }
        val data = JSONObject(response.optString("data"))
        val array = ArrayList<PostImage>()

        // item must be present as a JSON object string. An empty item object yields an empty,
        // non-null list.
        val items = JSONObject(data.optString("item"))
        items.keys().forEach { key ->
            val item = JSONObject(items.optString(key))
            val image = PostImage()
            image.sortId = item.optInt("sort_id")
            image.name = item.optString("name")
            image.imageId = item.optInt("m_image_id")
            image.picLink = item.optString("pic_link")
            image.picWidth = item.optInt("pic_width")
            image.picHeight = item.optInt("pic_height")
            array.add(image)
        }

        Collections.sort(array, ImageIdComparator(Flags.FlagValues.firstFlag))

        onNext(array, imageIndex)
    }
}
