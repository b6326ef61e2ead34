/*
 * Sets up a close menu inside a dialog passed in from elsewhere. It sizes the menu's message from
 * a stored screen width. Cancel and flags 1 to 3 are handed to separate listener classes. Flag 99
 * opens a second full-screen dialog for a free-text description. That dialog sends flag 99 through
 * the presenter's updateFlag, with the typed text or with an empty description. Dialogs are held
 * in Ref.ObjectRef holders so the listener objects and nested lambdas all reach the same instance.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/**
 * Implements (Dialog) -> Unit so an instance can be passed wherever a dialog-initializing function
 * is expected. onUpdated is a holder, so the update routine it wraps is read from its element at
 * click time.
 */
class MatchmakingCloseMenuInitializer(
    val activity: ViewMatchmakingDetailActivity,
    private val parentDialog: Ref.ObjectRef<Dialog>,
    val onUpdated: Ref.ObjectRef<(() -> Unit) -> Unit>
) : (Dialog) -> Unit {
    /**
     * All setup is delegated to setupViews for the dialog being initialized.
     */
    override fun invoke(dialog: Dialog) {

        setupViews(dialog)
    }

    fun setupViews(it: Dialog) {
        // Wrapping the dialog in a Ref lets the listener classes and lambdas below share one
        // reference to it.
        val menuDialog = Ref.ObjectRef<Dialog>()
        menuDialog.element = it
        // The width is stored as text and parsed here, so a missing or non-integer value makes
        // toInt throw NumberFormatException.
        val widthText = PreferenceStore.loadSetting("setting", "widthPixels")
        val widthPixel = widthText.toInt()

        // The message takes 80% of the screen width
        val w = widthPixel.toDouble() * 0.8
        // For example, a stored width of 1080 gives 864.0, truncated to 864 px. Weight 0 keeps
        // that width fixed inside the LinearLayout.
        menuDialog.element.findViewById<TextView>(R.id.text_my_matchmaking_close_menu_fun_msg).layoutParams =
            LinearLayout.LayoutParams(w.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)

        menuDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_cancel)
            .setOnClickListener(CloseCancelClickListener(menuDialog))
        // This listener receives the initializer itself rather than only the activity.
        menuDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_1)
            .setOnClickListener(StudioListSendClickListener(this, menuDialog))
        // Flags 2 and 3 also get onUpdated, so their updates can report back through the same
        // holder.
        menuDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_2)
            .setOnClickListener(StatusType2ClickListener(activity, menuDialog, onUpdated))
        menuDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_3)
            .setOnClickListener(StatusType3ClickListener(activity, menuDialog, onUpdated))
        menuDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_99)
            .setOnClickListener {
                // The menu is dismissed before the flag-99 dialog is built, so the two are never
                // shown together.
                menuDialog.element.dismiss()
                DialogFactory().createFullScreenDismissDialog(
                    R.layout.alert_my_matchmaking_menu_by_flag_99
                ) {
                    // A separate holder for the flag-99 dialog is captured by every lambda below.
                    val flagDialog = Ref.ObjectRef<Dialog>()
                    flagDialog.element = it
                    flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                        .addTextChangedListener(DescriptionTextWatcher(flagDialog))
                    flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_1)
                        .setOnClickListener(DescriptionHintClickListener(flagDialog))
                    // A preset text is only filled in while the description is still empty
                    flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_2)
                        .setOnClickListener {
                            // A preset fills the description only while it is empty, so it never
                            // overwrites or appends to typed text. For example, with an empty
                            // field, tapping a five-character preset sets that text and puts the
                            // cursor at position 5.
                            if (flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setText(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_2).text)
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setSelection(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_2).text.length)
                            }
                        }
                    // Same rule as the previous preset, using the third preset's text.
                    flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_3)
                        .setOnClickListener {
                            if (flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setText(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_3).text)
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setSelection(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_3).text.length)
                            }
                        }
                    // Same rule again, using the fourth preset's text.
                    flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_4)
                        .setOnClickListener {
                            if (flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri).text.toString() == "") {
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setText(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_4).text)
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
                                    .setSelection(flagDialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_4).text.length)
                            }
                        }
                    // Sends flag 99 for activity.flagId with the current description text and an
                    // empty string as the third argument.
                    flagDialog.element.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_99_ok)
                        .setOnClickListener {
                            (activity.presenter as MatchmakingDetailPresenter).updateFlag(
                                activity.flagId,
                                99,
                                "",
                                flagDialog.element.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri).text.toString()
                            ) {
                                // On success, dismissing is passed to onUpdated.element, which
                                // decides when the dialog closes. On failure, the dialog closes at
                                // once and an error toast is shown.
                                if (it) {
                                    onUpdated.element {
                                        flagDialog.element.dismiss()
                                    }
                                } else {
                                    flagDialog.element.dismiss()
                                    ToastTools.helper.showToast("操作失敗，請重新操作！")
                                }
                            }
                        }
                    // Closing only dismisses the dialog; no update is sent.
                    flagDialog.element.findViewById<LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_99_close)
                        .setOnClickListener {
                            flagDialog.element.dismiss()

                        }
                    // Sends flag 99 with an empty description whatever is typed in the field, with
                    // the same success and failure handling as the OK button.
                    flagDialog.element.findViewById<TextView>(R.id.iv_my_matchmaking_menu_by_flag_99_jump_send)
                        .setOnClickListener {
                            (activity.presenter as MatchmakingDetailPresenter).updateFlag(
                                activity.flagId,
                                99,
                                "",
                                ""
                            ) {
                                if (it) {
                                    onUpdated.element {
                                        flagDialog.element.dismiss()
                                    }
                                } else {
                                    flagDialog.element.dismiss()
                                    ToastTools.helper.showToast("操作失敗，請重新操作！")
                                }
                            }
                        }
                }.show()
            }
    }
}
