/*
 * Opens a full-screen reservation dialog whose option buttons are built from a JSON menu kept in
 * settings and chosen by the user's role. An option tap fills the description and records the
 * option key in a shared flag Ref, while typing toggles the ok and default buttons. Ok sends the
 * row's toolbar value, the flag and the description to the presenter, toasts the outcome, reloads
 * on success and then dismisses the dialog.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

/**
 * 開啟預約子選項（flag 67）對話窗的監聽器
 */
class ReservationFlagDialogListener(private val item: Ref.ObjectRef<ReadingState>, private val adapter: ChatMessageAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The setup lambda gets the new dialog; wrapping it in a Ref lets every listener built
        // below share that one instance.
        DialogFactory().createFullScreenDismissDialog(R.layout.alert_reservation_detail_menu_by_flag67) {
                val dialog = Ref.ObjectRef<Dialog>()
                dialog.element = it
                val flag = Ref.ObjectRef<String>()
                // The flag starts empty, so pressing ok before picking an option sends an empty
                // flag with whatever description was typed.
                flag.element = ""
                val role = PreferenceStore.loadSetting("login_data", "role")

                val setting = PreferenceStore.loadSetting("setting", "inc")
                // The setting nests JSON as strings, so reservation_sub_flag_67 is parsed a second
                // time; a missing key gives an empty string, on which JSONObject throws.
                val flags = JSONObject(JSONObject(setting).optString("reservation_sub_flag_67"))
                // Role "1" reads the role1 menu; any other value, including a missing role, reads
                // role2.
                val menu = JSONObject(flags.optString(if (role == "1") "role1" else "role2"))

                // Clears old rows so the menu is rebuilt each time the dialog opens.
                dialog.element.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag67_descri_main).removeAllViews()
                var subItem: View = LayoutInflater.from(adapter.activity.applicationContext).inflate(R.layout.item_reservation_sub_flag, null, false)!!
                var count = 0
                // 每兩個選項放進同一列
                menu.keys().forEach { key ->
                    if (subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).text == "") {
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).setOnClickListener(FlagOptionClickListener(dialog, flag))
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).visibility = View.VISIBLE
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).tag = key
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).text = JSONObject(menu.optString(key)).optString("title")
                    } else {
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).setOnClickListener(FlagOptionAltClickListener(dialog, flag))
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).visibility = View.VISIBLE
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).tag = key
                        subItem.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).text = JSONObject(menu.optString(key)).optString("title")
                    }
                    // An odd index means the second slot was just filled: with keys a, b, c, b at
                    // index 1 completes row one and a fresh row is inflated for c.
                    if (count % 2 == 1) {
                        dialog.element.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag67_descri_main).addView(subItem)
                        subItem = LayoutInflater.from(adapter.activity.applicationContext).inflate(R.layout.item_reservation_sub_flag, null, false)!!
                    }
                    count++
                }
                // An odd total leaves a half-filled row unadded; with three keys count ends at 3
                // and the row holding c is added here, while zero keys add nothing.
                if (count % 2 != 0){
                    dialog.element.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag67_descri_main).addView(subItem)
                }

                dialog.element.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri).addTextChangedListener(DescriptionTextWatcher(dialog))
                dialog.element.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag67_ok).setOnClickListener {
                    ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).updateSubscription(
                            item.element.toolbar,
                            flag.element,
                            dialog.element.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri).text.toString()
                    ) {
                        // Both outcomes show a toast and close the dialog, but the reload runs
                        // only on success.
                        if (it) {
                            ToastTools.helper.showToast("${item.element.menu} 完成！")
                            ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).reloadData()
                        } else {
                            ToastTools.helper.showToast("操作失敗")
                        }
                        dialog.element.dismiss()
                    }
                }

                // The back area only closes the dialog, so nothing chosen or typed is sent.
                dialog.element.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag67_back).setOnClickListener(DialogDismissClickListener(dialog))
        }.show()
    }
}
