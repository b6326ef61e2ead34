/*
 * Runs a studio search from the matchmaking menu dialog and rebuilds its result list. Invoking it
 * puts the dialog into a loading state, then asks MyMatchmakingListPresenter for results using the
 * menu item's id, the typed title and the item's wBt. The callback clears earlier rows and the
 * chosen target, inflates one row per StudioItem2 with a highlighted name and a cover image, and
 * registers each row in the adapter's viewCache. All taps on a row go to one
 * StudioMenuSelectionUpdater, and an empty result shows the no-data panel instead.
 */
package tw.com.lanrizo.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

/**
 * Holds the menu initializer, which supplies the adapter, the activity and the current item, and a
 * ref to the dialog whose views are looked up on every use.
 */
internal class StudioSubmitAction(
    val outer6: MatchmakingMenuDialogInitializer,
    val dialogRef: Ref.ObjectRef<android.app.Dialog>,
) : () -> Unit {

    override fun invoke() {
        // Swaps the send button for the no button and hides any no-data panel left from an earlier
        // search before the new one starts.
        dialogRef.element.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_1_studio_ok_send)
            .visibility =
            View.GONE
        dialogRef.element.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_1_studio_no)
            .visibility =
            View.VISIBLE
        dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_no_data).visibility =
            View.GONE
        // 隱藏鍵盤
        val imm =
            outer6.adapter.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        // Hiding the keyboard needs the window token of a view in the dialog, so the title field's
        // token is used. Its focus is then cleared so the keyboard does not come back.
        imm.hideSoftInputFromWindow(
            dialogRef.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_1_studo_list_title).windowToken,
            0
        )
        dialogRef.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_1_studo_list_title).clearFocus()
        // 顯示Loading
        dialogRef.element.findViewById<View>(R.id.il_my_matchmaking_menu_loading).visibility =
            View.VISIBLE
        // The list stays hidden behind the loading view until the presenter's callback runs.
        dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list).visibility =
            View.GONE
        // 開始搜尋
        ((outer6.adapter.activity as ViewMyMatchmakingListActivity).getPresenter() as MyMatchmakingListPresenter)
            .loadMyMatchmakingList(
                (outer6.itemRef.element as ItemMyMatchmakingList).id
                    .toString(),
                dialogRef.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_1_studo_list_title).text.toString(),
                (outer6.itemRef.element as ItemMyMatchmakingList).wBt
            ) { items_studio_list_tmp ->
                // 顯示loading完畢
                dialogRef.element.findViewById<View>(R.id.il_my_matchmaking_menu_loading).visibility =
                    View.GONE
                dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list).visibility =
                    View.VISIBLE
                // Each search starts from an empty list and a fresh view map, so rows from earlier
                // searches do not pile up.
                dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list).removeAllViews()
                outer6.adapter.setViewMap(HashMap())
                // Clearing this text means TargetStatusClickListener, which submits it, does not
                // send a choice made in an earlier search.
                dialogRef.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_1_by_target_id)
                    .text = ""
                if (items_studio_list_tmp.size > 0) {
                    items_studio_list_tmp.forEach { item ->
                        val list = item as StudioItem2
                        val v: View = LayoutInflater.from(outer6.adapter.activity.applicationContext)
                            .inflate(
                                R.layout.item_my_matchmaking_by_flag1_studio_list,
                                null,
                                false
                            )!!
                        val tv = v.findViewById<TextView>(R.id.tv_my_matchmaking_list_by_flag_1_name)
                        // Highlighting is tried only when the item carries a keyword.
                        if (!list.keyword.equals("")) {
                            val spannableString = SpannableString(list.name)
                            // Only the first case-sensitive match is coloured. For example, the
                            // name "Blue Studio" with the keyword "Studio" gives index 5 and a
                            // span from 5 to 11. When there is no match, the plain name is shown.
                            val index = list.name.toString().indexOf(list.keyword)

                            if (index >= 0) {
                                val foregroundColorSpan =
                                    ForegroundColorSpan(outer6.adapter.activity.resources.getColor(R.color.kwds_search_color))
                                spannableString.setSpan(
                                    foregroundColorSpan,
                                    index,
                                    index + list.keyword.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                tv.text = spannableString
                            } else {
                                tv.text = list.name
                            }
                        } else {
                            tv.text = list.name
                        }
                        // 頭像邊長為螢幕寬度的 8.3%
                        val imageSize =
                            (outer6.adapter.screenWidth * 0.083).toInt()
                        // The side is 8.3% of the screen width, truncated to whole pixels: a width
                        // of 1080 gives 89.64 and so 89. The same square is used for the view and
                        // for the Glide override, so the image is decoded at display size.
                        val params = LinearLayout.LayoutParams(imageSize, imageSize)
                        params.leftMargin =
                            DensityTools.helper.dpToPx(31F).toInt()
                        v.findViewById<CircleImageView>(R.id.ib_my_matchmaking_list_by_flag_1_cover_pic).layoutParams =
                            params
                        // 載入圖片
                        Glide.with(outer6.adapter.activity.applicationContext)
                            .load(
                            list.coverPicUrl
                        )
                            .dontAnimate()
                            .placeholder(R.drawable.loading_pic)
                            .override(imageSize, imageSize)
                            .centerCrop()
                            .into(v.findViewById<CircleImageView>(R.id.ib_my_matchmaking_list_by_flag_1_cover_pic))
                        // One updater is shared by all three tap targets below, so tapping the
                        // name, the cover or the selection area has the same effect. It receives
                        // the item, this row and this action.
                        val updateStatus: () -> Unit = StudioMenuSelectionUpdater(
                            item,
                            Ref.ObjectRef<View>().also { it.element = v },
                            this@StudioSubmitAction
                        )
                        v.findViewById<TextView>(R.id.tv_my_matchmaking_list_by_flag_1_name)
                            .setOnClickListener(InvokeCallbackListenerD(Ref.ObjectRef<(() -> Unit)?>().also { it.element = updateStatus }))
                        v.findViewById<CircleImageView>(R.id.ib_my_matchmaking_list_by_flag_1_cover_pic)
                            .setOnClickListener(InvokeCallbackListenerE(Ref.ObjectRef<(() -> Unit)?>().also { it.element = updateStatus }))
                        v.findViewById<LinearLayout>(R.id.ll_my_matchmaking_list_by_flag_1_selected_main)
                            .setOnClickListener(InvokeCallbackListenerF(Ref.ObjectRef<(() -> Unit)?>().also { it.element = updateStatus }))
                        // Each row is registered under its studioId in the adapter's viewCache
                        // before it is shown.
                        outer6.adapter.viewCache
                            .put(list.studioId, v)
                        dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list)
                            .addView(v)
                    }
                } else {
                    // 沒有資料
                    dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_no_data).visibility =
                        View.VISIBLE
                    // With no results the list stays hidden and only the no-data panel shows.
                    dialogRef.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list).visibility =
                        View.GONE
                }
            }

    }
}
