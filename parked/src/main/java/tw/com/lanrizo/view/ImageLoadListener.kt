package tw.com.lanrizo.view

class ImageLoadListener : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.a.b_2> {
    override fun onResourceReady(
        resource: com.bumptech.glide.load.resource.a.b_2?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.a.b_2>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide put the resource on the target as usual.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.a.b_2>?,
        isFirstResource: Boolean
    ): Boolean {
        // False lets Glide run its normal failure handling, like the error drawable.
        return false
    }
}
