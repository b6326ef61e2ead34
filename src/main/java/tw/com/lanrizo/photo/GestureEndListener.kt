package tw.com.lanrizo.photo

/**
 * Called when a PhotoView gesture has ended.
 */
fun interface GestureEndListener {
    fun onEnd()
}
