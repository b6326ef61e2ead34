package tw.com.lanrizo.adapter

/**
 * Default moreAction. It ignores the callback it receives and never calls it.
 */
internal class EmptyCallback : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {}

    companion object {
        val instance = EmptyCallback()
    }
}
