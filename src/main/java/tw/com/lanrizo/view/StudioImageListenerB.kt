/*
 * Glide listener with no effect of its own: returning false from both callbacks lets Glide proceed
 * normally, placing the drawable on its target on success or applying its usual error handling on
 * failure.
 */
package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class StudioImageListenerB : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
