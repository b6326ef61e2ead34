/*
 * Hides the holder's img3Null view when Glide finishes loading the image, and keeps it visible if
 * loading throws.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class HideThirdImageListener(private val holder: PostSubjectDetailViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean,
                   isFirstResource: Boolean): Boolean {
        holder.img3Null.visibility = View.GONE
        // Returning false lets Glide go on to place the drawable into the target itself.
        return false
    }

    /**
     * Returning false hands the failure back to Glide's default handling.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
