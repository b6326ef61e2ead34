/*
 * Forwards a click on a row's selected like layout to the adapter's toggleLike with the holder's
 * three like layouts, so both like states run the same toggle.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.HolderLikeHomeList05

class LikeSelectedClickListener(private val holder: HolderLikeHomeList05, private val adapter: LikeHomeTopicListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val likeTargetDef = holder.ll_topic_like_target_def
        val likeTargetSelected = holder.ll_topic_like_target_selected
        val likeTargetLoading = holder.ll_topic_like_target_loading

        adapter.toggleLike(likeTargetDef, likeTargetSelected, likeTargetLoading)
    }
}
