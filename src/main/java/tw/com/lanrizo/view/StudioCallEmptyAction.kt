/*
 * Invoking this singleton does nothing, because execute has no statements.
 */
package tw.com.lanrizo.view

internal
object StudioCallEmptyAction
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
