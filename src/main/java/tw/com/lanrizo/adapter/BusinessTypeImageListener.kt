/*
 * Glide listener for a business-type list item that, once the picture is ready, finds the item's
 * image view in the row and sets its background to the transparent colour resource.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class BusinessTypeImageListener internal constructor(private val view: View) : RequestListener<String?, GlideDrawable?> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // 設置圖片背景
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_type_list_item).setBackgroundResource(R.color.transparent)
        // False lets Glide still show the picture in its target.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
        // A failure leaves the background unchanged and Glide's default handling in place.
        return false
    }
}
