/*
 * Provides the dial listeners for the call dialog; each one logs a click event and then dials the
 * first part, which is the number without any extension. The class reads the list through a Ref
 * holder when clicked, while PartsToCallClickListener takes a plain list and logs under a
 * different tag.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class ToCallClickListener(
    private val items: Ref.ObjectRef<List<String>>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ServerApi.logClickEvent("pic_bpic", "to_call_studio", CallStudioNoopAction)
        Navigator.dialPhone(items.element[0])
    }
}

/** PartsToCallClickListener under the name its callers use. */
internal fun ToCallClickListener(parts: List<String>) = PartsToCallClickListener(parts)

internal
class PartsToCallClickListener(private val parts: List<String>)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		ServerApi.logClickEvent("like_home_piclist_bpic", "to_call_studio", ToCallLogAction)

		Navigator.dialPhone(parts[0])
	}
}
