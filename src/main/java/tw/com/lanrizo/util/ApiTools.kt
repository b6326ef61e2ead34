/*
 * Helpers for API requests, reply classification, image loading and opening links, all held in one
 * companion object that keeps the current activity and a Handler. Requests are wrapped in task
 * runnables and posted to that Handler after the caller's delay, with the reply carried in a
 * JSONObject. handleResponse turns a reply's httpCode and status into a postDataCode and posts the
 * callback back through the same Handler. A non-success status is also written to a Firestore
 * collection. init must run first, because activity and apiHost start as placeholders.
 */
package tw.com.lanrizo.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Codes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.image.RoundTransformation
import tw.com.lanrizo.view.ViewUrlOpenActivity

class ApiTools {
    companion object {
        /**
         * Empty until init copies R.string.api_host into it.
         */
        var apiHost : String = ""
        var connectTimeout : Long = 20
            private set
        var readTimeout : Long = 20
            private set
        var writeTimeout : Long = 20
            private set
        var contentType : String = "text/html; charset=utf-8"
            private set

        /**
         * A bare placeholder until init replaces it; openLink, openImage, loadImage and the
         * failure log all use whichever activity was set last.
         */
        var activity: AppCompatActivity = AppCompatActivity()
        private val state : ApiState = ApiState()
        /**
         * A Handler built with no Looper binds to the Looper of the thread that first touches this
         * companion, so every runnable posted here runs on that thread.
         */
        val mainHandler : Handler = Handler()

        /**
         * Call this from each activity that will issue requests or open links, so that later calls
         * use that activity.
         */
        fun init(act: AppCompatActivity) {
            activity = act
            apiHost = activity.applicationContext.getString(R.string.api_host)
        }

        /**
         * Marks the reply with httpCode 0, the value handleResponse maps to networkError, and
         * hands it to an ApiHandler on the main Looper; nothing is sent if the noNetwork setting
         * is "1".
         */
        internal fun dispatchRequest(module: String, action: String, data: HashMap<String, String>, duration: Long, jsonObject: JSONObject, callback: ((JSONObject) -> Unit)) {
            DebugLog.logDebugTagged("網路無法使用")

            if (!PreferenceStore.loadSetting("system", "noNetwork").equals("1")) {
                jsonObject.put("httpCode", 0)
                ApiHandler(module, action, data, duration, jsonObject, callback, Looper.getMainLooper()).sendEmptyMessage(0)
            }
        }

        /**
         * duration is a delay in milliseconds before the request task runs; the same JSONObject
         * goes into the task through a Ref holder.
         */
        fun sendRequest(module: String, action: String, data: HashMap<String, String> = hashMapOf(), duration: Long = 0, callback: ((JSONObject) -> Unit)) {
            val runnable: Runnable
            var jsonObject = JSONObject()
            if (!NetworkUtil().isNetworkAvailable()) {
                DebugLog.logDebugTagged("網路無法使用")

                // With the noNetwork setting at "1", an offline call never reaches the callback.
                if (!PreferenceStore.loadSetting("system", "noNetwork").equals("1")) {
                    dispatchRequest(module, action, data, duration, jsonObject, { c -> callback(c) })
                }
            } else {
                runnable = ApiRequestTask(module, action, data, ref(jsonObject), callback, duration)
                mainHandler.postDelayed(runnable, duration)
            }
        }

        /**
         * Like sendRequest but also carries files; offline it always posts a
         * NetworkErrorDialogRunnable at once, with no noNetwork check and no delay.
         */
        fun uploadRequest(module: String, action: String, data: HashMap<String, String> = hashMapOf(), fileData: ArrayList<File> = arrayListOf(), duration: Long = 0, callback: ((JSONObject) -> Unit)) {
            val runnable: Runnable
            val jsonObject = JSONObject()
            if (!NetworkUtil().isNetworkAvailable()) {
                DebugLog.logDebugTagged("網路無法使用")
                jsonObject.put("httpCode", 0)
                runnable = NetworkErrorDialogRunnable(module, action, data, fileData, duration, ref(jsonObject), callback)
                mainHandler.post(runnable)
            } else {
                runnable = PostRequestTask(data, module, action, fileData, ref(jsonObject), callback, duration)
                mainHandler.postDelayed(runnable, duration)
            }
        }

        // The request tasks write their reply into a shared holder
        private fun ref(jsonObject: JSONObject) = Ref.ObjectRef<JSONObject>().apply { element = jsonObject }

        /**
         * Example: httpCode 404 gives clientError and 503 gives serverError. A missing httpCode
         * reads as 0 through optInt and gives networkError. Codes such as 250 or 600 fall through
         * to unknownError.
         */
        fun handleResponse(jsonObject: JSONObject, request: StringBuilder, apiHost: String = "", callback: ((JSONObject) -> Unit)) {
            var postDataCode: Int

            val status = jsonObject.optInt("httpCode")
            if (status in 200..226) {
                DebugLog.logDebugTagged("2xx成功："+status)
                // For 2xx and 3xx the HTTP code alone is not enough; the body's status and data
                // decide the result.
                postDataCode = resolveResultCode(jsonObject, request, apiHost)
            } else if (status in 300..308) {
                DebugLog.logDebugTagged("3xx重新導向："+status)
                postDataCode = resolveResultCode(jsonObject, request, apiHost)
            } else if (status in 400..494) {
                DebugLog.logDebugTagged("4xx用戶端錯誤："+status)
                postDataCode = ApiCodes.PostDataCodes.clientError()
            } else if (status in 500..511) {
                DebugLog.logDebugTagged("5xx 伺服器錯誤："+status)
                postDataCode = ApiCodes.PostDataCodes.serverError()
            } else {
                postDataCode = if (status == 0) {
                    DebugLog.logDebugTagged("network error："+status)
                    ApiCodes.PostDataCodes.networkError()
                } else {
                    ApiCodes.PostDataCodes.unknownError()
                }
            }

            // The code is stored on the same JSONObject, so the callback gets the reply and its
            // classification together.
            jsonObject.put("postDataCode", postDataCode)
            mainHandler.post(VersionInfoTask(callback, jsonObject))
        }

        @Throws(JSONException::class)
        fun resolveResultCode(jsonObject: JSONObject, request: StringBuilder, apiHost: String): Int {
            var postDataCode: Int

            var status: String = jsonObject.optString("status")

            postDataCode = ApiCodes.PostDataCodes.success()
            if (status == "success") {
                var data = jsonObject.optString("data")
                var isList: Boolean = jsonObject.optBoolean("is_list")

                // The string checks come before parsing, so an empty array or a null data field
                // counts as noData rather than failing in JSONObject.
                if (data == "[]" || data == "null" || data == "") {
                    postDataCode = ApiCodes.PostDataCodes.noData()
                } else {
                    val dataObj = JSONObject(data)
                    if (data == ""||dataObj.length() == 0) {
                        postDataCode = ApiCodes.PostDataCodes.noData()
                    }
                    // For lists, an item string of "[]", "null" or "", or an item that parses to
                    // an empty object, means noData; a non-empty array stays success.
                    if (isList) {
                        val listItemStr = dataObj.optString("item")
                        if (listItemStr == "[]" || listItemStr == "null" || listItemStr == "") {
                            postDataCode = ApiCodes.PostDataCodes.noData()
                        } else {
                            val listItem = JSONTokener(listItemStr).nextValue()
                            if (listItemStr == ""||(listItem is JSONObject && listItem.length() == 0)) {
                                postDataCode = ApiCodes.PostDataCodes.noData()
                            }
                        }
                    } else {
                        // Outside lists, a missing item reads as "" through optString and keeps
                        // success; only "[]" or "null" give noData.
                        val listItemStr = dataObj.optString("item")
                        if (listItemStr == "[]" || listItemStr == "null") {
                            postDataCode = ApiCodes.PostDataCodes.noData()
                        }
                    }
                }
            } else {
                postDataCode = ApiCodes.PostDataCodes.failure();

                val performanceData = HashMap<String, Any>()

                performanceData["status"] = status
                // The request is read as a query string. Example: "module=user&action=login&id=5"
                // gives module "user" and action "login"; other pairs are skipped.
                val apiInfo: List<String> = request.toString().split("&")
                var module = ""
                var action = ""
                for (s in apiInfo) {
                    val parameter: List<String> = s.split("=")
                    if (parameter[0] == "module") {
                        module = parameter[1]
                    }
                    if (parameter[0] == "action") {
                        action = parameter[1]
                    }
                }
                performanceData["apiHost"] = apiHost
                performanceData["module"] = module
                performanceData["action"] = action
                performanceData["request"] = request.toString()
                performanceData["response"] = jsonObject.toString()
                performanceData["act"] = activity.toString()
                // Both branches produce the same pattern, with java.time used from API 26 on.
                performanceData["time"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))
                } else {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
                }
                performanceData["isTest"] = DebugLog.isDebugEnabled()

                try {
                    var firestoreDb = FirebaseFirestore.getInstance()
                    // The collection name includes the app version, so each version logs
                    // separately. Firestore's add is asynchronous, so this try only catches errors
                    // raised while starting the write.
                    firestoreDb.collection("android_v"+DeviceInfo.versionName+"_API_ERROR_LOG").add(performanceData)
                } catch (e: Exception) {
                    // a failed error log upload is ignored
                }
            }
            return postDataCode
        }

        // Loads the bitmap on a background thread and hands it to the callback on the main thread
        fun loadImage(url: String, type: Int = Codes.firstCode, width: Int = 0, height: Int = 0, cropFromCenter: Boolean = true, callback: ((Bitmap?) -> Unit)) {
            val runnable = Runnable {
                // Picasso's get() loads synchronously and may not run on the main thread, so the
                // work moves to a new thread.
                thread(start = true) {
                    var bitmap: Bitmap? = null
                    try {
                        // firstCode applies RoundTransformation(1) and ignores the size arguments.
                        if (type == Codes.firstCode) {
                            bitmap = Picasso.with(activity?.applicationContext).load(url).transform(RoundTransformation(1)).get()
                        } else if (type == Codes.secondCode) {
                            // cropFromCenter chooses centerCrop, which fills the box and trims,
                            // over centerInside, which fits the whole image.
                            if (cropFromCenter) {
                                if (width == 0) {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).get()
                                } else {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).resize(width, width).centerCrop().get()
                                }
                            } else {
                                if (width == 0) {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).get()
                                } else {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).resize(width, width).centerInside().get()
                                }
                            }
                        } else if (type == Codes.thirdCode) {
                            if (cropFromCenter) {
                                if (width != 0 && height != 0) {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).resize(width, height).centerCrop().get()
                                } else {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).get()
                                }
                            } else {
                                if (width != 0 && height != 0) {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).resize(width, height).centerInside().get()
                                } else {
                                    bitmap = Picasso.with(activity?.applicationContext).load(url).get()
                                }
                            }
                        } else {
                            bitmap = Picasso.with(activity?.applicationContext).load(url).get()
                        }
                    } catch (e: Exception) {
                        DebugLog.logDebug(e.toString())
                    }

                    // Posting back to mainHandler runs the callback on that Handler's thread
                    // instead of this worker thread.
                    postBitmap(bitmap) { c -> callback(bitmap) }
                }
            }
            mainHandler.postDelayed(runnable, 0)
        }

        fun postBitmap(bitmap: Bitmap?, callback: ((Bitmap?) -> Unit)) {
            mainHandler.post(BitmapCallbackTask(callback, bitmap))
        }

        /**
         * An empty title is replaced by the link itself.
         */
        fun openLink(link: String, title: String = "", isWeb: Boolean = false) {
            var tempTitle = title
            if (tempTitle == "") {
                tempTitle = link
            }

            // Outside the app, the link opens through ACTION_VIEW. Any exception, such as no app
            // handling the URI, is logged, and the event is not tracked because tracking comes
            // after startActivity.
            if (!isWeb) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    // NEW_TASK allows the start to work even when the call comes through the
                    // application context; SINGLE_TOP reuses a matching activity already on top.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    activity.startActivity(intent)
                    EventTracker.track(UserSession.openLinkEvent())
                } catch (e: Exception) {
                    DebugLog.logDebug(e.toString())
                }
            } else {
                // In-app viewing passes link, title and type "link" as extras. Nothing here
                // catches a failed start.
                val intent = Intent(activity.getApplicationContext(), ViewUrlOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("link", link)
                bundle.putString("title", tempTitle)
                bundle.putString("type", "link")
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(UserSession.openLinkEvent())
            }
        }

        /**
         * Works like openLink with type "image", but the in-app branch always passes an empty
         * title.
         */
        fun openImage(link: String, title: String, isWeb: Boolean) {
            if (title == "") {
                val tempTitle = ""
            }

            if (!isWeb) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    activity.startActivity(intent)
                    EventTracker.track(UserSession.openImageEvent())
                } catch (e: ActivityNotFoundException) {
                    DebugLog.logDebug(e.toString())
                }
            } else {
                val intent = Intent(activity.getApplicationContext(), ViewUrlOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("link", link)
                bundle.putString("title", "")
                bundle.putString("type", "image")
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(UserSession.openImageEvent())
            }
        }
    }
}
