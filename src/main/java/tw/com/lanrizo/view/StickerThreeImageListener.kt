/*
 * Glide listener for the third sticker slot: after a successful load it sets that slot's ImageView
 * background to transparent inside the view held by the reference.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 貼圖圖片監聽器 (第三張)
 */
class StickerThreeImageListener internal constructor(private val viewRef: Ref.ObjectRef<*>) :
    RequestListener<String, GlideDrawable>
{
    override
    fun onResourceReady(resource: GlideDrawable?, model: String?,
                        target: Target<GlideDrawable>?, isFromMemoryCache: Boolean,
                        isFirstResource: Boolean): Boolean
    {
        // The reference must already hold the parent View when the resource arrives, and the
        // lookup runs on each ready call.
        val imageView = (viewRef.element as View)
            .findViewById(ViewIds.iv_msg_stickers_list_3) as ImageView
        imageView.setBackgroundResource(R.color.transparent)

        // Returning false leaves Glide to show the resource on the target.
        return false
    }

    override
    fun onException(e: Exception?, model: String?,
                    target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide handle the failure normally, and the background keeps its
        // previous value here.
        return false
    }
}
