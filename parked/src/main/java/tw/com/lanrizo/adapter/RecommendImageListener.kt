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
class RecommendImageListener internal constructor(private val view: View) : com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b_2> {
    /**
     * Hides the placeholder when the image is ready. Returning false lets the target still receive
     * the image.
     */
    override fun a(
        resource: com.bumptech.glide.load.resource.a.b_2?,  // Drawableのリソースを指定する
        model: String?,
        target: com.bumptech.glide.f.b.k<com.bumptech.glide.load.resource.a.b_2>?,
        isFromCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // プレースホルダーを非表示にする
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_placeholder).visibility = View.GONE
        return false
    }

    /**
     * A failure is only logged. The placeholder stays visible and animating.
     */
    override fun a(
        e: Exception?,
        model: String?,
        target: com.bumptech.glide.f.b.k<com.bumptech.glide.load.resource.a.b_2>?,
        isFirstResource: Boolean
    ): Boolean {
        // 失敗した場合の処理
        DebugLog.logDebug("onException:$e")
        return false
    }
}
