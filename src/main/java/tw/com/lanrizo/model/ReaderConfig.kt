/*
 * Slot2 carrying reader display flags and text settings, two HomeItem page lists, an optional
 * PagerAdapter owner and a nested BookInfo in layout.
 */
package tw.com.lanrizo.model

import java.util.ArrayList
import tw.com.lanrizo.config.ViewTypes

class ReaderConfig : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.defaultType()

    var vertical: Boolean = false
    var paged: Boolean = false
    var label: String = ""

    var animated: Boolean = true
    var threshold: Int = 55

    /**
     * allPages and pages are separate lists, so filling one leaves the other untouched.
     */
    var allPages: ArrayList<HomeItem> = ArrayList()
    var pages: ArrayList<HomeItem> = ArrayList()
    /**
     * Nullable; stays null until a PagerAdapter is assigned.
     */
    var owner: androidx.viewpager.widget.PagerAdapter? = null
    var locked: Boolean = false

    var hidden: Boolean = false
    var dirty: Boolean = false
    var enabled: Boolean = true
    var retries: Int = 0

    var visible: Boolean = true
    var ready: Boolean = false
    var fontFamily: String = ""
    var colorScheme: String = ""
    var caption: String = ""

    var layout: BookInfo = BookInfo()
}
