/*
 * Record2 holding name, label, description and nested info items, all starting empty.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class Category : Record2 {
    var name =""
    var label=""
    var description = ""
    var items = ArrayList<ItemCovidPrecautionInfoItem>()
}
