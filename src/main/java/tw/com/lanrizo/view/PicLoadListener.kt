/*
 * Glide listener for one picture row: when the image is ready it hides the row's empty placeholder
 * layout and shows the image view, and on a load failure it leaves the row showing its
 * placeholder.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.ResourceIds.ViewIds

class PicLoadListener(private val itemView: View): RequestListener<String, GlideDrawable>{
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {

        itemView?.findViewById<LinearLayout>(ViewIds.ll_item_add_evaluate_pic_null)?.visibility = View.GONE
        itemView?.findViewById<ImageView>(ViewIds.iv_item_add_evaluate_pic_show)?.visibility = View.VISIBLE

        // Returning false lets Glide still put the resource into its target itself.
        return false
    }

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

}
