/*
 * Singleton zero-argument function whose invocation does nothing and returns Unit.
 */
package tw.com.lanrizo.adapter

internal object FooterNoOpAction : () -> Unit {
    override operator fun invoke() = Unit
}
