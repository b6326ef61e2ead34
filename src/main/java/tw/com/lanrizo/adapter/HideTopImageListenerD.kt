/*
 * Hides the holder's img1Null view once Glide has the image ready. An exception leaves that view
 * untouched.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class HideTopImageListenerD(private val holder: PostSubjectDetailViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.img1Null.visibility = View.GONE
        // Returning false lets Glide still set the drawable on its target after this hide.
        return false
    }

    /**
     * Returning false leaves the failure to Glide's own handling.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
