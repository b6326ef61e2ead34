/*
 * Shows the sidebar active-info panel only after Glide has finished loading an image, so the panel
 * never appears empty.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import tw.com.lanrizo.ResourceIds

class ActiveInfoShowListener(private val rootView: View) : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_active_info_main).visibility =
            View.VISIBLE
        // Returning false lets Glide still deliver the image to its target as usual.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // On a failed load the panel's visibility is left as it was, and false hands error
        // handling back to Glide.
        return false
    }
}
