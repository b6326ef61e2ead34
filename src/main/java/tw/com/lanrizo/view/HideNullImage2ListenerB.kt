/*
 * A Glide listener that hides the ImageView ib_img_null_2 inside the layout held by the ref once
 * the image has loaded. If the load fails, that view is left visible.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class HideNullImage2ListenerB(
        private val itemLayout: Ref.ObjectRef<View>
) : RequestListener<String, GlideDrawable> {
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide go on with its own failure handling, such as showing any
        // error drawable set on the request.
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        itemLayout.element.findViewById<ImageView>(R.id.ib_img_null_2).visibility = View.GONE
        // Returning false still lets Glide place the loaded drawable into the target.
        return false
    }

}
