/*
 * Hides a RightDescri2Holder's picture placeholder once Glide has loaded the image, and does not
 * change any background.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.RightDescri2Holder

class RightDescri2PlaceholderListener(private val holder: RightDescri2Holder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.picPlaceholder.visibility = View.GONE
        // Returning false lets Glide go on to set the drawable; the failure callback also returns
        // false and does nothing else.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
