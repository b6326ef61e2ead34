/*
 * Plain record of a rank, a count and three text fields.
 */
package tw.com.lanrizo.model

class PromoCard : Record2 {
    var rank: Int = 0
    var count: Int = 0
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
}
