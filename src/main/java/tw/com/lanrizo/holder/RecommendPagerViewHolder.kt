/*
 * Holds a single DefaultViewPager, found by id once per holder. Its pages are set outside this
 * class.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.DefaultViewPager

class RecommendPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    /**
     * The view passed in must contain this id, or recommendPager is null.
     */
    val recommendPager = view.findViewById<DefaultViewPager>(ResourceIds.ViewIds.vp_business_works_list_recommend)
}
