/*
 * A parameterless action that does nothing when invoked, for use as a callback value.
 */
package tw.com.lanrizo.activity

object GuideDismissAction : () -> Unit
{
    override fun invoke()
    {
    }
}
