/*
 * On click, asks the presenter to search items for the activity's matchmaking id and business
 * type. It then builds a full-screen dialog listing them. Each item becomes an inflated row
 * showing its name, with the search text highlighted, and a round cover image. The row's name,
 * cover and selection area all share one StudioViewUpdater. The activity's viewMap is replaced on
 * each open and filled with rows by item id for later lookup. Title, send, OK, close and jump
 * controls are wired before the dialog is shown.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory

class StudioListSendClickListener(
    val initializer: MatchmakingCloseMenuInitializer,
    val dialogHolder: ObjectRef<Dialog>
) : View.OnClickListener {

    /**
     * Nothing appears until searchItems calls back; the dialog is created and shown inside that
     * callback with the returned items.
     */
    override fun onClick(view: View?) {
        // 取得工作室列表
        (initializer.activity.getPresenter() as MatchmakingDetailPresenter)
            .searchItems(initializer.activity.matchmakingId.toString(), "", initializer.activity.businessType) { items ->
                // 顯示工作室列表對話框
                DialogFactory().createFullScreenDismissDialog(R.layout.alert_my_matchmaking_menu_by_flag_1) { dialog ->
                    val studioList: LinearLayout = dialog.findViewById(ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list)
                    // Clears any rows the layout already holds before new rows are added.
                    studioList.removeAllViews()

                    // A fresh map replaces viewMap on every open, so rows from an earlier dialog
                    // are no longer reachable through it.
                    initializer.activity.viewMap = HashMap<String, View>()

                    val byTargetId = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id)
                    byTargetId.text = ""

                    // Starts in the list state, with the no-data and loading views hidden and the
                    // list shown.
                    val noData = dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_no_data)
                    noData.visibility = View.GONE
                    val loading = dialog.findViewById<View>(ResourceIds.ViewIds.il_my_matchmaking_menu_loading)
                    loading.visibility = View.GONE
                    val studoList = dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list)
                    studoList.visibility = View.VISIBLE


                    // 加數據到工作室列表
                    fun addStudio(studioItem: StudioItem2) {
                        // Each row is inflated without a parent and is attached to the list at the
                        // end of addStudio.
                        val inflate: View = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext)
                            .inflate(R.layout.item_my_matchmaking_by_flag1_studio_list, null, false)
                        val textView = inflate.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name)
                        // Highlights the first occurrence of the search text in the name. For
                        // example, name "Blue Studio" with search "Studio" gives keyStart 5 and
                        // colours characters 5 up to, but not including, 11.
                        if (studioItem.getSearchText() != "") {
                            val spannable = SpannableString(studioItem.getName())
                            val keyStart = studioItem.getName().toString().indexOf(studioItem.getSearchText().toString())
                            // indexOf gives -1 when the search text is absent, and the plain name
                            // is shown then.
                            if (keyStart >= 0) {
                                spannable.setSpan(
                                    ForegroundColorSpan(
                                        ActivityAppCompat.currentActivity().getResources()
                                            .getColor(R.color.kwds_search_color)
                                    ),
                                    keyStart,
                                    keyStart + studioItem.getSearchText().length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                textView.text = spannable
                            } else {
                                textView.text = studioItem.getName()
                            }
                        } else {
                            textView.text = studioItem.getName()
                        }

                        val imageView =
                            inflate.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic)
                        // The cover is square and about 8.3% of the screen width. For example, a
                        // 1080 px screen gives (1080 * 0.083).toInt() = 89 px.
                        val imageWidth = (initializer.activity.screenWidth * 0.083).toInt()
                        val params = LinearLayout.LayoutParams(imageWidth, imageWidth) // 設置 ImageView 的大小
                        params.leftMargin = DensityTools.helper.dpToPx(31f).toInt()
                        imageView.layoutParams = params
                        // Glide loads at the view's own size and crops to fill it; the placeholder
                        // shows until the image arrives.
                        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                            .load(studioItem.getCoverUrl())
                            .dontAnimate()
                            .placeholder(R.drawable.loading_pic)
                            .override(imageWidth, imageWidth)
                            .centerCrop()
                            .into(inflate.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic))


                        // One updater per row, built with this listener and the dialog, is shared
                        // by the name, cover and selection listeners below.
                        val studioViewUpdater = StudioViewUpdater(studioItem, inflate, this, dialog)
                        inflate.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name)
                            .setOnClickListener(StudioNameClickListener(studioViewUpdater))
                        inflate.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic)
                            .setOnClickListener(StudioCoverClickListener(studioViewUpdater))
                        inflate.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_matchmaking_list_by_flag_1_selected_main)
                            .setOnClickListener(StudioSelectClickListener(studioViewUpdater))

                        // Rows are stored by item id. A duplicate id replaces the earlier map
                        // entry, though both rows stay in the list.
                        initializer.activity.viewMap[studioItem.getId()] = inflate
                        dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list).addView(inflate)
                    }

                    // Each item is cast to StudioItem2. An empty result adds no rows and leaves
                    // the list visible but empty.
                    if (items.size > 0) {
                        for (studioItem in items) {
                            addStudio(studioItem as StudioItem2)
                        }
                    }


                    // 提交功能
                    val submitStudioRequest = SubmitStudioRequest(this, dialog)

                    dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_1_studo_list_title).setOnEditorActionListener(StudioTitleEditorListener(submitStudioRequest))
                    dialog.findViewById<ImageView>(ResourceIds.ViewIds.iv_my_matchmaking_menu_by_flag_1_studo_list_send).setOnClickListener(StudioSendIconClickListener(submitStudioRequest))
                    // The OK-send and jump-send listeners take this listener and the dialog
                    // directly rather than the shared request.
                    dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_ok_send).setOnClickListener(StudioOkSendClickListener(this, dialog))
                    dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_studo_list_close).setOnClickListener(
                        StudioCloseClickListener(dialog)
                    )
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.iv_my_matchmaking_menu_by_flag_studo_list_jump_send).setOnClickListener(StudioJumpSendClickListener(this, dialog))

                }.show()
        }
    }
}
