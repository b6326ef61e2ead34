/*
 * Row holder for a type entry that resolves a main layout, a picture frame and image, a title, a
 * tag image and a use-count TextView once at construction.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TypeItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Public so callers can reach the row view; it is the same view passed to the ViewHolder base.
     */
    val rootView: View
    init {
        rootView = view
    }

    val mainLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_type_main)
    val picFrame = rootView.findViewById<FrameLayout>(ViewIds.fl_invitation_type_pic)
    val pic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_type_pic)
    val title = rootView.findViewById<TextView>(ViewIds.tv_invitation_type_title)
    val tagPic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_type_tag_pic)
    val useCount = rootView.findViewById<TextView>(ViewIds.tv_invitation_type_use_count)
}
