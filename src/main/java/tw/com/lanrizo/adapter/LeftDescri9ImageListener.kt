/*
 * Clears the loading state of a LeftMsgPicTwoViewHolder once Glide delivers its picture: the
 * placeholder is hidden and the image's background becomes transparent.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftMsgPicTwoViewHolder

class LeftDescri9ImageListener(private val holder: LeftMsgPicTwoViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.picPlaceholder.visibility = View.GONE
        holder.picImage.setBackgroundResource(R.color.transparent)
        // The event is not consumed, so Glide still sets the drawable on the target; failures
        // below are also left to Glide.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
