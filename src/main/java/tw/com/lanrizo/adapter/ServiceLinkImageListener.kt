/*
 * Glide request listener for a service link row. Once the picture loads, it finds the service
 * image inside the given view and clears its placeholder background.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds

internal class ServiceLinkImageListener(private val view: View) : RequestListener<String, GlideDrawable> {
    override fun onException(
        p0: Exception?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean
    ): Boolean {
        // Returning false leaves Glide to handle the failure, so the placeholder background stays.
        return false
    }

    override fun onResourceReady(
        p0: GlideDrawable?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean,
        p4: Boolean
    ): Boolean {
        // The ImageView is looked up at load time rather than at construction; returning false
        // leaves image placement to Glide.
        view.findViewById<ImageView>(ViewIds.iv_bt2004_home_hs2li_pic_link_service2).setBackgroundResource(
            R.color.transparent
        )
        return false
    }

}
