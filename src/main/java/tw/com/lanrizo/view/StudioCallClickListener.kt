/*
 * Two click listeners log a click event, then either show a toast when the studio's contact string
 * is empty or open a call dialog built from it. The contact is split on commas: two parts show as
 * number plus extension, any other count shows only the first part. Inside the dialog's setup
 * block the message view is set to 80% of the saved screen width and the dial and cancel buttons
 * are wired, and only after that is show() called.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import android.view.ViewGroup

/**
 * The contact is read from the Ref on each click, so a value put there after construction is still
 * used.
 */
internal class StudioCallClickListener(val phoneRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(view: View?)
    {
        ServerApi.logClickEvent("like_piclist_bpic", "call_studio") {}
        // The empty check returns early, so the dialog never sees an empty string and phones[0]
        // always exists.
        if(phoneRef.element == "")
        {
            ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
            return
        }
        DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2){dialog ->
            // Contact info is either "number" or "number,extension"
            val phones:List<String> = phoneRef.element.split(",")
            val optionLayoutParamWeight = 0.0f
            // toInt throws NumberFormatException if the stored setting is not an integer string.
            val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
            // For example, widthPixels 1080 gives a width of (0.8*1080).toInt() = 864 pixels.
            val optionLayoutParamWidth = (0.8*widthPixels).toInt()
            val optionLayoutParamHeight = LinearLayout.LayoutParams.WRAP_CONTENT
            val optionlayoutparam =
                LinearLayout.LayoutParams(
                    optionLayoutParamWidth,
                    optionLayoutParamHeight,
                    optionLayoutParamWeight
                )
            val resourceId = ResourceIds.ViewIds.tv_studio_call_msg
            val tv_studio_call_msg = dialog.findViewById<TextView>(resourceId)
            tv_studio_call_msg.layoutParams = optionlayoutparam

            if(phones.size == 2)
            {
                dialog.findViewById<TextView>(resourceId).text = phones[0] + " 轉 "+ phones[1]
                // append keeps the "A 轉 B" line and adds the extension hint under it.
                dialog.findViewById<TextView>(resourceId).append("\n接通後請撥分機 " + phones[1])
            }
            else
            {
                dialog.findViewById<TextView>(resourceId).text = phones[0]
            }

            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_to_call)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(item: View?)
                    {
                        ServerApi.logClickEvent("like_piclist_bpic", "to_call_studio"){}
                        // Only the first part is dialed; the user keys in the extension after the
                        // call connects.
                        Navigator.dialPhone(
                            phones[0]
                        )
                    }

                })
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel)
                .setOnClickListener(object :View.OnClickListener{
                    override fun onClick(item: View?)
                    {
                        dialog.dismiss()
                    }

                })


        }.show()
    }
}

/**
 * Does the same as StudioCallClickListener, but holds the contact as a plain string and logs under
 * "like_home_piclist_bpic".
 */
internal
class LikeHomeStudioCallClickListener(private val phone: String)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		// The event is logged before the empty check, so clicks with no contact are counted as
		// well.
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

					val sw = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

					val params = LinearLayout.LayoutParams((sw * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)

					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).layoutParams = params

					if (parts.size == 2)
					{
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							parts[0] + " 轉 " + parts[1]
						// This second assignment replaces the "A 轉 B" text, so only the extension
						// line stays in the view.
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							"接通後請撥分機 " + parts[1]
					}
					else
					{
						dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text =
							parts[0]
					}

					// Receives the full split list, not only the number.
					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_to_call)
						.setOnClickListener(ToCallClickListener(parts))

					dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel)
						.setOnClickListener(CancelClickListener(dialog))
				}

			// The setup lambda is given to createDismissDialog, and the dialog is shown only in
			// this non-empty branch.
			dialog.show()
		}
	}
}
