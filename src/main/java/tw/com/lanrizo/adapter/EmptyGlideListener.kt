/*
 * Glide request listener that takes no action on load failure or success. Both callbacks return
 * false, which leaves Glide's default handling in place, so the target still receives the image or
 * the error drawable.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class EmptyGlideListener internal constructor() : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean,
    ): Boolean {
        return false
    }
}
