package tw.com.lanrizo.adapter

/**
 * Accepts a string and discards it, for callers that require a handler.
 */
object NoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) {
        // do nothing here
    }
}
