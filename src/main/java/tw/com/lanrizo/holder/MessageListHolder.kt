/*
 * Caches the child views of one message-list row so a RecyclerView adapter can bind data to them
 * without repeating findViewById lookups each time the row is reused. Every lookup runs once, in
 * the constructor, against the inflated row view passed in. The results are held in read-only
 * properties for the holder's lifetime. Fields typed as non-null require their ids in every layout
 * this holder is built from, while nullable fields tolerate layouts that omit them.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * Construct only with an already inflated row view, since each property initializer searches that
 * view's hierarchy immediately.
 */
class MessageListHolder(view:View): RecyclerView.ViewHolder(view) {
    /**
     * Assigning a findViewById result to a non-null Kotlin type makes construction throw a
     * NullPointerException if the id is absent, so this and every other non-nullable field here is
     * a hard requirement on the layout.
     */
    private val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val coverPic: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic)
    val coverPic2: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic2)
    val noReadCountIcon: CircleImageView =  view.findViewById(ResourceIds.ViewIds.iv_no_read_count)
    val noReadCount: TextView =  view.findViewById(ResourceIds.ViewIds.tv_no_read_count)
    val targetOnlineIcon: ImageView =  view.findViewById(ResourceIds.ViewIds.iv_target_online)
    val targetName: TextView =  view.findViewById(ResourceIds.ViewIds.tv_target_name)
    val lastDescri: TextView =  view.findViewById(ResourceIds.ViewIds.tv_last_descri)
    val targetBusinessType: TextView =  view.findViewById(ResourceIds.ViewIds.tv_target_business_type)
    val targetReservationTips: TextView =  view.findViewById(ResourceIds.ViewIds.tv_target_reservation_tips)
    val targetActiveTips: TextView =  view.findViewById(ResourceIds.ViewIds.tv_target_active_tips)
    val targetBusinessTypeByMarry: TextView =  view.findViewById(ResourceIds.ViewIds.tv_target_business_type_by_marry)
    /**
     * This pair is nullable, so a row layout without these cover views still constructs, and
     * callers must null-check before binding.
     */
    val coverPic3First: CircleImageView? =  view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_1)
    val coverPic3Second: CircleImageView? =  view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_2)
    val lastDescriTime: TextView =  view.findViewById(ResourceIds.ViewIds.tv_last_descri_time)
    val targetNoticeIcon: ImageView =  view.findViewById(ResourceIds.ViewIds.iv_target_notice)

    //廣告前
    private val adBeforeLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_msg_list_v2_ad_before)
    /**
     * The ad fields are private and nullable, so a layout may omit either ad block; they are
     * resolved together with the main row views.
     */
    private val coverPic2AdBefore: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic2_ad_before)
    private val coverPic3SecondAdBefore: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_2_ad_before)
    private val coverPic3FirstAdBefore: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_1_ad_before)
    private val coverPicAdBefore: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic_ad_before)
    private val titleAdBefore: TextView? = view.findViewById(ResourceIds.ViewIds.tv_title_ad_before)
    private val descriAdBefore: TextView? = view.findViewById(ResourceIds.ViewIds.tv_descri_ad_before)
    private val clickInfoAdBefore: TextView? = view.findViewById(ResourceIds.ViewIds.tv_click_info_ad_before)
    private val tagTitleAdBefore: TextView? = view.findViewById(ResourceIds.ViewIds.tv_tag_title_ad_before)
    private val picAdBefore: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_pic_ad_before)

    //廣告後
    private val adAfterLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_msg_list_v2_ad_after)
    private val coverPic2AdAfter: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic2_ad_after)
    private val coverPic3SecondAdAfter: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_2_ad_after)
    private val coverPic3FirstAdAfter: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic3_1_ad_after)
    private val coverPicAdAfter: CircleImageView? = view.findViewById(ResourceIds.ViewIds.iv_cover_pic_ad_after)
    private val titleAdAfter: TextView? = view.findViewById(ResourceIds.ViewIds.tv_title_ad_after)
    private val descriAdAfter: TextView? = view.findViewById(ResourceIds.ViewIds.tv_descri_ad_after)
    private val clickInfoAdAfter: TextView? = view.findViewById(ResourceIds.ViewIds.tv_click_info_ad_after)
    private val tagTitleAdAfter: TextView? = view.findViewById(ResourceIds.ViewIds.tv_tag_title_ad_after)
    private val picAdAfter: ImageView? = view.findViewById(ResourceIds.ViewIds.iv_pic_ad_after)

    /**
     * Exposes the constructor's root view as a property; it is the same object that
     * RecyclerView.ViewHolder keeps as itemView.
     */
    val view: View = view
}
