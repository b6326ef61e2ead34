/*
 * Handles the cancel button of the matchmaking menu dialog. It logs matchmaking_menu_cancel under
 * my_matchmakinglist with an empty bundle, then dismisses the dialog; the secondary constructor
 * wraps a plain Dialog in the reference.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

class MenuCancelClickListener(private val dialogRef: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().apply { element = dialog })

    override fun onClick(v: View) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("my_matchmakinglist", "matchmaking_menu_cancel", bundle, MenuCancelLogCallback)
        dialogRef.element.dismiss()
    }
}
