package tw.com.lanrizo.adapter

import android.view.ViewGroup
import com.bumptech.glide.f.b.k
import com.bumptech.glide.f.d
import com.bumptech.glide.load.resource.a.b_2
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderLikeHomeList05

// 圖片載入完成後隱藏 placeholder，並清掉主題圖片的 loading 背景
class PicLoadListener(private val holder: HolderLikeHomeList05) : d<String, b_2> {
    /**
     * On failure the placeholder stays visible and its animation keeps running.
     */
    override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * The background is cleared so loading_pic no longer shows around or behind the loaded
     * picture.
     */
    override fun a(resource: b_2?, model: String?, target: k<b_2>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        holder.iv_placeholder.visibility = ViewGroup.GONE
        holder.ib_topic_pic.setBackgroundResource(R.color.transparent)
        return false
    }
}
