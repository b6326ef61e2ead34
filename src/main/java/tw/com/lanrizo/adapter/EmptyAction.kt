/*
 * Stateless singleton () -> Unit; invoking it has no effect.
 */
package tw.com.lanrizo.adapter

/**
 * No-op callback.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
