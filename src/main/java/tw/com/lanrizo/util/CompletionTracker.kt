/*
 * Records flags by key and calls callback when the number of distinct keys equals threshold.
 */
package tw.com.lanrizo.util

class CompletionTracker {

    private val flags: HashMap<String, Boolean> = HashMap()
    @JvmField var threshold = -1
    @JvmField var callback: () -> Unit = NoOpCompletion

    fun setThreshold(value: Int) {
        threshold = value
    }

    fun setCallback(fn: () -> Unit) {
        callback = fn
    }

    fun setFlag(key: String, value: Boolean) {
        flags[key] = value
        // Repeating a key adds nothing to the size but fires the callback again while the size
        // equals threshold; the initial -1 never matches.
        if (flags.size == threshold) {
            callback()
        }
    }

    /** The name its callers use for setFlag. */
    fun complete(key: String, value: Boolean) = setFlag(key, value)

}
