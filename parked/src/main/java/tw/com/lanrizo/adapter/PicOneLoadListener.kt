package tw.com.lanrizo.adapter

import android.view.View

import com.bumptech.glide.f.b.k
import com.bumptech.glide.f.d
import com.bumptech.glide.load.resource.a.b_2

import tw.com.lanrizo.holder.EvaluateHolder

/**
 * Hides pic1Placeholder once the first tile's image is delivered; the exception callback leaves it
 * showing. Both callbacks return false.
 */
class PicOneLoadListener(private val evaluateHolder: EvaluateHolder) :
    d<String, b_2> {
    override fun a(
        resource: b_2?,
        model: String?,
        target: k<b_2>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        evaluateHolder.pic1Placeholder.setVisibility(View.GONE)
        return false
    }

    override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
