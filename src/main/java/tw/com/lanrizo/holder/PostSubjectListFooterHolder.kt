package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

/**
 * Holds the post subject list footer's loading and end-of-list layouts, found once at
 * construction; both are nullable, so a footer layout missing either still builds.
 */
class PostSubjectListFooterHolder(view: View): RecyclerView.ViewHolder(view) {
    val loadingLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_post_subject_footer_loading_main)
    val bottomLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_post_subject_footer_is_bottom)

    private val view: View = view
}
