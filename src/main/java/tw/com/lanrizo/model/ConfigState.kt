/*
 * Mutable state for one Slot2 item: layout size, paging, loading and edit flags, an optional
 * PagerAdapter, display text fields, and lists of HomeItem tags and ScreenState comments. Most
 * fields start empty, zero or false, while expanded, showHeader and showFooter start true.
 */
package tw.com.lanrizo.model

import java.util.ArrayList
import androidx.viewpager.widget.PagerAdapter
import tw.com.lanrizo.config.ViewTypes

class ConfigState : Slot2 {

    override var index: Int = 0

    var rowCount = 0
    var columnCount = 0
    var enabled = false
    var visible = false
    @JvmField
    var hidden = false
    fun setHidden(v: Boolean) { hidden = v }
    var adapter: PagerAdapter? = null
    var loading = false
    var refreshing = false
    var editable = false
    var expanded = true
    var sortMode = 0
    var width = 0
    var height = 0

    override var kind : Int = ViewTypes.UserSession.defaultKind()

    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var showHeader = true
    fun setShowHeader(v: Boolean) { showHeader = v }
    var pageSize = 55
    @JvmField
    var showFooter = true
    fun setShowFooter(v: Boolean) { showFooter = v }
    var tags = ArrayList<HomeItem>()
    var name = ""
    var subtitle = ""
    var description = ""
    var url = ""
    var imageUrl = ""
    var thumbUrl = ""
    var label = ""
    var code = "0"
    var price = "0"
    var address = ""
    var pageNumber = 1

    var keyword = ""
    var category = ""
    var region = ""

    var comments = ArrayList<ScreenState>()

}
