/*
 * Collects device and app facts once (identifiers, version, user agent, notification permission,
 * server setting) into companion fields that other code reads. Build and system-property fields
 * are set when the class loads, and the rest are filled by initialize, which must run before they
 * are read. The guid is persisted through PreferenceStore, so it stays the same across launches
 * once it has been created.
 */
package tw.com.lanrizo.util

import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import java.util.UUID

import tw.com.lanrizo.R

/**
 * 類別：util
 * 類別註解：電話基本資料類別
 */
class DeviceInfo {

    companion object {
        var activity = AppCompatActivity()
        /** 設備識別碼 **/
        var legacyId = ""
        var androidId = ""
        var guid = ""
        /** 設備訊息 **/
        var deviceInfo = "${android.os.Build.BRAND}|${android.os.Build.DEVICE}|${android.os.Build.MODEL}"
        /** SDK版本 **/
        private var sdkInt = android.os.Build.VERSION.SDK_INT
        /** 作業系統版本 **/
        var osRelease: String = android.os.Build.VERSION.RELEASE
        /**
         * A JVM system property, separate from osRelease, which is the Android release string.
         */
        var osVersion: String = System.getProperty("os.version")
        /** 製造商 **/
        private var manufacturer: String = android.os.Build.MANUFACTURER
        /** App Version Code **/
        var versionCode = 0
        /** App Version Name **/
        var versionName = ""
        /** UserAgent **/
        var userAgent = ""
        var extraInfo = ""
        /**
         * Holds "1" only until initialize replaces it with the R.string.post_sv resource.
         */
        var postServer = "1"
        /** 是否允許通知 **/
        var notificationEnabled = true

        val helper: Companion
            get() = this

        /**
         * The property versionName already has a JVM getter named getVersionName, so this function
         * needs another JVM name to avoid a clash; setExtraInfo below is renamed for the same
         * reason.
         */
        @JvmName("versionNameText")
        fun getVersionName(): String = versionName

        /** Whether the system lets the app post notifications (read when a screen binds). */
        fun isEnabled(): Boolean = notificationEnabled

        /** The push token, sent along as extra info. */
        @JvmName("extraInfoSet")
        fun setExtraInfo(token: String) {
            extraInfo = token
        }

        fun initialize(act: AppCompatActivity) {
            this.activity = act
            androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
            versionCode = activity.packageManager.getPackageInfo(act.packageName, 0).versionCode
            versionName = activity.packageManager.getPackageInfo(act.packageName, 0).versionName
            val device = PreferenceStore.loadSetting("appinfo", "guid")
            // A stored guid wins; otherwise one is derived from the Android ID, or from a random
            // UUID when that is empty, encoded, and saved so later launches reuse it.
            if (device != "") {
                guid = device
            } else {
                if (androidId.isNotEmpty()) {
                    guid = Base64Encoder().encodeBase64(androidId)
                } else {
                    val uuid = UUID.randomUUID().toString()
                    guid = Base64Encoder().encodeBase64(uuid)
                }
                PreferenceStore.saveSetting("appinfo", "guid", guid)
            }
            // Read once here, so a change in the system settings shows only after initialize runs
            // again.
            notificationEnabled = NotificationManagerCompat.from(act.applicationContext).areNotificationsEnabled()
            //取得UA
            userAgent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    WebSettings.getDefaultUserAgent(activity.applicationContext)
                } catch (e: Exception) {
                    System.getProperty("http.agent")
                }
            } else {
                System.getProperty("http.agent")
            }

            //將非可列印字元轉為跳脫碼
            val sb = StringBuffer()
            for (i in 0 until userAgent.length) {
                val c = userAgent[i]
                if (c > 31.toChar() && c < 127.toChar()) {
                    sb.append(c)
                } else {
                    sb.append(String.format("\\u%04x", c.code))
                }
            }

            // The prefix is added after escaping, so it is never escaped itself.
            userAgent = "AndroidAPP " + sb.toString()

            postServer = activity.applicationContext.getString(R.string.post_sv)

        }
    }
}
