/*
 * Handles a tap on one rendered studio row. It writes the row's key into the dialog's target text
 * view, shows this row's selected icon and swaps the buttons so OK is visible and No is hidden. It
 * then walks the activity's viewMap, which StudioListRenderer fills, and sets every other row back
 * to its unselected icon.
 */
package tw.com.lanrizo.view

import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.model.Slot2

// Marks this studio as selected and clears the selection mark on all other studios
class StudioSelector(private val item: Slot2, private val itemView: ObjectRef<View>, private val renderer: StudioListRenderer) : () -> Unit {
    override fun invoke() {
        updateSelection()
    }
    fun updateSelection() {
        val tv = renderer.request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id) as android.widget.TextView
        // This key marks the current choice, and the renderer blanks it on every new list.
        tv.text = (item as tw.com.lanrizo.model.StudioItem2).key
        val iv1 = itemView.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.iv_my_matchmaking_list_by_flag_1_selected) as android.widget.ImageView
        iv1.visibility = android.view.View.VISIBLE
        val iv2 = itemView.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.iv_my_matchmaking_list_by_flag_1_not_selected) as android.widget.ImageView
        iv2.visibility = android.view.View.GONE
        val btOk = renderer.request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_ok_send) as android.widget.Button
        btOk.visibility = android.view.View.VISIBLE
        val btNo = renderer.request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_no) as android.widget.Button
        btNo.visibility = android.view.View.GONE
        renderer.request.binder.initializer.activity.viewMap.forEach {
            // Rows are compared by key, not by view, so another row with this same key is left
            // unchanged.
            if (it.key != (item as tw.com.lanrizo.model.StudioItem2).key) {
                val x1 = it.value.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.iv_my_matchmaking_list_by_flag_1_selected) as android.widget.ImageView
                x1.visibility = android.view.View.GONE
                val x2 = it.value.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.iv_my_matchmaking_list_by_flag_1_not_selected) as android.widget.ImageView
                x2.visibility = android.view.View.VISIBLE
            }
        }
    }
}
