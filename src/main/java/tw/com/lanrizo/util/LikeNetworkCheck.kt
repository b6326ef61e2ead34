package tw.com.lanrizo.util

/** Whether the device is online, as the like home screen checks before a like request. */
object LikeNetworkCheck {
    fun isConnected(): Boolean = NetworkUtil().isNetworkAvailable()
}
