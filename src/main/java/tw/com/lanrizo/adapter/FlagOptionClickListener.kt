/*
 * Handles a tap on an option in a row's first column. It copies the tapped TextView's text into
 * the reservation description field and keeps the view's tag as the chosen option key in the
 * shared flag Ref.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

// 第一欄預約子選項的監聽器：填入說明並記下選項代碼
class FlagOptionClickListener(private val dialog: Ref.ObjectRef<Dialog>, private val flag: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.element.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri).apply {
            setText((v as TextView).text)
            flag.element = v.tag.toString()
        }
    }
}
