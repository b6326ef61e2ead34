/*
 * Glide request listener that, once a works picture finishes loading, hides the item's placeholder
 * image and clears the picture button's background color. A failed load changes nothing, and
 * Glide's normal handling goes ahead in both cases.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class BusinessPicLoadListener(private val view: View) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        var animLday: ImageView = view.findViewById(ResourceIds.ViewIds.iv_placeholder)
        animLday.visibility = View.GONE

        var pic: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_works_pic)
        pic.setBackgroundResource(R.color.transparent)

        // Returning false lets Glide still deliver the drawable to the target itself.
        return false
    }

}
