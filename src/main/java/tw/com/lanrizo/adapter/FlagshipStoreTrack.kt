/*
 * A stateless () -> Unit singleton whose invoke does nothing.
 */
package tw.com.lanrizo.adapter

object FlagshipStoreTrack : () -> Unit{
    override fun invoke() {
        // no-op
    }
}
