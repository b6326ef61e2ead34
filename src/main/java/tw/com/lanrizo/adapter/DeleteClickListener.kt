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

/**
 * Shows a confirmation dialog. On success it removes the index captured when the row was bound.
 */
class DeleteClickListener(
    private val item: Choice,
    private val adapter: BlessingListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = DialogFactory().createDismissDialog(R.layout.alert_invitation_blessing_list_del_check) { dialog ->
            val width = PreferenceStore.loadSetting("setting", "widthPixels")!!.toInt()
            // The message spans 80% of the screen width, so 1080 px gives 864 px.
            val clLp = LinearLayout.LayoutParams((0.8 * width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
            val tvCheckMsg = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_blessing_list_check_msg)
            tvCheckMsg.setLayoutParams(clLp)

            val tvCheckDel = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_blessing_list_check_del)
            tvCheckDel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialog closes before the delete request, so the result toast appears
                    // without it.
                    dialog.dismiss()
                    adapter.onConfirm(item.getHint()) {
                        success ->
                        if (success) {
                            ToastTools.helper.showToast("刪除完成。")
                            // The list changes only on success; a failure leaves the items
                            // untouched.
                            adapter.items.removeAt(position)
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
