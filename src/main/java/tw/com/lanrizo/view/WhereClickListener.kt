/*
 * Shows a full-screen bottom dialog that lets users whose role is not "2" pick a business type.
 * The list is built from the stored "inc" setting JSON, with an "0" entry added for all types.
 * Each sorted entry becomes a row registered in fragment.itemButtons, and both of the row's
 * buttons call fragment.selectWhere. Closing is handed to WhereCloseClickListener and applying to
 * WhereApplyClickListener, which receives this listener and the dialog. fragment.isLoadingMore
 * guards against a second open: it is set after show() and cleared by the first callback given to
 * the factory.
 */
package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore

class WhereClickListener(private val fragment: ViewMsgListFragment) : View.OnClickListener {
    /**
     * Exposes the private constructor fragment; this listener instance is handed to
     * WhereApplyClickListener below.
     */
    val hostFragment: ViewMsgListFragment get() = fragment
    override fun onClick(view: View?) {

        // This role check is the reverse of the one in TypeClickListener, so role "2" users are
        // turned away here.
        if (fragment.isLoadingMore || (PreferenceStore.loadSetting("login_data", "role") == "2")) {
            return
        }
        DialogFactory().createFullScreenDismissDialog(
            R.layout.alert_bottom_w_bt_list,
            true, true,
            { fragment.isLoadingMore = false },
            { dialog ->
                (dialog.findViewById(ViewIds.il_bottom_head_main) as View).findViewById<TextView>(
                    ViewIds.tv_head_where_title
                ).text = "類別切換"


                // Reads the setting through business_type and then basic. optString returns "" for
                // a missing key, and JSONObject("") throws JSONException, so a missing level makes
                // this block throw.
                val setting = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val businessTypes = JSONObject(setting.optString("business_type"))
                val types = JSONObject(businessTypes.optString("basic"))

                // "0" is put in first; a "0" key in types would overwrite its label.
                val typeHash = HashMap<String, String>()
                typeHash.put("0", "全部")

                val iterator = types.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Key "2020" is left out of the list.
                    if (key != "2020") {
                        typeHash.put(key.toString(), types.optString(key))
                    }
                }

                // For keys "0", "1" and "3", the rows get the ids "", "1" and "3" in that order.
                for ((id, name) in typeHash.toSortedMap()) {
                    val typeId = if (id == "0") "" else id
                    val text = name.toString()

                    val itemButton = LayoutInflater.from(PublicFragment.getHostActivity().applicationContext)
                        .inflate(R.layout.item_where, null, false)!!

                    val typeName: TextView = itemButton.findViewById(ViewIds.tv_where_val)
                    typeName.text = typeId

                    itemButton.findViewById<Button>(ViewIds.where_selected).visibility = View.GONE
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).visibility = View.GONE

                    itemButton.findViewById<Button>(ViewIds.where_selected).text = text
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).text = text

                    // The row whose id equals fragment.lastTypeId starts out selected; an empty
                    // lastTypeId selects the row for key "0".
                    if (fragment.lastTypeId == typeId) {
                        itemButton.findViewById<Button>(ViewIds.where_selected).visibility = View.VISIBLE
                    } else {
                        itemButton.findViewById<Button>(ViewIds.where_not_selected).visibility = View.VISIBLE
                    }

                    itemButton.findViewById<Button>(ViewIds.where_selected).setOnClickListener {
                        fragment.selectWhere(itemButton)
                    }
                    itemButton.findViewById<Button>(ViewIds.where_not_selected).setOnClickListener {
                        fragment.selectWhere(itemButton)
                    }

                    // Registers the row by its type id so the fragment can reach it once it is in
                    // the dialog.
                    fragment.itemButtons.put(typeId, itemButton)

                    dialog.findViewById<LinearLayout>(ViewIds.ll_bottom_bt_list)
                        .addView(itemButton)
                }

                (dialog.findViewById(ViewIds.il_bottom_head_main) as View).findViewById<LinearLayout>(
                    ViewIds.ll_close_where
                )
                    .setOnClickListener(WhereCloseClickListener(dialog))
                dialog.findViewById<Button>(ViewIds.bt_bottom_item_count)
                    .setOnClickListener(WhereApplyClickListener(this, dialog))
            }

        ).show()

        // Set after show(), so clicks while the dialog is open return early.
        fragment.isLoadingMore = true
    }
}
