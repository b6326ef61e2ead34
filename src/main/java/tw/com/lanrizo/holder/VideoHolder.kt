/*
 * Looks up a video entry's main layout, title, picture and picture frame once in a given view.
 * Some private fields are exposed through read-only getters, under both readable names and
 * layout-id names.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds

class VideoHolder(view: View) : HolderBase {

    /**
     * Computed getters read the private fields on each access, so declaring them above those
     * fields is fine. title and tv_video_title return the same view.
     */
    val title: TextView get() = titleView
    val pic: ImageView get() = picView

    /**
     * Declared non-null types make Kotlin check each lookup, so a missing id throws at
     * construction instead of on first use.
     */
    private val mainLayout: LinearLayout = view.findViewById(ViewIds.ll_main)
    private val titleView: TextView = view.findViewById(ViewIds.tv_video_title)
    private val picView: ImageView = view.findViewById(ViewIds.iv_video_pic)
    val picLayout: FrameLayout = view.findViewById(ViewIds.fl_video_pic)

    /**
     * Reassigning this leaves every looked-up view pointing into the original layout.
     */
    var view = view

    // The layout ids, the names the adapters read these views under.
    val ll_main: LinearLayout get() = mainLayout
    val tv_video_title: TextView get() = titleView
}
