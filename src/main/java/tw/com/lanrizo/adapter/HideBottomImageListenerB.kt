/*
 * Hides the holder's img2Null view as soon as Glide's load succeeds. A failed load leaves that
 * view shown.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class HideBottomImageListenerB(private val holder: PostSubjectDetailViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.img2Null.visibility = View.GONE
        // Returning false keeps Glide's normal delivery of the drawable into its target after
        // hiding.
        return false
    }

    /**
     * Returning false means the error is left to Glide's own handling.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
