/*
 * When Glide has the image ready, makes the background of iv_bt2004_home_hss1li_v2 transparent.
 * The view is looked up in advertRef.element, which must hold a View when the load finishes, or
 * the cast throws. Both callbacks return false, so Glide still applies or fails the load itself.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class Hss1ImageLoadListener internal constructor(private val advertRef: ObjectRef<*>) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        (advertRef.element as View).findViewById<ImageView>(ResourceIds.ViewIds.iv_bt2004_home_hss1li_v2).setBackgroundResource(R.color.transparent)
        return false
    }
}
