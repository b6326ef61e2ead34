/*
 * Product record whose pricing starts as its own empty Price instance.
 */
package tw.com.lanrizo.model

class Product : Record2 {
    var name: String = ""
    var brand: String = ""
    var code: String = ""
    var summary: String = ""
    var pricing: Price = Price()
}
