package tw.com.lanrizo.util

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * A request that could not reach the server: shows the no-network dialog once (system/noNetwork
 * is "1" while it is up) and hands the caller the reply, which handleResponse marks networkError.
 */
internal class ApiHandler(
    private val module: String,
    private val action: String,
    private val data: HashMap<String, String>,
    private val duration: Long,
    private val jsonObject: JSONObject,
    private val callback: (JSONObject) -> Unit,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        PreferenceStore.saveSetting("system", "noNetwork", "1")
        DialogFactory().createDismissDialog(R.layout.alert_network_error_v2) {
            val dialogRef = Ref.ObjectRef<Dialog>()
            dialogRef.element = it
            it.findViewById<TextView>(ViewIds.text_network_error_msg).text =
                ApiTools.activity.applicationContext.getString(R.string.toast_network_error)
            it.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(NoNetworkCloseListener(dialogRef))
            it.findViewById<TextView>(ViewIds.tv_go).setOnClickListener(NoNetworkSettingsListener)
            it.findViewById<TextView>(ViewIds.tv_retry).setOnClickListener {
                // Sends the same call again, then closes the dialog
                PreferenceStore.saveSetting("system", "noNetwork", "0")
                ApiTools.sendRequest(module, action, data, duration, callback)
                dialogRef.element.dismiss()
            }
        }.show()
        ApiTools.handleResponse(jsonObject, StringBuilder(), callback = callback)
    }
}
