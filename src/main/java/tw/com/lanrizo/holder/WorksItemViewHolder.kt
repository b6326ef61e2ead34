/*
 * Caches the views of one works card: the picture button with placeholder and mask images, the
 * like count and its layout, the picture count, the title, the studio name, the activity title, a
 * tag image and a border image. The full-width picture frame is private, so outside code can only
 * reach the regular list layout. Every lookup runs once at construction. Binders should set text
 * and visibility on each bind, because recycled holders keep their old values.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class WorksItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Private root reference; itemView is the same view.
     */
    private val rootView = view
    //全寬照片布局
    private val bigPicLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_works_big_pic_main)
    //一般照片布局
    val worksListLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_main)
    //作品照片
    val worksPicButton = view.findViewById<ImageButton>(ResourceIds.ViewIds.ib_works_pic)
    //佔位畫面
    val placeholderImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_placeholder)
    //遮罩圖
    val maskPicImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_mask_pic)
    //喜歡數
    val likeCountText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_like_count)
    //圖片數量
    val workPicCountText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_work_pic_count)
    //作品名稱
    val worksTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_title)
    //喜歡數布局
    val likeCountLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_like_count)
    /**
     * Found once like the rest; what shows in it is decided by the binder.
     */
    val irTagImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_ir_tag)
    //公司名稱
    val studioNameText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_studio_name)
    //活動標題
    val activeTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_works_list_active_title)
    /**
     * Border image of the list card, found once like the others.
     */
    val listBorderImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_works_list_border)
}
