package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.DefaultViewPager

/**
 * Caches the post subject list header's count display, top background and top advert area, whose
 * pager and dot list layout are resolved together. All are found once at construction and are
 * nullable.
 */
class PostSubjectListHeaderHolder(view: View): RecyclerView.ViewHolder(view) {
    val countLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_count)
    val countText: TextView? = view.findViewById(ResourceIds.ViewIds.tv_count)
    val topBg: TextView? = view.findViewById(ResourceIds.ViewIds.tv_top_bg)
    val advertTopLayout: FrameLayout? = view.findViewById(ResourceIds.ViewIds.fl_advert_top)
    /**
     * Typed as DefaultViewPager, so the view with this id must be that class.
     */
    val advertTopPager: DefaultViewPager? = view.findViewById(ResourceIds.ViewIds.vp_post_subject_list_advert_top_list)
    val advertTopDotList: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_post_subject_list_advert_top_dot_list)

    private val view: View = view
}
