/*
 * A Glide RequestListener that only observes. Returning false from both methods leaves Glide to
 * apply the resource or error to the target as usual.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class NoOpImageListenerB : RequestListener<String, GlideDrawable> {
    override fun onResourceReady(p0: GlideDrawable?, p1: String?, p2: Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
        return false
    }

    override fun onException(p0: Exception?, p1: String?, p2: Target<GlideDrawable>?, p3: Boolean): Boolean {
        return false
    }
}
