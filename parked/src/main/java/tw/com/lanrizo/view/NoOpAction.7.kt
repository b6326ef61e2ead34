package tw.com.lanrizo.view

/**
 * Placeholder callback whose lambda does nothing when invoked.
 */
val NoOpAction: ()->Unit get() = {}
