/*
 * Listens to a Glide load into a LeftDescri11ViewHolder row's picture: when the image is ready it
 * hides the placeholder and clears the picture's background. A failed load changes nothing, so the
 * placeholder stays.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftDescri11ViewHolder

class LeftDescri11ImageListener(private val holder: LeftDescri11ViewHolder) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.getPicPlaceholder.visibility = View.GONE
        holder.getPicImage.setBackgroundResource(R.color.transparent)
        // Returning false lets Glide still put the drawable into its target.
        return false
    }

    /**
     * False leaves the failure to Glide's own error handling on the target.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
