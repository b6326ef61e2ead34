/*
 * Holds the pager and dot row of a top advert row in a RecyclerView list, found once by id when
 * the holder is built. Both are nullable, so a layout without either id gives null here.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

class AdvertTopHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val viewPager: INAToRightViewPager? = rootView.findViewById(
        ResourceIds.ViewIds.vp_bt2004_home_list_advert_top_list
    )
    val dotList: LinearLayout? = rootView.findViewById(
        ResourceIds.ViewIds.ll_bt2004_home_list_advert_top_dot_list
    )
}
