package tw.com.lanrizo.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

internal
class StudioCallClickListener(private val phone: String)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		ServerApi.logClickEvent("like_home_piclist_bpic", "call_studio", StudioCallEmptyAction)

		if (phone == "")
		{
			ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
		}
		else
		{
			val dialog =
				DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog ->
					// the content
					val parts = phone.split(",")

					// toInt() throws if the stored width is missing or not numeric.
					val sw = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

					// Message width is 80% of the screen, so 1080 px gives 864.
					val params = LinearLayout.LayoutParams((sw * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)

					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).layoutParams = params

					// Three or more parts also take the else branch and show only parts[0].
					if (parts.size == 2)
					{
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							parts[0] + " 轉 " + parts[1]
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							"接通後請撥分機 " + parts[1]
					}
					else
					{
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							parts[0]
					}

					// The listener gets every part, though it dials only the first.
					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_to_call)
						.setOnClickListener(ToCallClickListener(parts))

					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel)
						.setOnClickListener(CancelClickListener(dialog))
				}

			dialog.show()
		}
	}
}
