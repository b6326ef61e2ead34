/*
 * Handles the menu button on one matchmaking list row by opening a chain of dialogs that ends in a
 * status update for that row. A click logs an event and opens a full-screen menu. That menu's
 * close entry dismisses it and opens a close-reason menu with a cancel entry and flag entries. The
 * flag 99 entry dismisses that menu in turn and opens a description form. The form posts status 99
 * with the row's id and the typed or empty description through the activity's presenter. Dialogs
 * and the row are held in Ref.ObjectRef holders so the many listener objects and lambdas read the
 * same instance when clicked.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.presenter.PresenterMyMatchmakingListImpl
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

/** 配對清單項目的選單按鈕：開啟項目選單，並處理結束配對的流程 */
class MatchmakingItemMenuClickListener(private val item: Ref.ObjectRef<ItemMyMatchmakingList>, private val adapter: MatchmakingListAdapter, private val position: Int) : View.OnClickListener {
    // Built by the list adapter with the row itself
    constructor(row: ItemMyMatchmakingList, adapter: MatchmakingListAdapter, position: Int) :
        this(Ref.ObjectRef<ItemMyMatchmakingList>().apply { element = row }, adapter, position)

    /**
     * Nothing is built until the user clicks, so each click creates new dialogs and new listener
     * objects; each dialog is wired in the factory's setup lambda and made visible by the show()
     * call that ends its statement.
     */
    override fun onClick(view: View?) {
        // Logs the menu opening under the list screen's event group with an empty bundle and a
        // no-op callback, before any dialog is made.
        ServerApi.logEventWithBundle("my_matchmakinglist", "matchmaking_menu", Bundle(), {})
        DialogFactory().createFullScreenDismissDialog(R.layout.alert_bottom_my_matchmaking_item_menu){ dialog ->
            val menuDialog = Ref.ObjectRef<Dialog>().apply { element = dialog }
            // The top and cancel entries get different listener types, but both share the same
            // holder of this menu dialog.
            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_top).setOnClickListener(MenuCancelClickListener(menuDialog))
            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_cancel).setOnClickListener(MenuDismissClickListener(menuDialog))
            /** 結束配對：關閉此選單並開啟結束配對選單 */
            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close).setOnClickListener { ServerApi.logEventWithBundle("my_matchmakinglist", "matchmaking_menu_close", Bundle(), {})
                // The first menu is dismissed before the close-reason menu is built, so the two
                // are never stacked on screen.
                menuDialog.element.dismiss()
                // Both actions are created once per click on the close entry and shared by the
                // flag listeners and the flag 99 form, so all of them act on the same row, adapter
                // position and menu holder.
                val closeConfirmDialog: (() -> Unit) -> Unit = CloseConfirmDialogAction(item, adapter, position, menuDialog)
                // Takes a callback; the flag 99 handlers pass one that dismisses the form and the
                // close-reason menu when it runs.
                val closeOkDialog: (() -> Unit) -> Unit = CloseOkDialogAction(item, adapter, position, menuDialog)
                DialogFactory().createDismissDialog(R.layout.alert_my_matchmaking_close_menu){ dialog ->
                    val closeMenuDialog = Ref.ObjectRef<Dialog>().apply { element = dialog }
                    // Holds the stored screen width in pixels, read from the setting store with
                    // toInt() and widened to Double so it can be scaled.
                    var screenDensity = PreferenceStore.loadSetting("setting","widthPixels").toInt().toDouble()
                    // Scales the width to 80 percent; for example, a stored width of 1080 gives
                    // 864.0, which is truncated to 864 pixels when the layout params are built.
                    screenDensity = 0.8 * screenDensity
                    /** 設定寬度為螢幕寬度的 80% */
                    dialog.findViewById<TextView>(ViewIds.text_my_matchmaking_close_menu_fun_msg).layoutParams = LinearLayout.LayoutParams(screenDensity.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F)
                    // Cancel closes only this close-reason menu, through its holder.
                    dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close_menu_fun_cancel).setOnClickListener(DismissDialogListener(closeMenuDialog))
                    // Flag entries 1 to 3 each get the row, the adapter and this menu's holder;
                    // entries 2 and 3 also receive the position and the confirm action.
                    dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close_menu_fun_flag_1).setOnClickListener(StudioListClickListener(adapter, item, closeMenuDialog, closeOkDialog))
                    dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close_menu_fun_flag_2).setOnClickListener(RejectClickListener(item, adapter, position, closeConfirmDialog, closeOkDialog, closeMenuDialog))
                    dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close_menu_fun_flag_3).setOnClickListener(ApproveClickListener(item, adapter, position, closeConfirmDialog, closeOkDialog, closeMenuDialog))
                    /** flag 99：填寫說明後結束配對 */
                    dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_close_menu_fun_flag_99).setOnClickListener {
                        // Dismisses the close-reason menu before opening the form; the form's
                        // handlers still dismiss it again through the same holder.
                        closeMenuDialog.element.dismiss()
                        DialogFactory().createFullScreenDismissDialog(R.layout.alert_my_matchmaking_menu_by_flag_99){ dialog ->
                            val flagDialog = Ref.ObjectRef<Dialog>().apply { element = dialog }
                            // The watcher and the first preset listener get the form holder so
                            // they can reach the form's views when they fire.
                            dialog.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).addTextChangedListener(DescriptionTextWatcher(flagDialog))
                            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_1).setOnClickListener(DescriptionDefaultClickListener(flagDialog))
                            // Presets 2 to 4 share one pattern. Only when the field is empty, the
                            // preset's own text is copied into it and the cursor moves to its end;
                            // for example, a 6-character preset leaves the selection at 6. A field
                            // that already has text is left unchanged.
                            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_2).setOnClickListener { if (flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setText(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_2).text)
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setSelection(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_2).text.length)
                            } }
                            // Same as preset 2, but reads preset 3's text.
                            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_3).setOnClickListener { if (flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setText(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_3).text)
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setSelection(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_3).text.length)
                            } }
                            // Same as preset 2, but reads preset 4's text.
                            dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_4).setOnClickListener { if (flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setText(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_4).text)
                                flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setSelection(flagDialog.element.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_4).text.length)
                            } }
                            /** 送出說明並結束配對 */
                            dialog.findViewById<Button>(ViewIds.bt_my_matchmaking_menu_by_flag_99_ok).setOnClickListener {
                                ((adapter.activity as ViewMyMatchmakingListActivity).presenter as PresenterMyMatchmakingListImpl).updateMatchmakingStatus(
                                    item.element.id,
                                    99, "",
                                    flagDialog.element.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_99_descri).text.toString()) {
                                        // The casts above require the adapter's activity to be a
                                        // ViewMyMatchmakingListActivity whose presenter is a
                                        // PresenterMyMatchmakingListImpl, or the click throws
                                        // ClassCastException. The presenter reports the result as
                                        // a Boolean; on true, the ok action receives a callback
                                        // that closes both the form and the close-reason menu.
                                        if (it) {
                                            closeOkDialog(
                                                {
                                                    // These dismissals run only when the ok action
                                                    // invokes this callback; the success path closes
                                                    // nothing by itself.
                                                    flagDialog.element.dismiss()
                                                    closeMenuDialog.element.dismiss()
                                                }
                                            )
                                        } else {
                                            // On failure both dialogs close at once and a retry
                                            // toast is shown, so the user starts again from the
                                            // list.
                                            flagDialog.element.dismiss()
                                            closeMenuDialog.element.dismiss()
                                            ToastTools.helper.showToast("操作失敗，請重新操作！")
                                        }
                                    }
                            }
                            // The close area dismisses only the form; the close-reason menu was
                            // already dismissed when the form opened.
                            dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_99_close).setOnClickListener { flagDialog.element.dismiss() }
                            /** 不填說明，直接結束配對 */
                            dialog.findViewById<TextView>(ViewIds.iv_my_matchmaking_menu_by_flag_99_jump_send).setOnClickListener { ((adapter.activity as ViewMyMatchmakingListActivity).presenter as PresenterMyMatchmakingListImpl).updateMatchmakingStatus(item.element.id,
                                99, "", "") {
                                // The skip button sends status 99 with an empty description and
                                // handles the result the same way as the OK button.
                                if (it) {
                                    closeOkDialog({
                                        flagDialog.element.dismiss()
                                        closeMenuDialog.element.dismiss()
                                    })
                                } else {
                                    flagDialog.element.dismiss()
                                    closeMenuDialog.element.dismiss()
                                    ToastTools.helper.showToast("操作失敗，請重新操作！")
                                }
                            } }
                        }.show()
                    }
                }.show()
            }
        }.show()
    }
}
