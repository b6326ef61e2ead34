/*
 * Caches the title, description, link text and picture views of one activity info row. The views
 * are looked up once, when the holder is created, so binding only sets their content.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//活動訊息view
class ActiveInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Holds the same view that RecyclerView stores as itemView. It is private, so binders reach
     * the row only through the public fields.
     */
    private val rootView = view
    //活動標題
    val titleView =
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_list_active_info_title)
    //活動解釋
    val descriptionView =
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_list_active_info_descri)
    //活動連結
    val linkView =
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_list_active_info_link)
    // 活動圖片
    val picView =
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_works_list_active_info_pic_link)
}
