package tw.com.lanrizo.view

class ImageLoadListener : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    override fun onResourceReady(
        resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide put the resource on the target as usual.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // False lets Glide run its normal failure handling, like the error drawable.
        return false
    }
}
