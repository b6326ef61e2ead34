/*
 * Glide request listener for a recommendation page: a loaded picture hides that page's
 * placeholder. A failed load is only written to the debug log, which leaves the placeholder
 * visible.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DebugLog

/**
 * RecommendImageListener
 * おすすめ一覧画像表示完了
 * @property view View
 */
class RecommendImageListener internal constructor(private val view: View) : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    override fun onResourceReady(
        resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?,  // Drawableのリソースを指定する
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFromCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // プレースホルダーを非表示にする
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_placeholder).visibility = View.GONE
        // False keeps Glide's own handling, so the picture is still set into the target.
        return false
    }

    override fun onException(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // 失敗した場合の処理
        DebugLog.logDebug("onException:$e")
        // Also false, so Glide applies its usual failure handling after the log line.
        return false
    }
}
