package tw.com.lanrizo.view

/**
 * Does nothing when invoked. Pass it where a () -> Unit is required.
 */
internal object NestedNoOpAction: () -> Unit { override fun invoke() = Unit }
