/*
 * Handles a tap by putting the key into the search state's empty message, then passing the state
 * plus the value, not the key, to the owning activity's onTagSelected.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.view.ViewBusinessAllListActivity

internal class BusinessListSecondClickListener(
    private val keyRef: Ref.ObjectRef<String>,
    private val valueRef: Ref.ObjectRef<String>,
    private val adapter: BusinessAllListAdapter,
    private val position: Int,
    private val searchRef: Ref.ObjectRef<SearchState2>,
    private val secondOuterRef: Ref.ObjectRef<*>,
    private val thirdOuterRef: Ref.ObjectRef<*>,
    private val fourthOuterRef: Ref.ObjectRef<*>,
    private val fifthOuterRef: Ref.ObjectRef<*>,
    private val sixthOuterRef: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val search = searchRef.element
        val value = valueRef.element
        val key = keyRef.element
        // This is set before onTagSelected so the activity already sees the key in emptyMessage
        // when it handles the selection.
        search.emptyMessage = key
        (adapter.activity as ViewBusinessAllListActivity).onTagSelected(search, value)
    }
}
