/*
 * Caches the views of one point store item: text fields, a picture link, two tags, four sold-out
 * status images and a border. An adapter can then bind them without repeated lookups. Each view is
 * found once when the holder is built. All are nullable, so item layouts lacking any of these ids
 * still construct.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class PointStoreItemHolder(view: View): RecyclerView.ViewHolder(view) {
    val title: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_title)

    val studioName: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_studio_name)
    val needPoint: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_need_point)
    val pointAdvert: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_point_advert)
    val totalCountTitle: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_total_count_title)

    /**
     * The picture link has both a FrameLayout field and an ImageView field, so the container and
     * the image can be updated separately.
     */
    val picLinkLayout: FrameLayout? = view.findViewById(ResourceIds.ViewIds.fl_point_store_pic_link)
    val picLink: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_point_store_pic_link)
    val tag1: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_tag_1)
    val tag2: TextView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_tag_2)

    val soldOut1: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_point_store_sold_out_status_1)
    val soldOut2: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_point_store_sold_out_status_2)
    val soldOut3: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_point_store_sold_out_status_3)
    val soldOut4: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_point_store_sold_out_status_4)
    val border: ImageView? = view.findViewById(ResourceIds.ViewIds.tv_point_store_border)

    val view: View = view
}
