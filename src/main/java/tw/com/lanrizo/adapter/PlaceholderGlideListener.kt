/*
 * Glide listener for a works item image. Once the picture loads, it hides the placeholder image
 * and clears the button background to transparent. Both callbacks return false, so Glide still
 * delivers the image or error drawable to the target itself.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.WorksItemViewHolder

class PlaceholderGlideListener internal constructor(
    private val holder: WorksItemViewHolder,
) : RequestListener<String, GlideDrawable> {

    /**
     * On failure nothing is changed, so the placeholder stays visible.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean,
    ): Boolean {
        holder.placeholderImage.visibility = View.GONE
        holder.worksPicButton.setBackgroundResource(R.color.transparent)
        return false
    }
}
