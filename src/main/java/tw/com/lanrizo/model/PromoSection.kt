package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes
import java.util.ArrayList

class PromoSection : Slot2 {
    override var index: Int = 0
    var count: Int = 0
    var position: Int = 0
    var total: Int = 0
    /**
     * Section view type, while each PromoOption in items uses the item type.
     */
    override var kind: Int = ViewTypes.sectionViewType()
    var label: String = ""
    var hint: String = ""
    var items: ArrayList<PromoOption> = ArrayList()
}
