/*
 * Turns a tap on a delete icon into a confirmation dialog. Once the caller's delete hook reports
 * success, it removes the row and redraws the adapter. DeleteClickListener serves
 * BlessingListAdapter through onConfirm and onDataChanged. ReplyDeleteClickListener serves
 * InvitationReplyAdapter through onDeleteAction and onChangedAction, and also keeps that adapter's
 * count and addressText in step. Both size the message to 80% of the stored screen width. Both
 * dismiss the dialog before calling the hook, so the result arrives after it has closed.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import android.app.Dialog
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Selector

/**
 * Shows a confirmation dialog. On success it removes the row that holds this item.
 */
class DeleteClickListener(
    private val item: Choice,
    private val adapter: BlessingListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = DialogFactory().createDismissDialog(R.layout.alert_invitation_blessing_list_del_check) { dialog ->
            val width = PreferenceStore.loadSetting("setting", "widthPixels")!!.toInt()
            // Example: a stored width of 1080 gives a message 864 pixels wide.
            val clLp = LinearLayout.LayoutParams((0.8 * width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
            val tvCheckMsg = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_blessing_list_check_msg)
            tvCheckMsg.setLayoutParams(clLp)

            val tvCheckDel = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_blessing_list_check_del)
            tvCheckDel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                    // The item's hint is the id passed to the hook; the code inside runs only when
                    // the hook calls completion.
                    adapter.onConfirm(item.getHint()) {
                        success ->
                        if (success) {
                            ToastTools.helper.showToast("刪除完成。")
                            // The match is by reference, not by the bound position, because
                            // earlier deletions or appends may have moved the row. If the row is
                            // gone, nothing is removed but the list is still redrawn.
                            val index = adapter.items.indexOfFirst { it === item }
                            if (index >= 0) adapter.items.removeAt(index)
                            adapter.notifyDataSetChanged()
                            adapter.onDataChanged()
                        } else {
                            ToastTools.helper.showToast("刪除失敗，請重新操作！")
                        }
                    }
                }
            })

            val tvCheckCancel = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_blessing_list_check_cancel)
            tvCheckCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            })
        }

        dialog.show()
    }
}

/** ReplyDeleteClickListener under the name its callers use. */
fun DeleteClickListener(item: Ref.ObjectRef<Selector>, adapter: InvitationReplyAdapter, position: Int) = ReplyDeleteClickListener(item, adapter, position)

/**
 * Reads the Selector from its Ref at click time, so it acts on whatever the Ref holds then.
 */
class ReplyDeleteClickListener(
    private val item: Ref.ObjectRef<Selector>,
    private val adapter: InvitationReplyAdapter,
    private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogFactory()
            .createDismissDialog(R.layout.alert_invitation_reply_list_del_check) {
                val b = Ref.ObjectRef<Dialog>()
                b.element = it

                val screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                val p = LinearLayout.LayoutParams((screenWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                val tvContainer = b.element.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_reply_list_check_msg)
                tvContainer.layoutParams = p

                b.element.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_reply_list_check_del ).setOnClickListener {
                    b.element.dismiss()
                    // The Selector's footer is the id passed to the hook.
                    adapter.onDeleteAction(item.element.footer) { result ->
                        if (result) {
                            ToastTools.helper.showToast("刪除完成。")
                            // Only rows with a non-empty subtitle count toward adapter.count.
                            // Example: count 3 becomes 2, and {count} in the template becomes "2";
                            // at 0 or below the text is emptied.
                            if (item.element.subtitle != "") {
                                adapter.count -= 1
                                if (adapter.count <= 0)
                                    adapter.addressText = ""
                                else
                                    adapter.addressText = adapter.countTemplate.replace("{count}", adapter.count.toString())
                            }
                            // remove drops the first element equal to the Selector, not the
                            // element at the bound position.
                            adapter.items.remove(item.element)
                            adapter.notifyDataSetChanged()
                            adapter.onChangedAction()
                        } else {
                            ToastTools.helper.showToast("刪除失敗，請重新操作！")
                        }
                    }
                }
                b.element.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_reply_list_check_cancel).setOnClickListener  {
                    b.element.dismiss()
                }
            }.show()
    }
}
