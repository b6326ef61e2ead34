/*
 * Glide listener for a link-preview picture. Once the image is ready, it finds the placeholder and
 * the picture button inside the boxed row view, hides the placeholder and makes the button
 * background transparent. A failed load changes nothing in the row.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.R

class ImageLinkLoadListener internal constructor(private val view: Ref.ObjectRef<Any>) :
    RequestListener<String?, GlideDrawable?> {
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable?>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves the failure to Glide's own handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable?>,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        (view.element as View).findViewById<ImageView>(ResourceIds.ViewIds.iv_msg_link_show_placeholder)
            .setVisibility(View.GONE)
        (view.element as View).findViewById<ImageButton>(ResourceIds.ViewIds.iv_msg_link_show_pic_image)
            .setBackgroundResource(R.color.transparent)
        // False lets Glide still put the drawable into the target; this listener only adjusts the
        // row before that.
        return false
    }
}
