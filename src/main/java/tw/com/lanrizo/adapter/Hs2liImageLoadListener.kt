/*
 * Once Glide has a drawable, sets the background of iv_bt2004_home_hs2li inside the given view to
 * transparent, so no earlier background shows behind the image. Both methods return false, so
 * Glide itself still handles the failure or sets the drawable on its target.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class Hs2liImageLoadListener internal constructor(private val view: View) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_bt2004_home_hs2li).setBackgroundResource(R.color.transparent)
        return false
    }
}
