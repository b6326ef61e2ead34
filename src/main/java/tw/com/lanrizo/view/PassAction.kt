/*
 * Singleton () -> Unit whose invoke is empty and has no effect.
 */
package tw.com.lanrizo.view

object PassAction : () -> Unit {
    override fun invoke() {}
}
