/*
 * Sends a multipart POST to ApiTools.apiHost on a background thread and routes the JSON reply by
 * the httpCode the task writes into it. The task first adds device, version and stored login
 * fields to the caller's params, then runs the call. It stores the parsed reply, or an httpCode of
 * 0 on failure, in the shared response reference and always ends in dispatch. Codes 200..226 pass
 * through ApiTools.handleResponse and then onResponse, 300..308 pass through handleResponse
 * straight to the callback, and any other code shows a retry dialog on the main looper. The params
 * map is changed in place and passed again on a retry.
 */
package tw.com.lanrizo.util

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * Sends [params] and [files] as a multipart request on a new thread and
 * hands the JSON response to [callback]. A response whose HTTP code lies
 * outside 200..226 and 300..308 shows a retry dialog instead.
 */
class PostRequestTask(
    private val params: HashMap<String, String>,
    private val module: String,
    private val action: String,
    private val files: java.util.ArrayList<File>,
    private val response: Ref.ObjectRef<JSONObject>,
    private val callback: (JSONObject) -> Unit,
    private val timeout: Long,
) : Runnable {

    override fun run() {
        // run returns at once, because the request and all of its handling happen on the new
        // thread.
        kotlin.concurrent.thread(start = true) { sendRequest() }
    }

    private fun sendRequest() {
        // These puts replace any entries of the same name that the caller placed in params,
        // because the caller's map is changed in place.
        params["module"] = module
        params["action"] = action
        params["sv"] = DeviceInfo.postServer
        params["ver_code"] = DeviceInfo.versionCode.toString()
        params["ver_name"] = DeviceInfo.versionName
        params["android_id"] = DeviceInfo.androidId
        params["device_name"] = DeviceInfo.deviceInfo
        params["target_device_id"] =
            PreferenceStore.loadSetting("setting", "target_device_id")

        // Each optional login field is sent only when its stored value is not empty; for example,
        // an empty "mick" leaves that key out of the request entirely.
        if (PreferenceStore.loadSetting("login_data", "mick") != "") {
            params["mick"] = PreferenceStore.loadSetting("login_data", "mick")
        }
        if (PreferenceStore.loadSetting("login_data", "m_id_encode") != "") {
            params["connect_id"] = PreferenceStore.loadSetting("login_data", "m_id_encode")
        }
        if (PreferenceStore.loadSetting("agents_info", "aidck") != "") {
            params["aidck"] = PreferenceStore.loadSetting("agents_info", "aidck")
        }
        DebugLog.logRequest(params)

        // Build the multipart body and a "&k=v&k2=v2" line for the test-mode log.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val logLine = StringBuilder()
        for ((key, value) in params) {
            builder.addFormDataPart(key, value)
            logLine.append("&$key=$value")
        }
        // Only files that exist are counted, so part names run image_1, image_2 and so on without
        // gaps. For example, three files whose second is missing give image_1, image_2 and a
        // filesize of 2.
        var fileCounter = 0
        for (file in files) {
            if (file.exists()) {
                fileCounter++
                val fileName = "image_$fileCounter"
                builder.addFormDataPart(
                    fileName,
                    URLEncoder.encode(file.name, "utf-8"),
                    RequestBody.create(MediaType.parse("image/png"), file)
                )
            }
        }
        // filesize is the number of image parts attached; it is 0 when files is empty or none of
        // them exist.
        builder.addFormDataPart("filesize", fileCounter.toString())
        logLine.append("&filesize=$fileCounter")
        DebugLog.logWebSocket("testLink:${ApiTools.apiHost}/?testMode=1$logLine")

        // The timeouts come from ApiTools; this task's timeout field is only passed on when the
        // user retries.
        val client = OkHttpClient.Builder()
            .connectTimeout(ApiTools.connectTimeout, TimeUnit.SECONDS)
            .readTimeout(ApiTools.readTimeout, TimeUnit.SECONDS)
            .writeTimeout(ApiTools.writeTimeout, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(ApiTools.apiHost)
            .removeHeader("User-Agent")
            .addHeader("User-Agent", DeviceInfo.userAgent)
            .post(builder.build())
            .header("Authorization", "Client-ID ...")
            .build()
        val call = client.newCall(request)

        try {
            val responseBody = call.execute()
            var responseText: String? = null
            val body = responseBody.body()
            if (body != null) {
                responseText = body.string()
            }
            DebugLog.logSourceResponse(responseText)

            response.element = JSONObject(responseText)
            // httpCode is written into the parsed body itself, so later steps read the status from
            // the same object they hand to the callback.
            response.element.put("httpCode", responseBody.code())
        } catch (e: JSONException) {
            DebugLog.logDebug(e.toString())
            // On failure, httpCode 0 is written to whatever object response already holds. Because
            // 0 lies outside both handled ranges, dispatch shows the retry dialog.
            response.element.put("httpCode", 0)
        } catch (e: SocketException) {
            DebugLog.logDebug(e.toString())
            response.element.put("httpCode", 0)
        } catch (e: SocketTimeoutException) {
            DebugLog.logDebug(e.toString())
            response.element.put("httpCode", 0)
        } catch (e: IOException) {
            DebugLog.logDebug(e.toString())
            response.element.put("httpCode", 0)
        } finally {
            // Placing dispatch in finally makes it run exactly once, whether the call succeeded or
            // failed.
            dispatch(logLine)
        }
    }

    private fun dispatch(logLine: StringBuilder) {
        DebugLog.logJsonResponse(response.element)
        // optInt yields 0 when httpCode is absent, which sends the flow to the retry dialog.
        val httpCode = response.element.optInt("httpCode")
        // For example, 200 goes through handleResponse and then onResponse, 302 goes through
        // handleResponse to the callback, and 404 or 0 opens the retry dialog.
        if (httpCode in 200..226) {
            ApiTools.handleResponse(response.element, logLine) {
                onResponse(logLine)
            }
        } else if (httpCode in 300..308) {
            ApiTools.handleResponse(response.element, logLine) {
                callback(response.element)
            }
        } else {
            // The Handler is bound to the main looper because this method runs on the request
            // thread and the dialog must be shown from the main thread.
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    showRetryDialog(logLine)
                }
            }.sendEmptyMessage(0)
        }
    }

    private fun onResponse(logLine: StringBuilder) {
        // A "mick_error" status clears the whole login_data group before the callback runs. Only
        // business/works_items then goes back through handleResponse; every other module and
        // action posts the callback to the main thread.
        if (response.element.optString("status") == "mick_error") {
            PreferenceStore.clearSettings("login_data")
            if (module == "business" && action == "works_items") {
                ApiTools.handleResponse(response.element, logLine) {
                    callback(response.element)
                }
            } else {
                postToMain()
            }
        } else {
            postToMain()
        }
    }

    private fun postToMain() {
        // Posting through mainHandler makes the callback run on the main thread rather than the
        // request thread.
        ApiTools.mainHandler.post { callback(response.element) }
    }

    /** Shows the cancel/retry dialog; retry sends the same request again. */
    private fun showRetryDialog(logLine: StringBuilder) {
        val dismissDialog = DialogFactory()
        dismissDialog.createDismissDialog(R.layout.alert_retry) { dialog ->
            val dialogRef = Ref.ObjectRef<Dialog>()
            dialogRef.element = dialog
            val textRetryMsg =
                dialog.findViewById<TextView>(ViewIds.text_retry_msg_by_alertRetry)
            val context = ApiTools.activity.applicationContext
            textRetryMsg.text = context.getString(R.string.toast_api_error)

            val tvCancel = dialog.findViewById<TextView>(ViewIds.tv_cancel_by_alertRetry)
            tvCancel.setOnClickListener(DismissDialogListener(dialogRef))

            val tvRetry = dialog.findViewById<TextView>(ViewIds.tv_retry_by_alertRetry)
            // Retry passes the same module, action, params, files and timeout to
            // ApiTools.uploadRequest, so the resend carries the fields already added to params.
            tvRetry.setOnClickListener {
                // The retry's callback stores the retry's response in this task's response, sets
                // "retry" to 1 on it and passes it through handleResponse.
                ApiTools.uploadRequest(module, action, params, files, timeout) {
                    response.element = it
                    response.element.put("retry", 1)
                    ApiTools.handleResponse(response.element, logLine) {
                        callback(response.element)
                    }
                }
                // The dialog is dismissed right after the retry is started, without waiting for
                // the retry's reply.
                dialogRef.element.dismiss()
            }
        }.show()
    }
}
