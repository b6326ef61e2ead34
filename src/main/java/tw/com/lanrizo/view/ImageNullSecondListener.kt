/*
 * Glide listener that hides the ib_img_null_2 image inside a container view when the load
 * succeeds. On failure it leaves that image shown.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds

class ImageNullSecondListener constructor(private val containerView: Ref.ObjectRef<View>) : RequestListener<String, GlideDrawable> {
    // Image loaded: hide the empty placeholder
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {

        // The container is taken from the ref at callback time, so it sees whichever view was
        // assigned last, and that view must hold ib_img_null_2.
        val imageNull = containerView.element.findViewById<ImageView>(ResourceIds.ViewIds.ib_img_null_2)
        imageNull.visibility = View.GONE

        // false lets Glide still deliver the drawable to its target.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

}
