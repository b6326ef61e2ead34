/*
 * Reacts to Glide finishing an image for a LeftMsgPicViewHolder by hiding its placeholder and
 * setting the image's background to transparent.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftMsgPicViewHolder

class LeftDescri8ImageListener(private val holder: LeftMsgPicViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.picPlaceholder.visibility = View.GONE
        holder.picImage.setBackgroundResource(R.color.transparent)
        return false
    }

    /**
     * Returning false on an exception lets Glide apply its own error handling, such as an error
     * drawable set on the request.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
