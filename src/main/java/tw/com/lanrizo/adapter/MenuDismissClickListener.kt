/*
 * Logs matchmaking_menu_cancel under my_matchmakinglist with an empty bundle and
 * MenuDismissLogCallback, then dismisses the referenced dialog. It accepts only an existing
 * ObjectRef.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

class MenuDismissClickListener(private val dialogRef: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("my_matchmakinglist", "matchmaking_menu_cancel", bundle, MenuDismissLogCallback)
        dialogRef.element.dismiss()
    }
}
