/*
 * Used for the first slot of rows with three or more pictures. It hides pic1Placeholder once Glide
 * delivers the image and leaves it in place when the load fails.
 */
package tw.com.lanrizo.adapter

import android.view.View

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import tw.com.lanrizo.holder.EvaluateHolder

class PicOneOfThreeLoadListener(private val evaluateHolder: EvaluateHolder) :
    RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        evaluateHolder.pic1Placeholder.setVisibility(View.GONE)
        // Returning false leaves Glide to put the drawable into the target as it normally would.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
