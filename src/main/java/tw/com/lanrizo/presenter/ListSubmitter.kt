/*
 * Passes a received ServerConfig list to ActivityHolder.update; one shared object serves all
 * callers.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.ServerConfig

object ListSubmitter : (ArrayList<ServerConfig>) -> Unit {
    override fun invoke(list: ArrayList<ServerConfig>) {
        ActivityAppCompat.ActivityHolder.update(list)
    }
}
