package tw.com.lanrizo.adapter

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 圖片加載監聽器
 * 處理圖片加載過程中的成功和失敗情況
 */
class ImageLoadListener internal constructor() : RequestListener<String, GlideDrawable> {
    // 圖片資源加載成功時的回調
    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // 圖片加載成功後，返回false讓圖片正常顯示
        // return false 意味著 Glide 會繼續處理圖片資源呈現，並將其加入 UI 或進行動畫處理
        return false
    }

    // 圖片加載失敗時的回調
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // 返回false讓 Glide 繼續預設的錯誤處理
        return false
    }
}
