/*
 * Record2 row with order, label, quantity and two flags starting false.
 */
package tw.com.lanrizo.model

class StoreItem :Record2{
    var order = 0
    var label = ""
    var quantity = 0
    var enabled = false
    var checked = false
}
