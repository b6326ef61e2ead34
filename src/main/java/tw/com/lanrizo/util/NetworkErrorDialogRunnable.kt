/*
 * Shows a network-error dialog whose buttons cancel, retry the upload, or open wireless settings.
 * Retry resends the same url, path, params, files and timeout held by this runnable, then tags the
 * response before handing it on.
 */
package tw.com.lanrizo.util

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds

internal class NetworkErrorDialogRunnable(
    private val url: String,
    private val path: String,
    private val requestParams: HashMap<String, String>,
    private val files: ArrayList<File>,
    private val timeout: Long,
    private val result: Ref.ObjectRef<JSONObject>,
    private val callback: (JSONObject) -> Unit
) : Runnable {
    override fun run() {
        DialogFactory()
                .createDismissDialog(R.layout.alert_network_error_v2) {
                    // The dialog is wrapped in a reference so the cancel and retry handlers can
                    // dismiss it later.
                    val dialogRef = Ref.ObjectRef<Dialog>()
                    dialogRef.element = it
                    // Message width is 80% of the stored screen width, e.g. 1080 pixels gives 864;
                    // toInt throws if the stored value is not an integer.
                    val width = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble() * 0.8
                    with(dialogRef.element){
                        this.findViewById<TextView>(ViewIds.text_network_error_msg).layoutParams = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                        this.findViewById<TextView>(ViewIds.text_network_error_msg).text = ApiTools.activity.applicationContext.getString(R.string.toast_network_error)
                        this.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(DismissDialogClickListener(dialogRef))
                        this.findViewById<TextView>(ViewIds.tv_retry).setOnClickListener {
                            // The response is stored in the shared result and marked with retry 1,
                            // then handled with an empty StringBuilder before the callback
                            // receives it.
                            ApiTools.uploadRequest(url, path, requestParams, files, timeout, callback = {
                                result.element = it
                                result.element.put("retry", 1)
                                ApiTools.handleResponse(result.element, StringBuilder()) { callback(result.element) }
                            })
                            dialogRef.element.dismiss()
                        }
                        this.findViewById<TextView>(ViewIds.tv_go).setOnClickListener(WirelessSettingsListener)
                    }

                }
                .show()
    }
}
