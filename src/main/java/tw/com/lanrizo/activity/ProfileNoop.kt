/*
 * A parameterless action whose invoke body is empty, usable as a callback value.
 */
package tw.com.lanrizo.activity

object ProfileNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
