/*
 * Caches the views of a list row with a picture area, found by descri_2 ids: two avatars, a
 * LinearLayout and a FrameLayout around an ImageButton and a placeholder ImageView, and a time
 * label. The lookups run once in the constructor, so binding avoids repeated tree searches.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

class LeftDescri2ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * Null for any id the inflated layout does not contain; the type argument of each findViewById
     * call is inferred from these declarations.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?
    val msgPicLayout: LinearLayout?
    val msgPicFrame: FrameLayout?
    val msgPicButton: ImageButton?
    val msgPicPlaceholder: ImageView?
    val time: TextView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_2_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_2_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_2_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_2_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_2_target)

        // These ids must all belong to the descri_2 layout; reusing this holder with another
        // layout leaves them null.
        msgPicLayout= view.findViewById(ResourceIds.ViewIds.ll_left_descri_2_msg_pic)
        msgPicFrame= view.findViewById(ResourceIds.ViewIds.fl_left_descri_2_msg_pic)
        msgPicButton = view.findViewById(ResourceIds.ViewIds.ib_left_descri_2_msg_pic)
        msgPicPlaceholder = view.findViewById(ResourceIds.ViewIds.iv_left_descri_2_msg_pic_placeholder)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_2_time)
    }

}
