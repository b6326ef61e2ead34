/*
 * Holds the ten child views of a RecyclerView item, seven TextViews and three ImageViews. Each is
 * found by id once when the holder is built, so binding code reads fields instead of searching the
 * view tree on every bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 一般服務列表 ViewHolder
class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val serviceTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_title)
    val servicePrice = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_price)
    val servicePriceGo = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_price_go)
    val coverPic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_service_cover_pic)
    val askDescription = view.findViewById<TextView>(ResourceIds.ViewIds.iv_service_ask_descri)
    val studioName = view.findViewById<TextView>(ResourceIds.ViewIds.iv_service_studio_name)
    /**
     * A getter at the end of the class also exposes tipsRecommend as iv_tips_recommend. It returns
     * this same object, with no second lookup.
     */
    val tipsRecommend = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_tips_recommend)
    val listBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_service_list_border)
    val activeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_list_active_title)
    val subTypeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_list_service_sub_type_title)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val iv_tips_recommend: ImageView get() = tipsRecommend
}
