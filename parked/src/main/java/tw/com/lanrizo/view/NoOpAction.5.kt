package tw.com.lanrizo.view

/**
 * A shared callback that does nothing, private to this file.
 */
private object NoOpAction : () -> Unit { override fun invoke() {} }
