/*
 * Looks up three parallel works slots in a given view, once at construction. Each slot has a
 * frame, a button, a picture, a title and a separate picture for the empty case, and all fifteen
 * are public. A title row with title text, more text and more picture, plus the main layout, are
 * kept private. Only the two title-row texts are exposed, through read-only getters.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds

class WorksHolder(view: View) : HolderBase {

    /**
     * Every lookup here has a declared non-null type, so any missing id throws when the holder is
     * built, and callers never see a null slot view.
     */
    val works1Layout: FrameLayout = view.findViewById(ViewIds.fl_works_1)
    val works1Button: ImageButton = view.findViewById(ViewIds.ib_works_1)
    val works1Pic: ImageView = view.findViewById(ViewIds.iv_works_1)
    val works1Title: TextView = view.findViewById(ViewIds.tv_works_1)
    val works1NullPic: ImageView = view.findViewById(ViewIds.ib_img_null_1)

    val works2Layout: FrameLayout = view.findViewById(ViewIds.fl_works_2)
    val works2Button: ImageButton = view.findViewById(ViewIds.ib_works_2)
    val works2Pic: ImageView = view.findViewById(ViewIds.iv_works_2)
    val works2Title: TextView = view.findViewById(ViewIds.tv_works_2)
    val works2NullPic: ImageView = view.findViewById(ViewIds.ib_img_null_2)

    val works3Layout: FrameLayout = view.findViewById(ViewIds.fl_works_3)
    val works3Button: ImageButton = view.findViewById(ViewIds.ib_works_3)
    val works3Pic: ImageView = view.findViewById(ViewIds.iv_works_3)
    val works3Title: TextView = view.findViewById(ViewIds.tv_works_3)
    val works3NullPic: ImageView = view.findViewById(ViewIds.ib_img_null_3)

    /**
     * Private views with no getter are still looked up, so these ids must exist in the layout or
     * construction fails.
     */
    private val worksTitleLayout: LinearLayout = view.findViewById(ViewIds.ll_works_title)
    private val worksTitleText: TextView = view.findViewById(ViewIds.tv_works_title)
    private val worksMoreText: TextView = view.findViewById(ViewIds.tv_works_more)
    private val worksMorePic: ImageView = view.findViewById(ViewIds.iv_works_more)

    private val mainLayout: LinearLayout = view.findViewById(ViewIds.ll_main)

    /**
     * Read-only access to the private title-row texts, so callers can change their content but
     * cannot replace the references.
     */
    val worksTitle: TextView get() = worksTitleText
    val worksMore: TextView get() = worksMoreText

    /**
     * Reassigning this does not redo any lookup, and all slot and title views stay bound to the
     * original layout.
     */
    var view = view

}
