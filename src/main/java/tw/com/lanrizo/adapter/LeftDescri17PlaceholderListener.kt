/*
 * Hides the holder's picture placeholder when Glide finishes loading, and leaves failures and the
 * display of the drawable to Glide.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.LeftDescri17ViewHolder

class LeftDescri17PlaceholderListener(private val holder: LeftDescri17ViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // The !! throws a NullPointerException if the holder has no placeholder view bound.
        holder.msgPicPlaceholder!!.visibility = View.GONE
        // Returning false means Glide still sets the resource on the target.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
