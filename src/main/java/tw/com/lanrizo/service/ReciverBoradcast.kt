/*
 * Declares a broadcast receiver whose onReceive takes no action on the context or intent it is
 * given.
 */
package tw.com.lanrizo.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// 檔案用途：接收廣播資訊。
// 備註：目前沒有用途
class ReciverBoradcast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
