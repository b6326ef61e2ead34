/*
 * Row holder for a set-type entry that resolves a main layout, a picture frame and its image, and
 * three TextViews once at construction.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class SetTypeItemHolder(view: View) : RecyclerView.ViewHolder(view){
    /**
     * Public, unlike in the footer and empty holders, so binding code can reach the row view
     * directly; it is the same view the ViewHolder base receives.
     */
    val rootView: View
    init {
        rootView = view
    }

    val mainLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_set_type_main)
    val picFrame = rootView.findViewById<FrameLayout>(ViewIds.fl_invitation_set_type_pic)
    val pic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_set_type_pic)
    val title = rootView.findViewById<TextView>(ViewIds.tv_invitation_set_type_title)
    val updateYmd = rootView.findViewById<TextView>(ViewIds.tv_invitation_set_type_update_ymd)
    val tagTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_set_type_tag_title)
}
