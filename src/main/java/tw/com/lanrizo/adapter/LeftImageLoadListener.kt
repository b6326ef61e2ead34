/*
 * Glide listener that hides a left-side picture row's placeholder once the image is ready, and
 * leaves failures to Glide.
 */
package tw.com.lanrizo.adapter

import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.holder.LeftDescri2ViewHolder

class LeftImageLoadListener internal constructor(private val holder: LeftDescri2ViewHolder) :
    RequestListener<String?, GlideDrawable?> {
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable?>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable?>,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // The holder's placeholder must be set by this point, or the !! throws inside the
        // callback.
        holder.msgPicPlaceholder!!.setVisibility(View.GONE)
        // False keeps Glide's normal step of setting the drawable on the target.
        return false
    }
}
