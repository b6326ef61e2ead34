/*
 * An empty action that GuideFinishToMain installs as the dismiss callback.
 */
package tw.com.lanrizo.activity

object GuideEndNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
