/*
 * A parameterless action whose invoke does nothing, for use wherever a callback is required.
 */
package tw.com.lanrizo.activity

object AchievementDismissAction : () -> Unit
{
    override fun invoke()
    {
    }
}
