/*
 * Glide listener for a studio row's cover image: when the image is ready, it hides the animated
 * placeholder and clears the loading background on the big picture button.
 */
package tw.com.lanrizo.adapter

import android.view.View

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioViewHolder

class MaskLoadListener(private val holder: StudioViewHolder) : RequestListener<String, GlideDrawable> {

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        holder.placeholderPic.visibility = View.GONE
        holder.bigPicButton.setBackgroundResource(R.color.transparent)
        // Returning false in both callbacks lets Glide put the image into the target or handle the
        // failure itself; on failure the placeholder stays visible.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
