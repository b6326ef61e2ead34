/*
 * Holds one precaution item: a title and a description, plus a sub part made of a title row with
 * an arrow image, a sub description and a divider line. The lookups happen once per holder. A
 * binder that hides or shows the sub part must set it again on each bind, because recycled holders
 * keep their previous state.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//防疫說明 項目
class CovidPrecautionInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Private, so outside code reaches the row only through the fields below.
     */
    private val rootView = view
    //項目標題 線上看房、無接觸待客等等
    val infoItemTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_info_item_title)
    //項目描述 攝影館透過線上方式進行視訊看房，同時提供帶看房等等
    val infoItemDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_info_item_descri)
    //有箭頭圖的子項目布局
    val infoSubTitleLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_info_item_sub_title_main)
    //有箭頭圖的子項目標題
    val infoSubTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_info_item_sub_title)
    //箭頭圖
    val infoChangeShowImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_item_sbu_change_show)
    //有箭頭圖的子項目描述
    val infoSubDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_info_item_sub_descri)
    //分隔線
    val infoSubBottomLine = view.findViewById<View>(ResourceIds.ViewIds.tv_covid_precaution_info_item_sub_bottom_line)
}
