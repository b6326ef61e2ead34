/*
 * Watches Glide image loads without acting on them: both callbacks return false, so Glide still
 * sets a loaded drawable on its target and handles failures itself.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FallbackImageLoadListener : RequestListener<String?, GlideDrawable> {
  override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean) = false

  override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean) = false
}
