/*
 * When the image is ready, sets the background of iv_business_type_sub_list_item in the given view
 * to transparent, so no earlier background shows behind the picture. Both callbacks return false,
 * so Glide still sets the drawable on its target or handles the failure.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class SubListImageLoadListener internal constructor(private val view: View) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_type_sub_list_item).setBackgroundResource(R.color.transparent)
        return false
    }
}
