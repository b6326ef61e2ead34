/*
 * When Glide loads an image for a LeftDescri4ViewHolder, hides the placeholder and sets the
 * picture button's background to transparent.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftDescri4ViewHolder

class LeftDescri4PlaceholderListener(private val holder: LeftDescri4ViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // Both views are nullable on the holder, and each !! throws if that view was not bound.
        holder.msgPicPlaceholder!!.visibility = View.GONE
        holder.msgPicButton!!.setBackgroundResource(R.color.transparent)
        // Returning false keeps Glide's default of drawing the result into the target.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
