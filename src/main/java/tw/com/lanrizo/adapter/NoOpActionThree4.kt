/*
 * A singleton function object whose invoke returns Unit and does nothing.
 */
package tw.com.lanrizo.adapter

internal object NoOpActionThree4 : () -> kotlin.Unit {

    private fun doNothing() = Unit

    override operator fun invoke() = doNothing()
}
