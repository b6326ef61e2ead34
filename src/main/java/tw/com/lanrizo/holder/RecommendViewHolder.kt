/*
 * Holds a recommend section: a DefaultViewPager, a like button, a frame layout and four dot
 * images, all found once per holder. It looks up the same pager id as RecommendPagerViewHolder, so
 * both layouts need that id, or the pager field is null.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.DefaultViewPager

class RecommendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Private root reference; itemView is the same view.
     */
    private val rootView = view
    val recommendPager = view.findViewById<DefaultViewPager>(ResourceIds.ViewIds.vp_business_works_list_recommend)
    /**
     * Like button for the recommend section; its state persists on a recycled holder until it is
     * set again.
     */
    val recommendLikeButton = view.findViewById<ImageButton>(ResourceIds.ViewIds.ib_business_works_list_recommend_like)
    val recommendLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_business_works_list_recommend)
    /**
     * There are exactly four dot views, so a binder that marks the current page must map page
     * indexes onto these four.
     */
    val dot1Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_dot_1)
    val dot2Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_dot_2)
    val dot3Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_dot_3)
    val dot4Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_dot_4)
}
