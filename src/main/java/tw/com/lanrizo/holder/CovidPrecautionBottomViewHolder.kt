/*
 * Holds the bottom part of the precaution section: three small icons in a fixed order and one
 * description text. Each view is looked up once per holder.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//防疫說明 下方說明 安全無虞
class CovidPrecautionBottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Kept only inside the holder; itemView gives the same view.
     */
    private val rootView = view
    //小圖1
    val precaution1Icon = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_bottom_id_1_icon)
    //小圖2
    val precaution2Icon = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_bottom_id_2_icon)
    //小圖3
    val precaution3Icon = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_bottom_id_3_icon)
    //下方敘述
    val bottomDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_bottom_descri)
}
