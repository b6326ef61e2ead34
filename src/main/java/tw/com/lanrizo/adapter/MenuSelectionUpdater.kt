/*
 * Callback that makes one studio the current choice. It writes the studio's name into the menu
 * dialog, shows the confirm-send button, and hides the cancel button. It then sets the tapped
 * row's indicator to selected and switches every other cached row to not selected. Because it
 * implements () -> Unit, it can be stored and run later like a plain function.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import kotlin.jvm.internal.Ref

internal class MenuSelectionUpdater(
    val item: Slot2, val itemView: Ref.ObjectRef<View>,
    val initializer: MatchmakingMenuDialogInitializer, val dialog: Ref.ObjectRef<Dialog>
) : () -> Unit {
    override fun invoke() {
        updateMenuViews()
    }


    /**
     * The returned list holds one Unit per cached row and exists only because map is used for its
     * side effects; invoke discards it.
     */
    fun updateMenuViews(): List<Unit> {
        val tvStudioName: TextView = dialog.element!!.findViewById(ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id)!!
        // The item must be a StudioItem2, or this cast throws ClassCastException. The same cast is
        // repeated for each row below.
        tvStudioName.text = (item as StudioItem2).name
        val btnConfirmSend: Button =
            dialog.element!!.findViewById(ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_ok_send)!!
        btnConfirmSend.visibility = View.VISIBLE
        val btnCancel: Button = dialog.element!!.findViewById(ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_no)!!
        btnCancel.visibility = View.GONE
        // Only the tapped row's view is touched here; every other row is reset in the loop below.
        val iv_list_selected: ImageView = itemView.element!!.findViewById(ViewIds.iv_my_matchmaking_list_by_flag_1_selected)!!
        iv_list_selected.visibility = View.VISIBLE
        val iv_list_not_selected: ImageView =
            itemView.element!!.findViewById(ViewIds.iv_my_matchmaking_list_by_flag_1_not_selected)!!
        iv_list_not_selected.visibility = View.GONE
        // The cache is compared by studio id. For example, with cached keys 3, 5 and 8 and a
        // studioId of 5, rows 3 and 8 switch to not selected, while row 5 keeps the selected icon
        // set above.
        val studioItemMap =
            initializer.adapter.viewCache
        // every other studio in the list is shown as not selected
        return studioItemMap.map { (key, studioItemView) ->
            if (key != (item as StudioItem2).studioId) {
                val iv_list_selected_0: ImageView = studioItemView.findViewById(ViewIds.iv_my_matchmaking_list_by_flag_1_selected)!!
                iv_list_selected_0.visibility = View.GONE
                val iv_list_not_selected_0: ImageView =
                    studioItemView.findViewById(ViewIds.iv_my_matchmaking_list_by_flag_1_not_selected)!!
                iv_list_not_selected_0.visibility = View.VISIBLE
            }
        }
    }
}
