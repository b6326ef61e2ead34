/*
 * Marks one studio as chosen: shows its name in the flag menu, swaps the menu's buttons to the
 * send button, marks its own list row selected, and resets every other row in the activity's map
 * to unselected. It reads the dialog and row through references at call time, and its text view is
 * what StudioSelectListener later sends.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2

// 選擇單一 studio
internal class StudioViewsUpdater(
    private val item: Slot2,
    private val itemView: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingDetailActivity,
    private val dialog: Ref.ObjectRef<Dialog>
) : () -> Unit {
    /**
     * The item must be a StudioItem2, otherwise the cast throws ClassCastException.
     */
    override fun invoke(): Unit = run {
        // flag_1 將選中状態反映到 menu 上
        val studio = (item as StudioItem2).studioName
        dialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_1_by_target_id).text = studio
        dialog.element.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_1_studio_ok_send).visibility = View.VISIBLE
        dialog.element.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_1_studio_no).visibility = View.GONE

        // flag_1 將選中状態反映到 list 上
        itemView.element.findViewById<ImageView>(R.id.iv_my_matchmaking_list_by_flag_1_selected).visibility = View.VISIBLE
        itemView.element.findViewById<ImageView>(R.id.iv_my_matchmaking_list_by_flag_1_not_selected).visibility = View.GONE

        // 其他 studio 中清除选中状态
        activity.getStudioViews().forEach { (key, otherItemView) ->
            if (key != studio) {
                // Rows keyed by the chosen name are skipped, so the row marked above keeps its
                // selected icon.
                otherItemView.findViewById<ImageView>(R.id.iv_my_matchmaking_list_by_flag_1_selected).visibility = View.GONE
                otherItemView.findViewById<ImageView>(R.id.iv_my_matchmaking_list_by_flag_1_not_selected).visibility = View.VISIBLE
            }
        }
    }
}

// The list's rows by studio name.
private fun ViewMatchmakingDetailActivity.getStudioViews() = viewMap
