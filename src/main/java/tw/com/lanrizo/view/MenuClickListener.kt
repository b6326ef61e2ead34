/*
 * Handles taps on the matchmaking detail menu. It logs an analytics event, then opens a
 * full-screen bottom menu and gives each of its three entries its own handler. The close entry
 * logs again, dismisses the menu and opens a close confirmation dialog set up by
 * MatchmakingCloseMenuInitializer. That initializer receives the closeOk callback in a reference
 * cell. closeOk shows a success message and, three seconds later, runs its argument, dismisses
 * itself, stores the list refresh setting and finishes the activity.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.adapter.MenuCancelClickListener
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

internal class MenuClickListener(private val activity: ViewMatchmakingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val bundle = Bundle()
        // Uses an empty bundle, so the event carries only its screen and event names. The
        // completion callback does nothing.
        ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_menu", bundle, {})

        // The lambda receives the menu dialog and attaches a handler to each entry.
        val dialog = DialogFactory().createFullScreenDismissDialog(R.layout.alert_bottom_my_matchmaking_item_menu) { dialog ->
            val upperMenu = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_top)
            // The top and cancel entries get listeners that hold this menu dialog.
            upperMenu.setOnClickListener(MenuTopClickListener(dialog))

            val lowerMenu = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_cancel)
            lowerMenu.setOnClickListener(MenuCancelClickListener(dialog))

            val closeMenu = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_close)
            closeMenu.setOnClickListener {
                val bundle = Bundle()
                ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_menu_close", bundle, {})

                // The menu is dismissed before the confirmation dialog opens.
                dialog.dismiss()

                val closeFlag1: (() -> Unit) -> Unit = { fTmp ->
                    val dialog = DialogFactory().createDismissDialog(R.layout.alert_my_matchmaking_close_ok_flag1){ dialog ->
                        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
                        val closeOkFlag1Msg = dialog.findViewById<TextView>(ResourceIds.ViewIds.text_my_matchmaking_close_ok_fla1_fun_msg)
                        // message takes 80% of the screen width
                        val layoutParams = LinearLayout.LayoutParams((widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
                        closeOkFlag1Msg.layoutParams = layoutParams
                        val handler = Handler()
                        handler.postDelayed(RefreshAndFinishRunnable(activity, {}, Ref.ObjectRef<Dialog>().apply { element = dialog }), 3000)
                    }
                    dialog.show()
                }

                // The parameter is a callback that runs before cleanup when the delay ends.
                val closeOk: (() -> Unit) -> Unit = { fTmp ->
                    val dialog = DialogFactory().createDismissDialog(R.layout.alert_my_matchmaking_close_ok){ dialog ->
                        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
                        // For example, a width of 1080 gives a message width of (1080 ×
                        // 0.8).toInt() = 864 pixels.
                        val closeOkMsg = dialog.findViewById<TextView>(ResourceIds.ViewIds.text_my_matchmaking_close_ok_fun_msg)
                        // message takes 80% of the screen width
                        val layoutParams = LinearLayout.LayoutParams((widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
                        closeOkMsg.layoutParams = layoutParams

                        val handler = Handler()
                        // After 3000 ms, the caller's callback runs first. Then the dialog closes,
                        // "1" is stored under is_ref_my_matchmaking_list in "refData", and the
                        // detail activity finishes.
                        handler.postDelayed({
                            fTmp()
                            dialog.dismiss()

                            PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")
                            activity.finish()
                        }, 3000)
                    }
                    dialog.show()
                }

                // closeOk is passed in its own reference cell. The dialog cell starts empty.
                val myDialog = DialogFactory().createDismissDialog(R.layout.alert_my_matchmaking_close_menu, configure = MatchmakingCloseMenuInitializer(activity, Ref.ObjectRef<Dialog>(), Ref.ObjectRef<(() -> Unit) -> Unit>().apply { element = closeOk }))
                myDialog.show()
            }
        }

        // The menu only appears after every entry is wired inside the configure lambda.
        dialog.show()
    }
}
