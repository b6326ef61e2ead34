/*
 * A click listener that forwards the stored target, not v, to onFilterSelected.
 */
package tw.com.lanrizo.view

import android.view.View

internal
class ViewClickDelegateD(private val target: View, private val fragment: ViewLikeHomeListFragment)
	: View.OnClickListener
{
	override
	fun onClick(v: View?)
	{
		fragment.onFilterSelected(target)
	}
}
