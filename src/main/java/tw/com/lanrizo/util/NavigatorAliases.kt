package tw.com.lanrizo.util

import android.net.Uri
import android.os.Bundle

/** Navigator under the other names the screens call it by. */
typealias PageRouter = Navigator
typealias Launcher = Navigator
typealias DeepLinkTools = Navigator

/** DeepLinkTools.parse: the extras a deep link carries (Navigator.handleDeepLink). */
fun Navigator.Companion.parse(data: Uri, callback: (Bundle) -> Unit) = handleDeepLink(data, callback)

/** The system's notification settings for the app (the settings screen's push prompt). */
fun Navigator.Companion.openAppSettings() = openNotificationSettings()
