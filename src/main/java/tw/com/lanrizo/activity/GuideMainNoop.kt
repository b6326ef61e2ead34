package tw.com.lanrizo.activity

/**
 * Dismiss callback installed by GuideNavigateAction; invoking it does nothing at all.
 */
object GuideMainNoop : () -> Unit
{
    override fun invoke()
    {
    }
}
