package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * A liked topic row of the like home list (item_like_home_list_05_v2): its picture, title,
 * author and counts, and the like button in its plain, liked and loading states.
 */
class HolderLikeHomeList05(view: View) : HolderBase {
    val rootView: View = view
    val ib_topic_pic: ImageButton = view.findViewById(ViewIds.ib_topic_pic)
    val iv_placeholder: ImageView = view.findViewById(ViewIds.iv_placeholder)
    val tv_topic_title: TextView = view.findViewById(ViewIds.tv_topic_title)
    val tv_author_name: TextView = view.findViewById(ViewIds.tv_author_name)
    val tv_share_count: TextView = view.findViewById(ViewIds.tv_share_count)
    val tv_view_count: TextView = view.findViewById(ViewIds.tv_view_count)
    val ll_topic_like_target_def: LinearLayout = view.findViewById(ViewIds.ll_topic_like_target_def)
    val ll_topic_like_target_selected: LinearLayout = view.findViewById(ViewIds.ll_topic_like_target_selected)
    val ll_topic_like_target_loading: LinearLayout = view.findViewById(ViewIds.ll_topic_like_target_loading)
    val likeTargetLoadingIcon: ImageView = view.findViewById(ViewIds.iv_topic_like_target_loading)
}
