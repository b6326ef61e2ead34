/*
 * Caches the child views of one inflated list row so RecyclerView binding code can reach them
 * without searching the view tree again on each bind; the constructor does every lookup once.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class LeftDescri14ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * Each of these is null when the inflated layout holds no view with the matching descri_14 id,
     * so callers need a null check.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val descri: TextView?
    val time: TextView?
    val bottomTips: TextView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_14_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_14_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_14_is_no_read_top)
        descri = view.findViewById(ResourceIds.ViewIds.tv_left_descri_14_descri)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_14_time)
        bottomTips = view.findViewById(ResourceIds.ViewIds.tv_left_descri_14_bottom_tips)
    }

}
