/*
 * Holds two Glide listeners for drawable loads that use a string model. ImageLoadListener observes
 * and does nothing. RefImageLoadListener runs a stored callback when a load succeeds. Every
 * callback returns false, which leaves Glide to put the image or the error drawable on the target
 * as usual.
 */
package tw.com.lanrizo.view
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref

class ImageLoadListener : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    override fun onResourceReady(
        resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}

/** RefImageLoadListener under the name its callers use. */
fun ImageLoadListener(callback: Ref.ObjectRef<() -> Unit>) = RefImageLoadListener(callback)

/**
 * Calling ImageLoadListener with a ref builds this class. Calling it with no arguments builds the
 * plain class above. The callback is read from the ref when a load finishes, not when the listener
 * is built.
 */
class RefImageLoadListener(private val callback: Ref.ObjectRef<() -> Unit>) : RequestListener<String, GlideDrawable> {

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // Runs on every success, including memory-cache hits and non-first resources. Failures go
        // to onException and never reach it.
        callback.element.invoke()
        return false
    }
}
