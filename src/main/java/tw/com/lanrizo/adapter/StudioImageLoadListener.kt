/*
 * Glide listener bound to one studio view holder: once an image is ready, it hides the placeholder
 * and makes the button background transparent so the loaded picture shows.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioViewHolder

class StudioImageLoadListener(val holder: StudioViewHolder) : RequestListener<String, GlideDrawable> {
    /**
     * Returning false still lets Glide set the drawable on its target after the holder's views are
     * changed.
     */
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.placeholderPic.visibility = View.GONE
        holder.bigPicButton.setBackgroundResource(R.color.transparent)
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

}
