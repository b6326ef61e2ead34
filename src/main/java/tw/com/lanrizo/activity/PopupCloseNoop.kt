/*
 * A parameterless action that does nothing when invoked, for use as a callback.
 */
package tw.com.lanrizo.activity

object PopupCloseNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
