package tw.com.lanrizo.view

import android.view.View

import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal
class ToCallClickListener(private val parts: List<String>)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		ServerApi.logClickEvent("like_home_piclist_bpic", "to_call_studio", ToCallLogAction)

		// Only the part before the first comma is dialled; any extension is left out.
		Navigator.dialPhone(parts[0])
	}
}
