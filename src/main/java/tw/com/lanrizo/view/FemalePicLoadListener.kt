/*
 * Glide request listener for the female-side list picture: once the image loads, it hides the
 * placeholder image in the given item view and clears the picture button's background. Both
 * callbacks return false, so Glide still handles the result as usual and puts the image or error
 * into its target.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

class FemalePicLoadListener(private val itemView: View) : RequestListener<String, GlideDrawable> {
    /**
     * On failure nothing is changed here, so the placeholder stays visible.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * Looks the views up in the item view on each load.
     */
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        (itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_pic_placeholder)).visibility = View.GONE
        // The transparent background keeps the button's background from showing behind the loaded
        // image.
        itemView.findViewById<ImageButton>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_pic).setBackgroundResource(R.color.transparent)
        return false
    }
}
