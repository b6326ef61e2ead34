package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.a.b
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide request listener that leaves both the loaded and the failed case to Glide.
 */
class ViewStudioHomeImageLoadListener : RequestListener<String, b> {
    /**
     * Returning false lets Glide put the resource into the target itself.
     */
    override fun onResourceReady(resource: b?, model: String?, target: Target<b>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * Returning false lets Glide show its error drawable.
     */
    override fun onException(e: Exception?, model: String?, target: Target<b>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
