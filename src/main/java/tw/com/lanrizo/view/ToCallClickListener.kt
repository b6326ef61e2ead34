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
        // Dials only the number before any comma; the extension is never passed along.
        Navigator.dialPhone(items.element[0])
    }
}
