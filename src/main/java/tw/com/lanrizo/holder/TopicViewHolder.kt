/*
 * Caches the views of one topic item: a picture button with a placeholder image, the title,
 * author, view count and share count texts, and the views for the like control. Like
 * MessageViewHolder, it implements HolderBase and keeps its root view in a lateinit property set
 * in init. The getters let binding code update the cached views directly.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds

class TopicViewHolder(view: View) : HolderBase {

    /**
     * The init block assigns this after all the field initializers run. Those initializers read
     * the constructor parameter, so they do not depend on this property.
     */
    lateinit var view: View
    private val topicPic = view.findViewById<ImageButton>(ViewIds.ib_topic_pic)
    private val topicTitle = view.findViewById<TextView>(ViewIds.tv_topic_title)
    private val authorName = view.findViewById<TextView>(ViewIds.tv_author_name)
    private val viewCount = view.findViewById<TextView>(ViewIds.tv_view_count)
    private val shareCount = view.findViewById<TextView>(ViewIds.tv_share_count)
    private val placeholder = view.findViewById<ImageView>(ViewIds.iv_placeholder)
    /**
     * The like control is held as three containers (default, selected and loading) plus a loading
     * icon, so the caller can switch which state is visible.
     */
    private val likeTargetDef = view.findViewById<LinearLayout>(ViewIds.ll_topic_like_target_def)
    private val likeTargetSelected = view.findViewById<LinearLayout>(ViewIds.ll_topic_like_target_selected)
    private val likeTargetLoadingIcon = view.findViewById<ImageView>(ViewIds.iv_topic_like_target_loading)
    private val likeTargetLoading = view.findViewById<LinearLayout>(ViewIds.ll_topic_like_target_loading)

    init {
        this.view = view
    }

    /**
     * Getters only return the cached references.
     */
    val getTopicPic get() = topicPic
    val getTopicTitle get() = topicTitle
    val getAuthorName get() = authorName
    val getViewCount get() = viewCount
    val getShareCount get() = shareCount
    val getPlaceholder get() = placeholder
    val getLikeTargetDef get() = likeTargetDef
    val getLikeTargetSelected get() = likeTargetSelected
    val getLikeTargetLoadingIcon get() = likeTargetLoadingIcon
    val getLikeTargetLoading get() = likeTargetLoading

}
