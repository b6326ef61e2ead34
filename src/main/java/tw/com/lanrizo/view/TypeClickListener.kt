/*
 * Shows a full-screen bottom dialog that lets role "2" users pick one of the fragment's typeNames
 * and then reloads the message list for that choice. The dialog has one row per entry, sorted by
 * key, and key "0" becomes an empty id that stands for all types. Each row is registered in
 * fragment.typeItemButtons, and both of its buttons call fragment.selectType. The apply button
 * copies fragment.selectedTypeId into lastItemId, updates the header label, resets the list state
 * and calls the presenter's loadMsgList. fragment.hasMore acts as a guard: it is set to true after
 * the dialog is shown and cleared by the first callback given to the factory.
 */
package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.adapter.MsgTabListAdapter
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore

class TypeClickListener(private val fragment: ViewMsgListFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Returns early while fragment.hasMore is still true from an earlier open, or when the
        // stored login role is anything other than "2".
        if (fragment.hasMore || (PreferenceStore.loadSetting("login_data", "role") != "2")) {
            return
        }

        DialogFactory().createFullScreenDismissDialog(
            R.layout.alert_bottom_w_type_id_list,
            true, true,
            { fragment.hasMore = false },
            { dialog ->
                (dialog.findViewById(ViewIds.il_bottom_head_main_type_id) as View).findViewById<TextView>(
                    ViewIds.tv_head_where_type_title
                ).text = "分類切換"


                // The keys are sorted as strings, so keys "0", "2" and "10" give rows in the order
                // "0", "10", "2".
                for ((id, name) in fragment.typeNames.toSortedMap()) {
                    val typeId = if (id == "0") "" else id
                    val text = name.toString()

                    var itemButton = LayoutInflater.from(PublicFragment.getHostActivity().applicationContext)
                        .inflate(R.layout.item_where, null, false)!!

                    var typeName: TextView = itemButton.findViewById(ViewIds.tv_where_val)
                    // The row's tv_where_val holds the type id, not the display name, so the row
                    // view carries its own id.
                    typeName.text = typeId

                    // Both buttons are hidden first, and then exactly one of them is made visible,
                    // depending on whether this row matches fragment.lastItemId.
                    itemButton.findViewById<Button>(ViewIds.where_selected).visibility = View.GONE
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).visibility = View.GONE


                    itemButton.findViewById<Button>(ViewIds.where_selected).text = text
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).text = text

                    // The check uses the mapped id, so when lastItemId is "" the row for key "0"
                    // is the one shown as selected.
                    if (fragment.lastItemId == typeId) {
                        itemButton.findViewById<Button>(ViewIds.where_selected).visibility = View.VISIBLE
                    } else {
                        itemButton.findViewById<Button>(ViewIds.where_not_selected).visibility = View.VISIBLE
                    }

                    // Both buttons pass the whole row to selectType, so a row can be picked
                    // whether or not it is currently shown as selected.
                    itemButton.findViewById<Button>(ViewIds.where_selected).setOnClickListener {
                        fragment.selectType(itemButton)
                    }
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).setOnClickListener {
                        fragment.selectType(itemButton)
                    }

                    // Registers the row under its type id so the fragment can reach it after it is
                    // added to the dialog.
                    fragment.typeItemButtons.put(typeId, itemButton)

                    dialog.findViewById<LinearLayout>(ViewIds.ll_bottom_type_id_list)
                        .addView(itemButton)
                }

                (dialog.findViewById(ViewIds.il_bottom_head_main_type_id) as View).findViewById<LinearLayout>(
                    ViewIds.ll_close_where_type
                )
                    .setOnClickListener {
                        dialog.dismiss()
                    }
                dialog.findViewById<Button>(ViewIds.type_id_bottom_item_count)
                    .setOnClickListener {

                        // The header shows "全部" when selectedTypeId is empty or is not found in
                        // typeNames; otherwise it shows the matching name from typeNames.
                        if (fragment.selectedTypeId == "") {
                            fragment.getRootView()!!.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(
                                ViewIds.tv_msg_list_type_items_search
                            ).text = "全部"
                        } else {
                            if (fragment.typeNames.containsKey(fragment.selectedTypeId)) {
                                fragment.getRootView()!!.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(
                                    ViewIds.tv_msg_list_type_items_search
                                ).text = fragment.typeNames[fragment.selectedTypeId]
                            } else {
                                fragment.getRootView()!!.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(
                                    ViewIds.tv_msg_list_type_items_search
                                ).text = "全部"
                            }
                        }


                        // Commits the choice, so the same row is preselected the next time the
                        // dialog opens.
                        fragment.lastItemId = fragment.selectedTypeId
                        fragment.needsRefresh = true
                        fragment.dataLoaded = false
                        // A fresh MsgTabListAdapter replaces the old one, and loadMode is set to
                        // "first" before the reload.
                        fragment.detailAdapter = MsgTabListAdapter(PublicFragment.getHostActivity()  as AppCompatActivity)
                        fragment.loadMode = "first"
                        // Hides the list and the empty-state view and shows the loading view
                        // before loadMsgList is called with an empty callback.
                        fragment.getRootView()!!.findViewById<RecyclerView>(ViewIds.rv_msg_list).visibility = View.GONE
                        fragment.getRootView()!!.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.GONE
                        fragment.getRootView()!!.findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
                        (fragment.presenter as HomeListPresenter).loadMsgList {  }
                        dialog.dismiss()
                    }
            }

        ).show()

        // Set only after show(), so any click that arrives while the dialog is open returns early
        // at the guard.
        fragment.hasMore = true
    }
}
