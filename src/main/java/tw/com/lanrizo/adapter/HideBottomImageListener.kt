/*
 * Hides the holder's img2Null view once Glide delivers the image, and leaves it visible when the
 * load fails.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class HideBottomImageListener(private val holder: PostSubjectDetailViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.img2Null.visibility = View.GONE
        // Returning false lets Glide still set the drawable on the target, so this only adds the
        // hiding step.
        return false
    }

    /**
     * Returning false leaves failure handling to Glide.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
