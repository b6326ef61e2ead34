/*
 * Finds the 44 child views of one RecyclerView item by id while the holder is built, so binding
 * code reads stored references instead of searching the view tree on every bind. Many views can be
 * reached under several names: a public @JvmField field, a hand-written getX() returning it, and a
 * second field named after the id that repeats the lookup. Both lookups of one id return the same
 * view object, so anything set through one name shows through the other. RecyclerView reuses the
 * holder, so these references serve each later bind.
 */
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
    @JvmField
    val studioListLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_studio_list_main)
    fun getStudioListLayout() = studioListLayout
    /**
     * bigPicLayout is the ConstraintLayout under a cl_ id. bigPicMainLayout further down is a
     * separate LinearLayout under an ll_ id, so the two are different views.
     */
    @JvmField
    val bigPicLayout = view.findViewById<ConstraintLayout>(ResourceIds.ViewIds.cl_studio_big_pic_main)
    fun getBigPicLayout() = bigPicLayout
    @JvmField
    val priceShow = view.findViewById<TextView>(ResourceIds.ViewIds.tv_price_show)
    fun getPriceShow() = priceShow
    @JvmField
    val priceShowTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_price_show_title)
    fun getPriceShowTitle() = priceShowTitle
    /**
     * From here the class is written on the property and Kotlin infers findViewById's type
     * argument from it. This performs the same lookup and cast as passing the type argument
     * explicitly.
     */
    @JvmField
    val bigPicButton: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_studio_big_pic)
    fun getBigPicButton() = bigPicButton
    /**
     * CircleImageView comes from the de.hdodenhof.circleimageview library, so the view under this
     * id is cast to that class rather than to a platform ImageView.
     */
    @JvmField
    val coverPic: CircleImageView = view.findViewById(ResourceIds.ViewIds.ib_studio_cover_pic)
    fun getCoverPic() = coverPic
    @JvmField
    val studioName: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_name)
    fun getStudioName() = studioName
    @JvmField
    val startImage: ImageView = view.findViewById(ResourceIds.ViewIds.iv_start_00)
    fun getStartImage() = startImage
    @JvmField
    val evaluateStar: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_star)
    fun getEvaluateStar() = evaluateStar

    @JvmField
    val evaluateCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_count)
    fun getEvaluateCount() = evaluateCount
    @JvmField
    val noEvaluateCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_no_evaluate_count)
    fun getNoEvaluateCount() = noEvaluateCount

    @JvmField
    val placeholderPic: ImageView = view.findViewById(ResourceIds.ViewIds.iv_placeholder)
    fun getPlaceholderPic() = placeholderPic

    @JvmField
    val askText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_ask_main)
    fun getAskText() = askText
    @JvmField
    val isLikeZeroText: TextView = view.findViewById(ResourceIds.ViewIds.tv_is_like_0_02)
    fun getIsLikeZeroText() = isLikeZeroText
    @JvmField
    val isLikeOneText: TextView = view.findViewById(ResourceIds.ViewIds.tv_is_like_1_02)
    fun getIsLikeOneText() = isLikeOneText
    @JvmField
    val isLikeLoading = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_is_like_loading)
    fun getIsLikeLoading() = isLikeLoading
    @JvmField
    val maskPic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_mask_pic)
    fun getMaskPic() = maskPic
    @JvmField
    val tipsRecommend = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_tips_recommend)
    fun getTipsRecommend() = tipsRecommend
    /**
     * The id is read here as a LinearLayout and again below as tv_search_main, declared only as
     * View. Both names hold the same object, but only this one offers LinearLayout methods without
     * a cast.
     */
    @JvmField
    val searchLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.tv_search_main)
    fun getSearchLayout() = searchLayout
    /**
     * searchTitle is private and has no getter, so no code outside this class can reach it.
     */
    private val searchTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_title)
    @JvmField
    val searchMsg = view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_msg)
    fun getSearchMsg() = searchMsg
    /**
     * Read here as TextView and below as ll_badge_top_line, declared as View. It is the same
     * object either way; the View-typed twin only narrows which methods callers see.
     */
    @JvmField
    val badgeTopLine = view.findViewById<TextView>(ResourceIds.ViewIds.ll_badge_top_line)
    fun getBadgeTopLine() = badgeTopLine
    @JvmField
    val bigPicMainLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_big_pic_main)
    fun getBigPicMainLayout() = bigPicMainLayout

    /**
     * activeTitle's id-named twin is tv_studio_list_active_title, the last field in the class.
     */
    @JvmField
    val activeTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_active_title)
    fun getActiveTitle() = activeTitle
    @JvmField
    val listBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_list_border)
    fun getListBorder() = listBorder
    @JvmField
    val studioMain = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_main)
    fun getStudioMain() = studioMain

    /** 廠商個人棚欄位 **/
    @JvmField
    val workCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_work_count_title)
    fun getWorkCountTitle() = workCountTitle
    @JvmField
    val videoCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_video_count_title)
    fun getVideoCountTitle() = videoCountTitle
    @JvmField
    val serviceCountTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_service_count_title)
    fun getServiceCountTitle() = serviceCountTitle
    /**
     * badgeList and badgeListMain are two LinearLayouts under different ids. Each has its own
     * id-named twin, ll_badge_list and ll_badge_list_main.
     */
    @JvmField
    val badgeList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_badge_list)
    fun getBadgeList() = badgeList
    /** 廠商認證勳章 徽章框結構 **/
    @JvmField
    val badgeListMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_badge_list_main)
    fun getBadgeListMain() = badgeListMain

    /** 個人棚列表 服務子類型標籤文字 **/
    val serviceSubTypeInfoTagTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_sub_type_info_tag_title)

    /** 店家優惠 連結文字 **/
    @JvmField
    val activeInfoLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_active_info)
    fun getActiveInfoLayout() = activeInfoLayout
    @JvmField
    val activeInfoTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_active_info_title)
    fun getActiveInfoTitle() = activeInfoTitle
    @JvmField
    val activeInfoDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_active_info_descri)
    fun getActiveInfoDescri() = activeInfoDescri

    /** 店家作品、影片、服務數量與預約顯示 **/
    @JvmField
    val workCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_work_count)
    fun getWorkCount() = workCount
    @JvmField
    val videoCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_video_count)
    fun getVideoCount() = videoCount
    @JvmField
    val serviceCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_service_count)
    fun getServiceCount() = serviceCount
    @JvmField
    val noDataCount = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_nodata_count)
    fun getNoDataCount() = noDataCount
    @JvmField
    val isReservation = view.findViewById<TextView>(ResourceIds.ViewIds.ib_studio_is_reservation)
    fun getIsReservation() = isReservation

    /** COVID-19 專屬店家資訊 **/
    val covidPrecautionInfoList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_info_list)
    val covidPrecautionInfo1 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_1)
    val covidPrecautionInfo2 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_2)
    val covidPrecautionInfo3 = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_covid_precaution_info_list_3)
    private val rootView: View = view

    // The views under their ids, as the adapters read them
    @JvmField
    val cl_studio_big_pic_main: ConstraintLayout = view.findViewById(ResourceIds.ViewIds.cl_studio_big_pic_main)
    /**
     * From here to the end, each id-named field repeats a lookup already made above, 31 in all.
     * Holder construction therefore runs 75 findViewById calls for 44 distinct ids; fl_studio_main
     * and studioMain, for example, are the same FrameLayout. When an id changes, change it in both
     * places, or the two names will point at different views.
     */
    @JvmField
    val fl_studio_main: FrameLayout = view.findViewById(ResourceIds.ViewIds.fl_studio_main)
    @JvmField
    val ib_studio_is_reservation: TextView = view.findViewById(ResourceIds.ViewIds.ib_studio_is_reservation)
    /**
     * The three covid twins mirror covidPrecautionInfo1 to covidPrecautionInfo3 in the same order.
     */
    @JvmField
    val iv_covid_precaution_info_list_1: ImageView = view.findViewById(ResourceIds.ViewIds.iv_covid_precaution_info_list_1)
    @JvmField
    val iv_covid_precaution_info_list_2: ImageView = view.findViewById(ResourceIds.ViewIds.iv_covid_precaution_info_list_2)
    @JvmField
    val iv_covid_precaution_info_list_3: ImageView = view.findViewById(ResourceIds.ViewIds.iv_covid_precaution_info_list_3)
    @JvmField
    val iv_mask_pic: ImageView = view.findViewById(ResourceIds.ViewIds.iv_mask_pic)
    @JvmField
    val iv_studio_list_border: ImageView = view.findViewById(ResourceIds.ViewIds.iv_studio_list_border)
    /**
     * iv_tips_recommend returns the same ImageView as tipsRecommend and getTipsRecommend().
     */
    @JvmField
    val iv_tips_recommend: ImageView = view.findViewById(ResourceIds.ViewIds.iv_tips_recommend)
    @JvmField
    val ll_active_info: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_active_info)
    @JvmField
    val ll_badge_list: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_badge_list)
    @JvmField
    val ll_badge_list_main: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_badge_list_main)
    @JvmField
    val ll_badge_top_line: View = view.findViewById(ResourceIds.ViewIds.ll_badge_top_line)
    @JvmField
    val ll_covid_precaution_info_list: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_covid_precaution_info_list)
    /**
     * ll_studio_big_pic_main twins bigPicMainLayout, not bigPicLayout. cl_studio_big_pic_main, at
     * the top of this block, twins bigPicLayout.
     */
    @JvmField
    val ll_studio_big_pic_main: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_studio_big_pic_main)
    @JvmField
    val tv_active_info_descri: TextView = view.findViewById(ResourceIds.ViewIds.tv_active_info_descri)
    @JvmField
    val tv_active_info_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_active_info_title)
    @JvmField
    val tv_ask_main: TextView = view.findViewById(ResourceIds.ViewIds.tv_ask_main)
    /**
     * tv_business_studio_nodata_count twins noDataCount. The count fields that follow twin
     * serviceCount, videoCount, workCount and their titles.
     */
    @JvmField
    val tv_business_studio_nodata_count: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_nodata_count)
    @JvmField
    val tv_business_studio_service_count: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_service_count)
    @JvmField
    val tv_business_studio_service_count_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_service_count_title)
    @JvmField
    val tv_business_studio_video_count: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_video_count)
    @JvmField
    val tv_business_studio_video_count_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_video_count_title)
    @JvmField
    val tv_business_studio_work_count: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_work_count)
    @JvmField
    val tv_business_studio_work_count_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_work_count_title)
    /**
     * tv_price_show and tv_price_show_title hold the same views as priceShow and priceShowTitle.
     */
    @JvmField
    val tv_price_show: TextView = view.findViewById(ResourceIds.ViewIds.tv_price_show)
    @JvmField
    val tv_price_show_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_price_show_title)
    @JvmField
    val tv_search_main: View = view.findViewById(ResourceIds.ViewIds.tv_search_main)
    @JvmField
    val tv_search_msg: TextView = view.findViewById(ResourceIds.ViewIds.tv_search_msg)
    @JvmField
    val tv_service_sub_type_info_tag_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_service_sub_type_info_tag_title)
    /**
     * Same TextView as activeTitle and getActiveTitle().
     */
    @JvmField
    val tv_studio_list_active_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_active_title)
}
