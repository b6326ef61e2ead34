/*
 * Record2 store with contact, hours and address fields, an enabled flag starting false, and a list
 * of StoreItem rows.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class Store : Record2 {
    var name =""
    var code =""
    var phone = ""
    var email = ""
    var website = ""
    var fax = ""
    var hours = ""
    var note =""
    var enabled = false
    var region =""
    var district = ""
    var street = ""
    var zip =""
    var country =""
    var items =ArrayList<StoreItem>()
}
