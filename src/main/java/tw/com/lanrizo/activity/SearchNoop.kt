/*
 * A parameterless action that does nothing when invoked, for use as a callback.
 */
package tw.com.lanrizo.activity

object SearchNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
