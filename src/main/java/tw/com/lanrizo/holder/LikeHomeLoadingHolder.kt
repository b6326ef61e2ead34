/*
 * Holds six loading child views, each looked up once from the given item view by its ViewIds id.
 */
package tw.com.lanrizo.holder

import android.view.View

import tw.com.lanrizo.ResourceIds.ViewIds

class LikeHomeLoadingHolder(view: View) : HolderBase{

    lateinit var rootView: View

    /**
     * Declared nullable and assigned without a cast, so an id absent from the layout leaves the
     * field null instead of throwing; callers must check each one.
     */
    val loading0101: View?
    val loading0102: View?
    val loading0201: View?
    val loading0202: View?
    val loading0301: View?
    val loading0302: View?

    init {
        rootView = view
        loading0101 = rootView.findViewById(ViewIds.il_01_01)
        loading0102 = rootView.findViewById(ViewIds.il_01_02)

        loading0201 = rootView.findViewById(ViewIds.il_02_01)
        loading0202 = rootView.findViewById(ViewIds.il_02_02)

        loading0301 = rootView.findViewById(ViewIds.il_03_01)
        loading0302 = rootView.findViewById(ViewIds.il_03_02)
    }
}
