/*
 * Glide request listener that hides the works item's placeholder once the picture is ready, and
 * leaves failures untouched so the placeholder stays visible.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import tw.com.lanrizo.ResourceIds

class StudioWorksLoadListener(private val view: View) : com.bumptech.glide.request.RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        var animLday: ImageView = view.findViewById(ResourceIds.ViewIds.iv_business_works_item_placeholder)
        animLday.visibility = View.GONE
        // False keeps Glide's own delivery of the drawable into the target view.
        return false
    }
}
