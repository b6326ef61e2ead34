package tw.com.lanrizo.view

/**
 * Empty lambda; invoking it has no effect and returns Unit.
 */
internal val NoOpAction: () -> Unit = {}
