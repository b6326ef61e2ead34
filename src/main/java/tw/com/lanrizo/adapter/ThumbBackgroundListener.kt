/*
 * Glide request listener for a text-and-picture row. Once the third picture loads, it clears that
 * picture's placeholder background.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HomeTextPicListViewHolder

internal class ThumbBackgroundListener(private val holder: HomeTextPicListViewHolder) :
    RequestListener<String,
            GlideDrawable> {
    override fun onException(
        p0: Exception?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean
    ): Boolean {
        // Returning false leaves Glide to handle the failure, and the placeholder background
        // stays.
        return false
    }

    override fun onResourceReady(
        p0: GlideDrawable?,
        p1: String?,
        p2: Target<GlideDrawable>?,
        p3: Boolean,
        p4: Boolean
    ): Boolean {
        // The background is made transparent; returning false lets Glide put the image into its
        // target as usual.
        holder.pic3Icon!!.setBackgroundResource(R.color.transparent)
        return false
    }

}
