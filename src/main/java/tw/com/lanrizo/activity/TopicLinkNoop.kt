/*
 * An empty action that TopicLinkOpener installs as the dismiss callback.
 */
package tw.com.lanrizo.activity

object TopicLinkNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
