/*
 * Glide listener for a type-1 item of the v2 business-type list: when the picture is ready it
 * finds that item's image view in the row and sets its background to the transparent colour
 * resource.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class ListV2Type1ImageListener internal constructor(private val view: View) : RequestListener<String?, GlideDrawable?> {
    // 讀取圖片資源
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // 設置圖片背景
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_type_list_v2_show_type1_item).setBackgroundResource(R.color.transparent)
        // False lets Glide still display the picture in its target.
        return false
    }

    // 讀取圖片失敗
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
        // On failure the background is left as it was and Glide handles the error.
        return false
    }
}
