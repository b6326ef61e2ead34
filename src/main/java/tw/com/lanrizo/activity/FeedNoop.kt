/*
 * A parameterless action whose invoke body is empty, usable as a placeholder callback.
 */
package tw.com.lanrizo.activity

object FeedNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
