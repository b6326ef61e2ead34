/*
 * Caches the views of a left-side message row of type 12, a text card with a title, a tips line, a
 * description and a button-like text, along with the row's id, date, unread, time and avatar
 * views. Lookups happen once at construction, and the getters return the cached views for binding.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds.ViewIds

class LeftDescri12ViewHolder(private val view : View) : RecyclerView.ViewHolder(view)
{
    private val msgId = view.findViewById<TextView>(ViewIds.tv_left_descri_12_msg_id)
    private val dayBetween = view.findViewById<TextView>(ViewIds.tv_left_descri_12_day_between)
    private val isNoReadTop = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_12_is_no_read_top)
    private val msgMain = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_12_msg_main)
    private val title = view.findViewById<TextView>(ViewIds.tv_left_descri_12_title)
    private val tips = view.findViewById<TextView>(ViewIds.tv_left_descri_12_tips)
    private val descri = view.findViewById<TextView>(ViewIds.tv_left_descri_12_descri)
    /**
     * The button is looked up as a TextView, so callers get only the TextView interface for it,
     * even if the layout styles it as a button.
     */
    private val btn = view.findViewById<TextView>(ViewIds.tv_left_descri_12_btn)
    private val targetStatus = view.findViewById<TextView>(ViewIds.tv_left_descri_12_target_status)
    private val time = view.findViewById<TextView>(ViewIds.tv_left_descri_12_time)
    /**
     * Both avatar fields use CircleImageView, and their getters keep that type.
     */
    private val target = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_12_target)
    private val target2 = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_12_target2)

    /**
     * Each getter infers its type from its field and does no work beyond returning it.
     */
    val getMsgId get() = msgId
    val getDayBetween get() = dayBetween
    val getIsNoReadTop get() = isNoReadTop
    val getMsgMain get() = msgMain
    val getTitle get() = title
    val getTips get() = tips
    val getDescri get() = descri
    val getBtn get() = btn
    val getTime get() = time
    val getTarget get() = target
    val getTarget2 get() = target2

}
