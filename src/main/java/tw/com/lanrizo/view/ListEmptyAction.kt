/*
 * A no-op callback: invoking it calls a private method with an empty body.
 */
package tw.com.lanrizo.view

internal
object ListEmptyAction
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
