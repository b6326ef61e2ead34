/*
 * Sends one form-encoded POST to the API endpoint named by a module and action, then routes the
 * parsed JSON reply. run() starts a background thread that calls apiCall(). apiCall() adds device
 * and stored login fields to the caller's params map, builds an OkHttp request and blocks on
 * execute(). The reply gets httpCode, module and action keys; on failure these go into the object
 * already held in the shared result reference. Its status and httpCode then decide whether to open
 * the maintenance screen, handle the session, hand the reply to the callback, or dispatch the same
 * request again through ApiTools.
 */
package tw.com.lanrizo.util

import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

internal class ApiRequestTask(
    private val module: String,
    private val action: String,
    private val params: HashMap<String, String>,
    private val result: Ref.ObjectRef<JSONObject>,
    private val callback: (JSONObject) -> Unit,
    private val timeout: Long
) : Runnable {
    /**
     * Returns at once: the blocking network call runs on a new thread, so whatever thread calls
     * run() is not held by execute().
     */
    override fun run() {
        thread(start = true) { this.apiCall() }
    }

    private fun apiCall() {
        // (1) Prepare
        var responseStr: String? = ""
        val apiHost = ApiTools.apiHost
        // For example, module "inc" and action "get" give apiHost followed by /api/inc-get.
        val url = "$apiHost/api/$module-$action"
        //插入sv版别到参数列表
        params["sv"] = DeviceInfo.postServer
        //插入版本号及版本名称到参数列表
        params["ver_code"] =
            DeviceInfo.versionCode.toString()
        // These writes go into the caller's HashMap itself, so a later retry sends the same map,
        // already carrying these fields.
        params["ver_name"] = DeviceInfo.versionName
        // Only the inc-get request leaves out connect_id and aidck; both branches add the same
        // device and mick fields, and each stored value is added only when it is not an empty
        // string.
        if (module == "inc" && action == "get") {
            //插入android id到参数列表
            params["android_id"] = DeviceInfo.androidId
            //插入手机型号到参数列表
            params["device_name"] = DeviceInfo.deviceInfo
            //插入目标装置编码到参数列表
            params["target_device_id"] = PreferenceStore.loadSetting("setting", "target_device_id")
            //插入mick到参数列表
            if (PreferenceStore.loadSetting("login_data", "mick") != "") {
                params["mick"] = PreferenceStore.loadSetting("login_data", "mick")
            }
        } else {
            //插入android id到参数列表
            params["android_id"] = DeviceInfo.androidId
            //插入手机型号到参数列表
            params["device_name"] = DeviceInfo.deviceInfo
            if (module == "android" && action == "set_device") {
                // 无额外处理
            }
            //插入目标装置编码到参数列表
            params["target_device_id"] =
                PreferenceStore.loadSetting("setting", "target_device_id")
            //插入mick到参数列表
            if (PreferenceStore.loadSetting("login_data", "mick") != "") {
                params["mick"] = PreferenceStore.loadSetting("login_data", "mick")
            }
            //插入m_id_encode到参数列表
            if (PreferenceStore.loadSetting("login_data", "m_id_encode") != "") {
                // The stored m_id_encode value is sent under the key connect_id.
                params["connect_id"] = PreferenceStore.loadSetting("login_data", "m_id_encode")
            }
            //插入aidck到参数列表
            if (PreferenceStore.loadSetting("agents_info", "aidck") != "") {
                params["aidck"] = PreferenceStore.loadSetting("agents_info", "aidck")
            }
        }
        // (2) Build the request
        val formBody = okhttp3.FormBody.Builder()
        val appendParams = StringBuilder()
        for ((key, value) in params) {
            formBody.add(key, value)
            // This string only feeds the debug log line below, as a query-string form of the same
            // fields after testMode=1.
            appendParams.append("&$key=$value")
        }
        DebugLog.logWebSocket("[$module-$action]testLink:$url?testMode=1$appendParams")
        // (3) Send the request
        val client = OkHttpClient.Builder().connectTimeout(ApiTools.connectTimeout, TimeUnit.SECONDS)
            .readTimeout(ApiTools.readTimeout, TimeUnit.SECONDS)
            .writeTimeout(ApiTools.writeTimeout, TimeUnit.SECONDS).build()
        // The default User-Agent header is replaced with the device-specific one, and Content-Type
        // is set from ApiTools after the body is attached.
        val request = Request.Builder().url(url).removeHeader("User-Agent")
            .addHeader("User-Agent", DeviceInfo.userAgent)
            .post(formBody.build()).header("Content-Type", ApiTools.contentType).build()
        val call = client.newCall(request)
        // (4) Process the response
        try {
            val response = call.execute()
            // body() may be null, leaving responseStr null; the raw text is kept so the catch
            // block and the non-2xx branch can search it for the maintenance and 405 markers.
            responseStr = response.body()?.string()
            DebugLog.logSourceResponse("[$module-$action]:$responseStr")
            // The parsed reply replaces whatever object the shared reference held and is tagged
            // with the real HTTP status.
            result.element = JSONObject(responseStr).also {
                it.put("httpCode", response.code())
            }
        } catch (e: JSONException) {
            if (responseStr.toString().indexOf("很抱歉，工程師正在對網站進行維護，請稍後訪問。") != -1) {
                ApiTools.mainHandler.post { Navigator.openMaintenance("") }
            }
            if (responseStr.toString().indexOf("405 Method Not Allowed") != -1) {
                ApiTools.mainHandler.post { Navigator.openMaintenance("") }
            }
            DebugLog.logDebug(
                e.toString()
            )
            // On any failure the reply is not parsed, so httpCode 0 is written into the object the
            // reference already held, which sends the finally block to its last branch.
            result.element.put("httpCode", 0)
        } catch (e: SocketTimeoutException) {
            DebugLog.logDebug(
                e.toString()
            )
            result.element.put("httpCode", 0)
        } catch (e: Exception) {
            DebugLog.logDebug(
                e.toString()
            )
            result.element.put("httpCode", 0)
        } finally {
            // (5) Handle the result
            result.element.put("module", module)
            // Runs on success and failure alike, so every object reaching the callback carries
            // module and action.
            result.element.put("action", action)
            // A status of maintain overrides the HTTP code: the maintenance screen opens and the
            // callback is not called.
            if (result.element.optString("status") == "maintain") {
                ApiTools.mainHandler.post { Navigator.openMaintenance("") }
            } else {
                // Example: a 200 reply with status ok reaches the else case inside handleResponse,
                // and the callback is posted to the main handler; a timeout gives httpCode 0 and
                // falls to the last branch.
                when (result.element.optInt("httpCode")) {
                    in 200..226 -> {
                        //成功
                        ApiTools.handleResponse(result.element, appendParams, url) {
                            when (result.element.optString("status")) {
                                "input_error" -> {
                                    ToastTools.helper.showToast("資料輸入異常，請重新操作")
                                    ApiTools.activity.finish()
                                }

                                "device_empty" -> {
                                    // Clears the stored target device and all login data before
                                    // closing the activity, so the app no longer holds either.
                                    PreferenceStore.saveSetting("setting", "target_device_id", "")
                                    PreferenceStore.clearSettings("login_data")
                                    ToastTools.helper.showToast("裝置資訊已變更，請重新開啟APP")
                                    ApiTools.activity.finish()
                                }

                                "mick_error" -> {
                                    PreferenceStore.clearSettings("login_data")
                                    // Only business-works_items still reaches its callback after a
                                    // mick error, through a second handleResponse pass; every
                                    // other request posts LoginExpiredRunnable instead.
                                    if (module == "business" && action == "works_items") {
                                        ApiTools.handleResponse(result.element, appendParams, url) {
                                            callback(result.element)
                                        }
                                    } else {
                                        // login data is no longer valid
                                        ApiTools.mainHandler.post(LoginExpiredRunnable)
                                    }
                                }

                                else -> ApiTools.mainHandler.post { callback(result.element) }
                            }
                        }
                    }

                    in 300..308 -> {
                        // Redirect codes go straight through handleResponse to the callback,
                        // without the status checks of the success branch.
                        ApiTools.handleResponse(result.element, appendParams, url) {
                            callback(result.element)
                        }
                    }

                    else -> {
                        // For httpCode 0 or any code outside the two ranges, maintenance text or a
                        // 405 body opens the maintenance screen. Otherwise, unless a
                        // WorksItemsRetry reports busy, the same module, action, params and
                        // timeout are dispatched again with the callback passed on. Nothing is
                        // delivered when it is busy.
                        if (responseStr.toString().indexOf("很抱歉，工程師正在對網站進行維護，請稍後訪問。") != -1) {
                            ApiTools.mainHandler.post { Navigator.openMaintenance("") }
                        } else if (responseStr.toString().indexOf("405 Method Not Allowed") != -1) {
                            ApiTools.mainHandler.post { Navigator.openMaintenance("") }
                        } else if (!WorksItemsRetry().isBusy()) {
                            //其他
                            ApiTools.dispatchRequest(
                                module, action, params, timeout, result.element
                            ) {
                                callback(it)
                            }
                        }
                    }
                }
            }
        }
    }
}
