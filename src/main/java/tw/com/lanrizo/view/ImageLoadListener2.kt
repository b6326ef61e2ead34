/*
 * Glide listener for the second picture slot in bindWorkItems. It acts on nothing and returns
 * false from both callbacks, so Glide completes each request normally.
 */
package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener2 : RequestListener<String, GlideDrawable> {

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?,
                                 isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {

        return false

    }

    /**
     * False on failure lets Glide take its default error path.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {

        return false

    }
}
