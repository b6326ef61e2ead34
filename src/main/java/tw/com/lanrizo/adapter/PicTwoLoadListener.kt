package tw.com.lanrizo.adapter

import android.view.View

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import tw.com.lanrizo.holder.EvaluateHolder

/**
 * Used for the second picture of two-picture rows: hides pic2Placeholder when the image is
 * delivered and leaves it on exception. Both callbacks return false.
 */
class PicTwoLoadListener(private val evaluateHolder: EvaluateHolder) :
    RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        evaluateHolder.pic2Placeholder.setVisibility(View.GONE)
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
