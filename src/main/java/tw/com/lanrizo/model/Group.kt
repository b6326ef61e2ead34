package tw.com.lanrizo.model

import java.util.ArrayList

class Group : Record2{
    var name =""
    var code =""
    var description =""
    var position = 0
    /**
     * Holds ItemCovidPrecautionFilterItem instances and starts empty, never null.
     */
    var items =ArrayList<ItemCovidPrecautionFilterItem>()
}
