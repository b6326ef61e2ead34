/*
 * Glide request listener that sees load success and failure without acting on either; returning
 * false from both callbacks lets Glide carry on with its default handling of the target.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageRequestListener: RequestListener<String, GlideDrawable> {

    override fun onResourceReady(resource: GlideDrawable?, model: String?,
                                 target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {

        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?,
                             isFirstResource: Boolean): Boolean {

        return false
    }
}
