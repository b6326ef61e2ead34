/*
 * A parameterless action whose invoke body is empty, usable as a callback.
 */
package tw.com.lanrizo.activity

object TabSwitchNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
