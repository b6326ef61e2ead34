/*
 * Glide request listener that returns false from both callbacks. Glide therefore keeps its default
 * handling, setting the loaded drawable on the target or dealing with the failure itself.
 */
package tw.com.lanrizo.activity

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class AchievementImageListener : RequestListener<String, GlideDrawable>
{
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        return false
    }
}
