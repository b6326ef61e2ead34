/*
 * Looks up the child views of one row once, at construction, so binding code reads cached fields.
 * It matches the holder built from the _ad_after ids field for field, but it searches this
 * layout's _ad_before ids.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

class AdBeforeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The type is declared non-null, so a layout without this id makes the constructor throw.
     */
    private val mainLayout : LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)

    private val adBeforeLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_msg_list_v2_ad_before)
    /**
     * No declared type, so this is a platform type: if the id is absent, null is kept and the
     * failure moves to the first use.
     */
    val coverPic2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic2_ad_before)
    val coverPic3_2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic3_2_ad_before)
    val coverPic3_1 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic3_1_ad_before)
    val coverPic = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic_ad_before)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_title_ad_before)
    val descri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_descri_ad_before)
    private val clickInfo = view.findViewById<TextView>(ResourceIds.ViewIds.tv_click_info_ad_before)
    val tagTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_tag_title_ad_before)
    val pic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_pic_ad_before)
    /**
     * Exposes the constructor's view, which is the same object as itemView.
     */
    val rootView: View = view
}
