/*
 * Turns a string into Base64 text built from its UTF-8 bytes.
 */
package tw.com.lanrizo.util

import android.util.Base64
import java.nio.charset.Charset

class Base64Encoder {
    fun encodeBase64(data: String): String {
        var result = ""
        try {
            val charset = Charset.forName("UTF-8")
            // NO_WRAP leaves out line breaks, so the result is one line; any exception gives an
            // empty string.
            val byteArray: ByteArray = Base64.encode(data.toByteArray(charset), Base64.NO_WRAP)
            result = String(byteArray, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            DebugLog.logDebug("${e}")
        }
        return result
    }
}
