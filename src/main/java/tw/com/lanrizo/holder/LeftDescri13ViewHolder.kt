/*
 * Caches the views of a left-side message row of type 13: a card with a title, a description and a
 * go-detail text, followed by a yes/no answer area inside the usual id, date, unread, status,
 * avatar and time views. All references are resolved once while the fields initialize. The getters
 * then let binding code reach them without further lookups.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds.ViewIds

class LeftDescri13ViewHolder(private val view : View) : RecyclerView.ViewHolder(view)
{
    private val msgId = view.findViewById<TextView>(ViewIds.tv_left_descri_13_msg_id)
    private val dayBetween = view.findViewById<TextView>(ViewIds.tv_left_descri_13_day_between)
    private val isNoReadTop = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_13_is_no_read_top)

    /**
     * These card fields use ids with a different prefix from the other ids in this holder, but
     * they are still looked up in the same inflated row view.
     */
    private val typeMain = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_type_13_main)
    private val title = view.findViewById<TextView>(ViewIds.tv_left_descri_type_13_title)
    private val descri = view.findViewById<TextView>(ViewIds.tv_left_descri_type_13_descri)
    private val goDetail = view.findViewById<TextView>(ViewIds.tv_left_descri_type_13_go_detail)
    private val btnLine = view.findViewById<TextView>(ViewIds.tv_left_descri_type_13_btn_line)

    private val targetStatus = view.findViewById<TextView>(ViewIds.tv_left_descri_13_target_status)
    private val target = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_13_target)
    private val target2 = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_13_target2)
    private val time = view.findViewById<TextView>(ViewIds.tv_left_descri_13_time)

    /**
     * The yes and no answers are plain TextViews, and clicks would be attached to them by the
     * caller.
     */
    private val yesBtn = view.findViewById<TextView>(ViewIds.tv_left_descri_13_yes_btn)
    private val noBtn = view.findViewById<TextView>(ViewIds.tv_left_descri_13_no_btn)
    /**
     * The answer container is exposed separately from the two answer views, so the container and
     * each answer can be handled on their own.
     */
    private val btnMain = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_13_btn_main)


    /**
     * Getters return the cached views unchanged.
     */
    val getMsgId get() = msgId
    val getDayBetween get() = dayBetween
    val getIsNoReadTop get() = isNoReadTop
    val getTitle get() = title
    val getDescri get() = descri
    val getGoDetail get() = goDetail
    val getTarget get() = target
    val getTarget2 get() = target2
    val getTime get() = time
    val getYesBtn get() = yesBtn
    val getNoBtn get() = noBtn
    val getBtnMain get() = btnMain

}
