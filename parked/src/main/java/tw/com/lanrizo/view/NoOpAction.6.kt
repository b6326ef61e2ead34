package tw.com.lanrizo.view

/**
 * Does nothing when invoked. Pass it where a () -> Unit is required.
 */
internal object NoOpAction: () -> Unit { override fun invoke() = Unit }
