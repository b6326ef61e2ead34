/*
 * Supplies Glide request listeners for the topic thumbnails: one tied to a row holder that clears
 * its loading visuals when an image is ready, and a no-op variant that the argument-free
 * PicLoadListener() function returns. Every callback returns false, so Glide still delivers the
 * result or the failure to its target.
 */
package tw.com.lanrizo.adapter

import android.view.ViewGroup
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderLikeHomeList05

// 圖片載入完成後隱藏 placeholder，並清掉主題圖片的 loading 背景
class PicLoadListener(private val holder: HolderLikeHomeList05) : RequestListener<String, GlideDrawable> {
    /**
     * On failure the placeholder and the loading background are left showing.
     */
    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.iv_placeholder.visibility = ViewGroup.GONE
        holder.ib_topic_pic.setBackgroundResource(R.color.transparent)
        return false
    }
}

/** PlainPicLoadListener under the name its callers use. */
fun PicLoadListener() = PlainPicLoadListener()

/**
 * Both callbacks do nothing, so attaching this listener changes no load behaviour.
 */
class PlainPicLoadListener : RequestListener<String, GlideDrawable> {

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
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
