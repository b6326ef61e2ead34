package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

/**
 * The callback is read from the ref on every successful load, so reassigning it later takes
 * effect.
 */
class ImageLoadListener(private val callback: Ref.ObjectRef<() -> Unit>) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        callback.element.invoke()
        // Returning false lets Glide still set the resource on the target.
        return false
    }
}
