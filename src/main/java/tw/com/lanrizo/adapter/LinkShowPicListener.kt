/*
 * Glide listener for a link preview inside an item view. On a successful load it hides the
 * placeholder image and sets the picture button's background to transparent. Failures are left to
 * Glide.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class LinkShowPicListener(private val itemView: Ref.ObjectRef<View>) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // Both views are looked up from the ref's current element when the callback runs, and !!
        // throws if the ref holds null.
        itemView.element!!.findViewById<ImageView>(ResourceIds.ViewIds.iv_msg_link_show_placeholder).visibility = View.GONE
        itemView.element!!.findViewById<ImageButton>(ResourceIds.ViewIds.iv_msg_link_show_pic_image).setBackgroundResource(R.color.transparent)
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean = false
}
