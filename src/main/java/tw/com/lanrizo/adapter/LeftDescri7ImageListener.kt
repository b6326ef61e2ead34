/*
 * Glide listener for a LeftPicPriceViewHolder. On success it hides picPlaceholder and sets
 * picImage's background to transparent; on failure it takes no action of its own.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftPicPriceViewHolder

class LeftDescri7ImageListener(private val holder: LeftPicPriceViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.picPlaceholder.visibility = View.GONE
        holder.picImage.setBackgroundResource(R.color.transparent)
        // Returning false rather than true tells Glide the event was not consumed, so Glide still
        // displays the drawable.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
