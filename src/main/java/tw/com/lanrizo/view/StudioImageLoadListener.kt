/*
 * A Glide request listener for a studio row's big picture. When the image is ready, it hides the
 * placeholder and sets the picture button's background to transparent. On failure it changes
 * nothing, so the placeholder stays visible.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class StudioImageLoadListener internal constructor(
    private val itemViewRef: Ref.ObjectRef<View>,
    private val refB: kotlin.jvm.internal.Ref.IntRef,
    private val refC: kotlin.jvm.internal.Ref.IntRef
) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        val tvFullPage = itemViewRef.element.findViewById(R.id.iv_theme_pavilion_studio_list_placeholder) as ImageView
        tvFullPage.visibility = View.GONE
        itemViewRef.element.findViewById<ImageButton>(R.id.ib_theme_pavilion_studio_list_studio_big_pic)
            .setBackgroundResource(R.color.transparent)
        // Returning false leaves Glide to put the drawable into its target as usual; returning
        // true would stop that.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
