/*
 * Handles a finished push token request and, when the token is new, records it, stores it as
 * push_id under setting and resends device info to the server.
 */
package tw.com.lanrizo.presenter

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

object PushTokenListener : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            val token = task.result?.token
            val oldId = PreferenceStore.loadSetting("setting", "push_id")
            // Skips work when the token is empty or equals the saved one, so an unchanged token
            // triggers no server call.
            if (token != "" && oldId != token) {
                DeviceInfo.setExtraInfo(token!!)
                PreferenceStore.saveSetting("setting", "push_id", token)
                ServerApi.setDeviceInfo(false, NoOpJsonConsumer)
            }
        }
    }
}
