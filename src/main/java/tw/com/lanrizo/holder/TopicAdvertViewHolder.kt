/*
 * Caches the views of one article advert carousel row for a RecyclerView adapter. Each view is
 * looked up by id once, in the constructor, and declared non-null, so the row layout has to
 * contain every one of these ids.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.DefaultViewPager

/**
 * 文章廣告看板
 */
class TopicAdvertViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 頂部輪播廣告 count
    val countLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_count)
    /**
     * Count text that goes with countLayout. Both are looked up separately, so either one can be
     * updated on its own.
     */
    val countText: TextView = rootView.findViewById(
        ViewIds.tv_count)

    // 頂部輪播廣告背景
    val topBgText: TextView = rootView.findViewById(
        ViewIds.tv_top_bg)

    // 頂部輪播廣告 list
    val advertViewPager: DefaultViewPager = rootView.findViewById(
        ViewIds.vp_topic_list_advert_top_list)

    // 頂部輪播廣告 dot list
    val advertDotLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_list_advert_top_dot_list)

}
