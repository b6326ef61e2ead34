/*
 * A parameterless action whose invoke does nothing, for use as a callback value.
 */
package tw.com.lanrizo.activity

object GuideFinishNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
