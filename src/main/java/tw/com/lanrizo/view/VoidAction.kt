package tw.com.lanrizo.view

/**
 * Empty action object; invoking it has no effect whatsoever.
 */
object VoidAction : () -> Unit {
    override fun invoke() {}
}
