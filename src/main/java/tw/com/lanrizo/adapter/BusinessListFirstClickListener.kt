/*
 * Handles a tap by clearing the search state's empty message and passing that state plus the key
 * to the owning activity's onTagSelected.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.view.ViewBusinessAllListActivity

internal class BusinessListFirstClickListener(
    private val keyRef: Ref.ObjectRef<String>,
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
        // Both refs are read at click time, so values reassigned after this listener was built are
        // the ones used.
        val search = searchRef.element
        val key = keyRef.element
        search.emptyMessage = ""
        (adapter.activity as ViewBusinessAllListActivity).onTagSelected(search, key)
    }
}
