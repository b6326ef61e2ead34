/*
 * Glide request listener that does nothing on success or failure.
 */
package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class NoOpImageRequestListenerC internal constructor() : RequestListener<String?, GlideDrawable?> {
    // 讀取圖片資源
    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // False on both paths hands the result and any error to Glide's default handling.
        return false
    }

    // 讀取圖片失敗
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
