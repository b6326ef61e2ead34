package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import tw.com.lanrizo.ResourceIds

/**
 * Hides the page's loading placeholder once the image is ready.
 */
class PlaceholderHideListener(private val view:View):RequestListener<String, GlideDrawable>{

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).visibility = View.GONE
        // Returning false lets Glide still set the drawable on the target.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        // False leaves failure handling to Glide; the placeholder stays shown.
        return false
    }
}
