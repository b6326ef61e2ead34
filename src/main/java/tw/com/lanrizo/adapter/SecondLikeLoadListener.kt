/*
 * Glide request listener for the second like button. When the image is ready it shows the button
 * and hides the placeholder view; when the load fails it leaves both as they were.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

class SecondLikeLoadListener internal constructor(
    private val buttonRef: Ref.ObjectRef<*>,
    private val placeholderRef: Ref.ObjectRef<*>
) : RequestListener<String, GlideDrawable> {
    internal constructor(button: Any?, placeholder: Any?) : this(objectRef(button), objectRef(placeholder))

    /**
     * Returning false on failure lets Glide carry on with its usual error handling for the target.
     */
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean = false

    // Once the image is ready, show the like button and hide the placeholder
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        (buttonRef.element as ImageButton).visibility = View.VISIBLE
        (placeholderRef.element as ImageView).visibility = View.GONE
        // Returning false lets Glide still hand the drawable to its target; returning true would
        // mark the result as handled here.
        return false
    }
}
