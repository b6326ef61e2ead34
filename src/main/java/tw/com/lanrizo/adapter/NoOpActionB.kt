/*
 * A shared () -> Unit singleton that does nothing when invoked.
 */
package tw.com.lanrizo.adapter

object NoOpActionB : () -> Unit {
    override fun invoke() {}
}
