/*
 * An empty action that GuideSaveAndOpenMain installs as the dismiss callback.
 */
package tw.com.lanrizo.activity

object GuideSetupNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
