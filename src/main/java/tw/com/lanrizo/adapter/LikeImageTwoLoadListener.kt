/*
 * Glide load listener that reveals the like button and hides the placeholder once the image is
 * ready. Both views are held in Ref.ObjectRef holders and read only when Glide calls back, while
 * the secondary constructor takes plain views. Returning false from both callbacks keeps Glide's
 * default target handling.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

/** Shows the like button and hides the placeholder once the second image is loaded. */
class LikeImageTwoLoadListener internal constructor(val button: Ref.ObjectRef<ImageButton>, val placeholder: Ref.ObjectRef<ImageView>) : RequestListener<String, GlideDrawable> {
    constructor(button: ImageButton, placeholder: ImageView) : this(objectRef(button), objectRef(placeholder))

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        button.element.visibility = View.VISIBLE
        placeholder.element.visibility = View.GONE
        return false
    }

    /**
     * A load failure leaves both views' visibility as it was.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
