package tw.com.lanrizo.util

import android.graphics.Bitmap

/**
 * Runnable that hands a [Bitmap] to a callback.
 */
class BitmapCallbackTask(
    private val callback: (Bitmap?) -> Unit,
    private val bitmap: Bitmap?,
) : Runnable {

    override fun run() {
        // The callback runs on whichever thread runs this task.
        callback(bitmap)
    }
}
