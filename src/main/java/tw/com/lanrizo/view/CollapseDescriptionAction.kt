/*
 * Callback that resets the scroll listener's load-triggered flag to false when invoked.
 */
package tw.com.lanrizo.view

internal class CollapseDescriptionAction(private val scrollListener: MsgDetailScrollListener)
    : () -> Unit
{
    override fun invoke()
    {
        scrollListener.setLoadTriggered(false)
    }
}
