package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.ArrayList
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

/**
 * Adapter for chat message rows; the member here builds the full-screen more-info dialog for one
 * matchmaking item.
 */
class ChatMessageAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: ArrayList<Slot2>
    var pageIndex = 0
    private var pageSize = 0
    private var offset = 0
    private var loadedCount = 0
    private var selectedPosition = 0
    private var footerCount = 0
    private var retryCount = 0
    private var dataVersion = 0

    /**
     * Opens the dialog at once. Its content is filled only when the getActive callback returns, so
     * the loading view stays up until then.
     */
    fun showActiveMoreInfo(studioItem:StudioItem){

        // Both preferences are read once, when the method is called. A later change is not seen by
        // a dialog that is already open.
        var uSettingInc = PreferenceStore.loadSetting("setting","inc")
        var uRole = PreferenceStore.loadSetting("login_data","role")

        DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active_more_info) { dialog: Dialog ->

            MatchmakingActiveRepo().getActive(studioItem.id) { item ->

                val jSetting = JSONObject(uSettingInc)
                // business_type and basic are JSON text nested inside strings, so each level is
                // parsed again. A missing or malformed level throws JSONException.
                val jSettingBizType = JSONObject(jSetting.optString("business_type"))
                val jSettingBizTypeBasic = JSONObject(jSettingBizType.optString("basic"))
                // The label is looked up with item.businessType as the key. optString gives an
                // empty label when the key is absent.
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_bt).text = jSettingBizTypeBasic.optString(item.businessType)

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_descri).text = item.description

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).text = item.studioName

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).text = item.replyStatusText1
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).text = item.replyStatusText2

                // 參考方案
                if(item.serviceList.size == 0){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_head).text = "參考方案"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.VISIBLE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.GONE
                }else{
                    // Example: with 3 services the heading reads 參考方案（共3筆）.
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_head).text = "參考方案（共${item.serviceList.size}筆）"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.GONE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.VISIBLE
                    // addView
                    item.serviceList.forEach(){

                        val mLayoutInflater: LayoutInflater = LayoutInflater.from(activity.applicationContext)
                        // Inflating with a null parent drops the layout root's own params. That is
                        // why the row gets explicit LinearLayout params below before addView.
                        val mrV: View = mLayoutInflater.inflate(R.layout.item_matchmaking_active_s_id_list, null, false)!!

                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_title).text = it.title

                        var mPrice = ""
                        // The prices are compared as strings. Equal values show one price with the
                        // unit; different values show "min - max" with the unit hidden.
                        if(it.minPrice == it.maxPrice){
                            mPrice = it.minPrice
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.VISIBLE
                        }else{
                            mPrice = it.minPrice + " - " + it.maxPrice
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.GONE
                        }

                        // An empty pricePer hides its view instead of showing a blank label.
                        if(it.pricePer.equals("")){
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.GONE
                        }else{
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.VISIBLE
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).text = it.pricePer
                        }

                        mrV.findViewById<TextView>((ViewIds.tv_matchmaking_active_s_id_list_price)).text = mPrice

                        // Picture size is a fixed fraction of pageIndex, about 1.28:1. Example:
                        // pageIndex 1080 gives 399 wide and 312 high. A pageIndex of 0 gives a 0×0
                        // picture.
                        var picWidth = (pageIndex * 0.36944443f).toInt()
                        var picHeight = (pageIndex * 0.28888890f).toInt()

                        var parames = FrameLayout.LayoutParams(picWidth,picHeight)
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic).layoutParams = parames
                        // The placeholder background shows until Glide replaces the image.
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        // The corner radius is 5dp converted to pixels.
                        val cornerTransform = tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity().applicationContext, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)
                        // The image is requested at the same size as the view, and both
                        // transformations are passed in one call. The listener receives the row
                        // view.
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(it.picUrl)
                            .override(picWidth,picHeight)
                            .crossFade()
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity().applicationContext),cornerTransform)
                            .listener(ServicePicLoadListener(mrV))
                            .into(mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic))

                        // The picture frame matches the picture size and is pinned to the parent's
                        // top-left.
                        val parameCl = ConstraintLayout.LayoutParams(picWidth, picHeight)
                        parameCl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        parameCl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        mrV.findViewById<FrameLayout>(ViewIds.fs_matchmaking_active_s_id_list_pic_main).layoutParams = parameCl

                        // The row is 10dp wider than the picture, with 8dp of right padding.
                        // Example: 399px plus 10dp at density 3 gives 429px.
                        val pFrameLayous = LinearLayout.LayoutParams(picWidth+DensityTools.helper.dpToPx(10.0f).toInt(),LinearLayout.LayoutParams.WRAP_CONTENT)
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_s_id_list_main).layoutParams = pFrameLayous
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_s_id_list_main).setPadding(0,0,DensityTools.helper.dpToPx(8.0f).toInt(),0)

                        // 觸擊畫面
                        mrV.setOnClickListener(ServiceItemClickListener(it))

                        // Rows are appended in list order to the horizontal container.
                        dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_s_id_list_main).addView(mrV)
                    }
                }

                // w_id 作品/廳房
                var wName = ""
                // Only business type "2004" switches the heading word. Every other value,
                // including an empty one, uses 作品.
                if(item.businessType == "2004"){
                    wName = "廳房"
                }else{
                    wName = "作品"
                }

                // Same empty and non-empty handling as the service list, with the word chosen
                // above.
                if(item.workList.size == 0){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_head).text = "參考${wName}"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.VISIBLE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.GONE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_head).text = "參考${wName}（共${item.workList.size}筆）"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.GONE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.VISIBLE
                    // addView
                    item.workList.forEach(){

                        val mLayoutInflater: LayoutInflater = LayoutInflater.from(activity.applicationContext)
                        val mrV: View = mLayoutInflater.inflate(R.layout.item_matchmaking_active_w_id_list, null, false)!!

                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_w_id_list_title).text = it.title

                        // Example: picCount 12 shows 共12張.
                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_w_id_list_pic_count).text = "共${it.picCount}張"

                        var picWidth = (pageIndex * 0.36944443f).toInt()
                        var picHeight = (pageIndex * 0.28888890f).toInt()

                        var parames = FrameLayout.LayoutParams(picWidth,picHeight)
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic).layoutParams = parames
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        val cornerTransform = tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity().applicationContext, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(it.picUrl)
                            .override(picWidth, picHeight)
                            .crossFade()
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity().applicationContext),cornerTransform)
                            .listener(WorkPicLoadListener(mrV))
                            .into(mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic))

                        val parameCl = ConstraintLayout.LayoutParams(picWidth, picHeight)
                        parameCl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        parameCl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        mrV.findViewById<FrameLayout>(ViewIds.fs_matchmaking_active_w_id_list_pic_main).layoutParams = parameCl

                        val pFrameLayous = LinearLayout.LayoutParams(picWidth+DensityTools.helper.dpToPx(10.0f).toInt(),LinearLayout.LayoutParams.WRAP_CONTENT)
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_w_id_list_main).layoutParams = pFrameLayous
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_w_id_list_main).setPadding(0,0,DensityTools.helper.dpToPx(8.0f).toInt(),0)

                        // 觸擊畫面
                        mrV.setOnClickListener(GridItemClickListener(it))

                        dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_w_id_list_main).addView(mrV)
                    }
                }

                // Only role "1" can tap the studio name. For other roles the compound drawables
                // are cleared and no listener is set.
                if(uRole == "1"){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).setOnClickListener(StudioClickListener(item))
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).setCompoundDrawables(null,null,null ,null)
                }

                // The head title depends only on role.
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_head_title).text = if(uRole == "1") "店家提供的報價" else "我的報價內容"
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_title).text = item.title

                // The reply panel and tips show only for role "1" while replyStatus is 0. Every
                // other case shows top2 instead.
                if(uRole == "1" && item.replyStatus == 0){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.GONE
                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.VISIBLE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.GONE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.GONE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                }

                // Swapping the loading view for the content happens after every field is set, so a
                // partly filled dialog is never shown.
                dialog.findViewById<ScrollView>(ViewIds.sv_matchmaking_active_more_info_main).visibility = View.VISIBLE
                dialog.findViewById<View>(ViewIds.il_matchmaking_active_more_info_loading).visibility = View.GONE

                //店家選定為候選
                if(uRole == "1" && item.candidateStatus == 0 && item.candidateEnabled == 1){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.VISIBLE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                }

                // All action listeners are attached only for role "1". For other roles the buttons
                // have no click handling.
                if(uRole == "1"){
                    // 選為候選者
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).setOnClickListener {

                        var bundle = Bundle()
                        // The event is logged with an empty bundle before the request, whatever
                        // its result.
                        ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_active_candidate", bundle) {}

                        // On success the button is hidden, the presenter reloads and the dialog
                        // closes. On failure only a toast is shown and the dialog stays open.
                        MatchmakingActiveRepo().setCandidateStatus(item.id,title) { isSuccess ->
                            if(isSuccess){
                                ToastTools.helper.showToast("店家加入候選完成！")
                                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                                // This cast throws ClassCastException unless activity is a
                                // ViewMsgDetailV2Activity whose presenter is a
                                // PresenterMsgDetailV2Impl.
                                var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                mPresenter.reloadData()
                                dialog.dismiss()
                            }else{
                                ToastTools.helper.showToast("店家加入候選失敗！")
                            }
                        }
                    }

                    // 第一顆報價回覆按鈕
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).setOnClickListener {
                        // Taps do nothing unless the replyStatus captured when the dialog was
                        // filled is 0.
                        if(item.replyStatus == 0){
                            var bundle = Bundle()
                            ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_active_reply_ok", bundle) {}

                            // Success hides the reply panel and reloads the presenter before
                            // closing.
                            MatchmakingActiveRepo().setReplyStatus(item.id,title) { isSuccess ->
                                if(isSuccess){
                                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                    ToastTools.helper.showToast("回覆報價完成！")
                                    var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                    mPresenter.reloadData()
                                    dialog.dismiss()
                                }else{
                                    ToastTools.helper.showToast("回覆報價失敗！")
                                }
                                dialog.dismiss()
                            }
                        }
                    }

                    // 第二顆報價回覆按鈕
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).setOnClickListener {
                        // Guarded by the same replyStatus check as the first reply button.
                        if(item.replyStatus == 0){
                            var bundle = Bundle()
                            ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_reply_cancel", bundle) {}

                            // Uses the second reply call, with the same success and failure
                            // handling as the first button.
                            MatchmakingActiveRepo().setSecondReplyStatus(item.id,title) { isSuccess ->
                                if(isSuccess){
                                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                    ToastTools.helper.showToast("回覆報價完成！")
                                    var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                    mPresenter.reloadData()
                                    dialog.dismiss()
                                }else{
                                    ToastTools.helper.showToast("回覆報價失敗！")
                                }
                                dialog.dismiss()
                            }
                        }
                    }
                }

            }

            // The close listener is set outside the fetch callback, so the dialog can be closed
            // while it is still loading.
            dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_close).setOnClickListener(DialogCloseListener(dialog))
        }.show()
    }
}
