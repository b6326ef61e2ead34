/*
 * When Glide reports the image ready, shows the like button and hides the placeholder. On failure
 * nothing changes, so the placeholder stays visible and the button keeps whatever visibility it
 * had before.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

class ImageLoadedListener1(
    private val likeButton: Ref.ObjectRef<ImageButton>,
    private val placeholder: Ref.ObjectRef<ImageView>
) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // Both views are read from their ObjectRefs when the callback runs, so the views held at
        // that moment are the ones changed.
        likeButton.element.visibility = View.VISIBLE
        placeholder.element.visibility = View.GONE
        // Returning false still lets Glide put the drawable on the target.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
