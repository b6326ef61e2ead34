package tw.com.lanrizo.holder

import android.view.View
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * Row holder of item_business_works_list_all: the six picture-line layouts of one row. Only one is
 * shown at a time; the adapter picks it from the pictures' orientations.
 */
class HolderLikeHomeList04New_all(view: View) : HolderBase {
    val ll0101loading: View = view.findViewById(ViewIds.il_01_01)
    val ll0102loading: View = view.findViewById(ViewIds.il_01_02)
    val ll0201loading: View = view.findViewById(ViewIds.il_02_01)
    val ll0202loading: View = view.findViewById(ViewIds.il_02_02)
    val ll0301loading: View = view.findViewById(ViewIds.il_03_01)
    val ll0302loading: View = view.findViewById(ViewIds.il_03_02)
    var view = view
}
