package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

internal
/**
 * Dismisses the dialog it was built with and ignores the clicked view.
 */
class CancelClickListener(private val dialog: Dialog)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		dialog.dismiss()
	}
}
