/*
 * Fills a newly created works-selection dialog and wires up its controls. It replaces the shared
 * key-to-view map, then adds one row per Grid whose visible panel reflects whether its key is
 * already in the shared selection. It pads the list's bottom by the height of the main layout and
 * attaches toggle, clear, confirm and close listeners, all of which reach back to the same owner.
 * The map must be rebuilt before rows are added, because the clear listener walks it to reset
 * rows; the confirm listener later copies the selection into the form dialog.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.util.DensityTools

/**
 * Six levels out from outer is the owner that holds wIdSelected, wIdItemViews, unitLabel, context
 * and toggleWIdItem. Three levels out is the MatchmakingDialogInitializer whose form the confirm
 * listener updates.
 */
internal class WIdSelectDialogInitializer(val outer: WIdItemsCallback, private val wIdItems: ArrayList<Grid>) : Function1<Dialog, Unit> {
    override fun invoke(p1: Dialog) {
        // Every lookup below searches this dialog. The confirm button starts at a count of 0, and
        // a new map replaces the old item views, so the clear listener only touches rows of this
        // dialog.
        val dialog = p1!!

        /////////////////////////////////////////
        // 設定選取幾筆按鈕
        /////////////////////////////////////////
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_btn).text = "確定選擇 0 筆${outer.outer.outer.outer.outer.outer.unitLabel}"
        // 頭部設定
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_items_head).text = "全部${outer.outer.outer.outer.outer.outer.unitLabel}"
        // 初始化對照表
        outer.outer.outer.outer.outer.outer.wIdItemViews = HashMap<String, View>()
        // 把 loading 隱藏
        dialog.findViewById<View>(ResourceIds.ViewIds.il_matchmaking_active_w_id_list_loading).visibility = View.GONE
        // 把主內容顯示
        dialog.findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_active_w_id_list_main).visibility = View.VISIBLE
        // For each Grid, notes.toString() is the key used in both the selection and view maps, and
        // label.toString() is the text shown on both panels.
        for (it in wIdItems!!) {
            val key = it.notes.toString()
            val label = it.label.toString()

            // The row view is held in a Ref so that both panel listeners built below read the same
            // row when clicked.
            val itemButton = Ref.ObjectRef<View>()
            // Inflated from the application context with no parent, so the XML root's layout
            // params are not applied; they are set explicitly further down.
            itemButton.element = LayoutInflater.from(outer.outer.outer.outer.outer.outer.context.applicationContext).inflate(R.layout.item_where_radio_multi_v2, null, false)!!
            // The key itself is shown in tv_where_radio_multi_val.
            itemButton.element.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text = key

            // 把選取與未選取隱藏
            itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            // Both panels are hidden first so that the check below makes exactly one visible; a
            // key already in wIdSelected therefore reopens as selected.
            itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.GONE
            itemButton.element.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected).text = label
            itemButton.element.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_not_selected).text = label
            // 判斷是否有被選取
            if (outer.outer.outer.outer.outer.outer.wIdSelected.containsKey(key)) {
                // 已被選取
                itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
            } else {
                // 未被選取
                itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
            }

            // 加入點擊事件
            itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).setOnClickListener(WIdItemSelectClickListener(itemButton, this, dialog))
            // Both panels' listeners call the same toggleWIdItem with this row. If two Grids share
            // a key, the later row replaces the earlier one in wIdItemViews, while both rows stay
            // in the list.
            itemButton.element.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).setOnClickListener(WIdItemDeselectClickListener(itemButton, this, dialog))

            // 把 itemButton 放入對照表
            outer.outer.outer.outer.outer.outer.wIdItemViews[key] = itemButton.element

            // 設定 itemButton 排版
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
            // Each row fills the width, wraps its height and sits 4 dp above the next, converted
            // to pixels by DensityTools.
            lp.bottomMargin = DensityTools.helper.dpToPx(4F).toInt()
            itemButton.element.layoutParams = lp

            // 放入主內容
            dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_w_id_list_items_main).addView(itemButton.element)
        }

        /////////////////////////////////////////
        // 設定底部間距
        /////////////////////////////////////////
        dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_w_id_list_items_main).setPadding(0, 0, 0, dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_w_id_list_main).height)

        /////////////////////////////////////////
        // 按鈕事件定義
        /////////////////////////////////////////
        // 關閉按鈕
        dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_w_id_list_close).setOnClickListener(WIdCloseClickListener(dialog))
        // 頭部標題
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_head_title).text = "選擇參考${outer.outer.outer.outer.outer.outer.unitLabel}"
        // 清除按鈕
        dialog.findViewById<TextView>(ResourceIds.ViewIds.ll_matchmaking_active_w_id_list_clear).setOnClickListener(WIdClearClickListener(this, dialog))
        // 確認按鈕
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_btn).setOnClickListener(WIdConfirmClickListener(this, dialog))
        // 觸控移動按鈕
        dialog.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_move).setOnTouchListener(WIdDialogTouchDismissListener(dialog))
        // The move handle dismisses by two paths: its touch listener returns false on ACTION_UP,
        // so this click listener still gets the tap and dismisses as well.
        dialog.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_active_w_id_list_move).setOnClickListener(WIdDialogCloseClickListener(dialog))
    }
}
