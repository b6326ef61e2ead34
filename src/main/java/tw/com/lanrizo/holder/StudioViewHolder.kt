package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

// 廠商個人棚列表 ViewHolder
class StudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val studioListLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_studio_list_main)
    val bigPicLayout = view.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_studio_big_pic_main)
    val priceShow = view.findViewById<TextView>(ResourceIds.ViewIds.tv_price_show)
    val priceShowTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_price_show_title)
    /**
     * Fields with a declared type, like this one, throw at construction if their id is absent.
     * Fields using findViewById<T> with an inferred type stay null instead.
     */
    val bigPicButton: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_studio_big_pic)
    /**
     * The layout must declare the hdodenhof CircleImageView under this id, despite the ib_ prefix.
     */
    val coverPic: CircleImageView = view.findViewById(ResourceIds.ViewIds.ib_studio_cover_pic)
    val studioName: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_name)
    val startImage: ImageView = view.findViewById(ResourceIds.ViewIds.iv_start_00)
    val evaluateStar: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_star)

    /**
     * evaluateCount and noEvaluateCount both have declared types, so every layout given to this
     * holder must carry both ids.
     */
    val evaluateCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_count)
    val noEvaluateCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_no_evaluate_count)

    val placeholderPic: ImageView = view.findViewById(ResourceIds.ViewIds.iv_placeholder)

    val askText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_ask_main)
    @JvmField
    val isLikeZeroText: TextView = view.findViewById(ResourceIds.ViewIds.tv_is_like_0_02)
    fun getIsLikeZeroText() = isLikeZeroText
    @JvmField
    val isLikeOneText: TextView = view.findViewById(ResourceIds.ViewIds.tv_is_like_1_02)
    fun getIsLikeOneText() = isLikeOneText
    @JvmField
    val isLikeLoading = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_is_like_loading)
    fun getIsLikeLoading() = isLikeLoading
    val maskPic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_mask_pic)
    /**
     * ServiceViewHolder uses the same id. Each holder searches only its own item view, so the two
     * never pick up each other's view.
     */
    val tipsRecommend = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_tips_recommend)
    /**
     * This is typed LinearLayout although the id starts with tv_. The generic argument decides the
     * type, not the prefix.
     */
    val searchLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.tv_search_main)
    private val searchTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_title)
    val searchMsg = view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_msg)
    /**
     * This is typed TextView under an ll_ id.
     */
    val badgeTopLine = view.findViewById<TextView>(ResourceIds.ViewIds.ll_badge_top_line)
    val bigPicMainLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_big_pic_main)

    val activeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_active_title)
    val listBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_list_border)
    val studioMain = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_main)

    /** 廠商個人棚欄位 **/
    val workCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_work_count_title)
    val videoCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_video_count_title)
    val serviceCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_service_count_title)
    val badgeList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_badge_list)
    /** 廠商認證勳章 徽章框結構 **/
    val badgeListMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_badge_list_main)

    /** 個人棚列表 服務子類型標籤文字 **/
    val serviceSubTypeInfoTagTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_sub_type_info_tag_title)

    /** 店家優惠 連結文字 **/
    val activeInfoLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_active_info)
    val activeInfoTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_active_info_title)
    val activeInfoDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_active_info_descri)

    /** 店家作品、影片、服務數量與預約顯示 **/
    val workCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_work_count)
    val videoCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_video_count)
    val serviceCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_service_count)
    val noDataCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_nodata_count)
    /**
     * This is typed TextView under an ib_ id.
     */
    val isReservation = view.findViewById<TextView>(ResourceIds.ViewIds.ib_studio_is_reservation)

    /** COVID-19 專屬店家資訊 **/
    val covidPrecautionInfoList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_info_list)
    /**
     * There are three fixed icon slots. A fourth icon would need its own id and field here.
     */
    val covidPrecautionInfo1 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_1)
    val covidPrecautionInfo2 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_2)
    val covidPrecautionInfo3 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_3)
    private val rootView: View = view
}
