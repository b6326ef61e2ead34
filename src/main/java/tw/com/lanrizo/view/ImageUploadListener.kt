/*
 * A Glide listener for drawable loads with a string model that takes no action of its own. Both
 * callbacks return false, so Glide still shows the loaded image, or the error drawable on failure,
 * in the usual way.
 */
package tw.com.lanrizo.view

class ImageUploadListener : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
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
