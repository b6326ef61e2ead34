/*
 * Glide request listener that, once an image loads, makes the background of the ImageView held in
 * its shared reference transparent.
 */
package tw.com.lanrizo.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

internal class ImageBackgroundListener(private val image: Ref.ObjectRef<*>) : RequestListener<String, GlideDrawable> {
    override fun onException(
        p0: Exception?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean
    ): Boolean {
        return false
    }

    /**
     * The reference is read and cast to ImageView only here, at load time.
     */
    override fun onResourceReady(
        p0: GlideDrawable?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean,
        p4: Boolean
    ): Boolean {
        (image.element as ImageView).setBackgroundResource(R.color.transparent)
        // Returning false in both callbacks leaves setting the image or error drawable to Glide.
        return false
    }

}
