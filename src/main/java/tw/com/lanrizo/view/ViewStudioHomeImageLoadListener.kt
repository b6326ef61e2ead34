package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide request listener that leaves both the loaded and the failed case to Glide.
 */
class ViewStudioHomeImageLoadListener : RequestListener<String, GlideDrawable> {
    /**
     * Returning false lets Glide put the resource into the target itself.
     */
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * Returning false lets Glide show its error drawable.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
