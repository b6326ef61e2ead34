/*
 * Caches all views of one invitation section row: key and type texts, a text group holding two
 * text views, and a picture frame with a sort number, the image, and loading, retry and default
 * images. The lookups run once per holder. Which picture image is visible is left to the binder,
 * and because holders are recycled it must set every one on each bind, or an old state shows
 * through.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//邀請函介紹的每一個section
class InvitationDetailItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Unlike rootView in the other holders, this one is public, so callers can reach the row root
     * directly; it is the same view as itemView.
     */
    val rootView = view
    //主體
    val itemMainLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_detail_item_main)
    //section key值
    val itemKeyText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_item_key)
    //section 種類
    val itemTypeText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_item_type)
    //文字集合
    val itemTextLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_item_text)
    //文字
    val itemText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_item_text)
    //文字內容
    val itemTextIn = view.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_item_text_in)
    //圖片布局
    val itemPicLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_invitation_detail_item_pic)
    //圖片排序
    val itemPicSortText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_item_pic_sort)
    //圖片
    val itemPicImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_invitation_detail_item_pic)
    //圖片loading
    val itemPicLoadingImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_invitation_detail_item_pic_loading)
    //下載圖片失敗
    val itemPicRetryImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_invitation_detail_item_pic_need_retry)
    //預設圖
    val itemPicDefaultImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_invitation_detail_item_pic_default)
}
