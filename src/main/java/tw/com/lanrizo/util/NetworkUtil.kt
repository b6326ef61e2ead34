/*
 * Reports whether the device has a usable active network by reading ConnectivityManager through
 * the activity set by initActivity; isConnecting builds a fresh instance for each check.
 */
package tw.com.lanrizo.util

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity

class NetworkUtil {

    fun isNetworkAvailable(): Boolean{
        return try{
            val connectivityManager: ConnectivityManager = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // False when there is no active network or it reports itself not available.
            networkInfo != null && networkInfo.isAvailable
        } catch(e: NullPointerException){
            // Treat as connected when the service can't be queried
            true
        }
    }

    companion object NetworkUtilAccess{
        var activity: AppCompatActivity = AppCompatActivity()

        fun initActivity(act: AppCompatActivity){
            NetworkUtil.activity = act
        }

        fun isConnecting(): Boolean = NetworkUtil().isNetworkAvailable()
    }
}
