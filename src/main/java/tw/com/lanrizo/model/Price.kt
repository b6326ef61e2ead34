/*
 * Holds an amount and a currency as strings, both empty by default.
 */
package tw.com.lanrizo.model

class Price : Record2 {
    var amount: String = ""
    var currency: String = ""
}
