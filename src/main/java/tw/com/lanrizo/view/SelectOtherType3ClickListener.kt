/*
 * Makes the third of four option labels in a dialog the selected one. The dialog's key view holds
 * the current choice as text and is the only state shared with the listeners for the other
 * options. A change marks label three with the primary border and color, grays the other three,
 * and sets the key to "3".
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat

/**
 * Keeps just the dialog; each click repeats every view lookup.
 */
internal class SelectOtherType3ClickListener(private val dialog: Dialog) : View.OnClickListener {
    /**
     * Every lookup is cast to TextView, so a missing id throws; colors come from the current
     * activity's application context.
     */
    override fun onClick(v: View?) {
      // Nothing happens while the key already reads "3"; for example, from key "4" a tap
      // highlights label three, grays the rest, and writes "3".
      if ((dialog.findViewById(R.id.tv_budget_add_other_type_key) as TextView).text.toString() != "3") {
          (dialog.findViewById(R.id.tv_budget_add_other_type3) as TextView).setBackgroundResource(R.drawable.border_primary_add_6dp)
          (dialog.findViewById(R.id.tv_budget_add_other_type2) as TextView).setBackgroundResource(R.drawable.border_e7eaef_6dp)
          (dialog.findViewById(R.id.tv_budget_add_other_type1) as TextView).setBackgroundResource(R.drawable.border_e7eaef_6dp)
          (dialog.findViewById(R.id.tv_budget_add_other_type4) as TextView).setBackgroundResource(R.drawable.border_e7eaef_6dp)
          (dialog.findViewById(R.id.tv_budget_add_other_type3) as TextView).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.primary500))
          (dialog.findViewById(R.id.tv_budget_add_other_type2) as TextView).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.solid_gray500))
          (dialog.findViewById(R.id.tv_budget_add_other_type1) as TextView).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.solid_gray500))
          (dialog.findViewById(R.id.tv_budget_add_other_type4) as TextView).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.solid_gray500))
          (dialog.findViewById(R.id.tv_budget_add_other_type_key) as TextView).text = "3"
      }
    }
}
