/*
 * Record2 pairing a numeric code with a name, defaulting to 0 and empty.
 */
package tw.com.lanrizo.model

class Code : Record2 {
    var code: Int = 0
    var name: String = ""
}
