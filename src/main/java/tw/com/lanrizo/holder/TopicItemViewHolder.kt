/*
 * Caches the views of one article list row so an adapter can bind the pictures, title, author,
 * view and share counts, like state and tags without repeated lookups. Every field is resolved by
 * id when the holder is built and declared non-null, so the row layout must contain each of these
 * ids. The like area is split into default, selected and loading layouts.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 文章列表項目
 */
class TopicItemViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 單圖 ImageButton
    val picButton: ImageButton = rootView.findViewById(
        ViewIds.ib_topic_pic)

    // 大圖 FrameLayout
    val bigPicLayout: FrameLayout = rootView.findViewById(
        ViewIds.fl_topic_big_pic_main)

    // 標題
    val titleText: TextView = rootView.findViewById(
        ViewIds.tv_topic_title)

    // 作者名稱
    val authorNameText: TextView = rootView.findViewById(
        ViewIds.tv_author_name)

    // 瀏覽次數
    val viewCountText: TextView = rootView.findViewById(
        ViewIds.tv_view_count)

    // 分享次數
    val shareCountText: TextView = rootView.findViewById(
        ViewIds.tv_share_count)

    // 大圖佔位符
    val placeholderIcon: ImageView = rootView.findViewById(
        ViewIds.iv_placeholder)

    // 喜愛按鈕 layout
    val likeDefLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_like_target_def)

    /**
     * Selected like layout. Together with likeDefLayout and likeLoadingLayout, it is one of three
     * separate layouts the adapter can show or hide.
     */
    val likeSelectedLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_like_target_selected)

    /**
     * Loading like layout. It is held apart from its icon so the two can be set independently.
     */
    val likeLoadingLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_like_target_loading)

    /**
     * Icon for the loading like state. It is exposed directly so it can be changed without
     * searching the row again.
     */
    val likeLoadingIcon: ImageView = rootView.findViewById(
        ViewIds.iv_topic_like_target_loading)

    // TAG top
    val topTagText: TextView = rootView.findViewById(
        ViewIds.tv_topic_tag_top)
    // Tag hot
    val hotTagText: TextView = rootView.findViewById(
        ViewIds.tv_topic_tag_hot)
    // tag new
    val newTagText: TextView = rootView.findViewById(
        ViewIds.tv_topic_tag_new)

}
