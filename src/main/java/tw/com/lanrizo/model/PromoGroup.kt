package tw.com.lanrizo.model

import java.util.ArrayList

class PromoGroup : Record2 {
    var priority: Int = 0
    var weight: Int = 0
    var sortOrder: Int = 0
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var linkUrl: String = ""
    var code: String = ""
    var hint: String = ""
    var footer: String = ""
    var icon: String = ""
    var label: String = ""
    var note: String = ""
    /**
     * products holds Record2 values while offers and promotions hold Slot2; each starts as an
     * empty, mutable list.
     */
    var products: ArrayList<Record2> = ArrayList()
    var offers: ArrayList<Slot2> = ArrayList()
    var promotions: ArrayList<Slot2> = ArrayList()
}
