/*
 * Glide request listener for one works page: when the picture is ready, it hides that page's
 * placeholder image. On failure it does nothing, so the placeholder stays shown and keeps
 * animating.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import tw.com.lanrizo.ResourceIds

class PlaceholderHideListener internal constructor(
    private val view: View
) : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    override fun onResourceReady(
        resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFromCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        val ph = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder)
        ph.visibility = View.GONE

        // Returning false lets Glide go on to put the picture into the target itself.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // False leaves the failure to Glide's own handling.
        return false
    }
}
