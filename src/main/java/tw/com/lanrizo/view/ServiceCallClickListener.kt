/*
 * Logs a studio_service to_call_studio click event, then dials the first number in the list the
 * shared Ref holds; an empty list throws.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.Navigator

class ServiceCallClickListener(private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ServerApi.logClickEvent("studio_service", "to_call_studio", ServiceNoOpN2)
        // dial the first of the studio's phone numbers
        Navigator.dialPhone((ref.element as List<String>).get(0))
    }
}
