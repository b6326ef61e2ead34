/*
 * A no-op callback: invoke calls execute, and execute does nothing at all.
 */
package tw.com.lanrizo.view

internal
object ToCallLogAction
	: () -> Unit
{
	override
	fun invoke()
	{
		execute()
	}

	private
	fun execute()
	{
		// Do nothing
	}
}
