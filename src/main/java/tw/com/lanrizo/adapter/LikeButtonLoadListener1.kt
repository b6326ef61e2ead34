/*
 * Glide request listener that, once an image is ready, shows the like button and hides the
 * placeholder. Both views are held in ObjectRefs and cast back when used.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref.ObjectRef

class LikeButtonLoadListener1(val likeButtonRef: ObjectRef<Any?>, val placeholderRef: ObjectRef<Any?>) : RequestListener<String, GlideDrawable> {
    constructor(likeButton: ImageButton, placeholder: ImageView) : this(objectRef<Any?>(likeButton), objectRef<Any?>(placeholder))

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide handle the failure itself; neither view's visibility changes.
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        (likeButtonRef.element as ImageButton).visibility = View.VISIBLE
        (placeholderRef.element as ImageView).visibility = View.GONE
        // Returning false lets Glide still deliver the resource to its target.
        return false
    }
}
