package tw.com.lanrizo.model

/**
 * All fields default to zero or empty text, and none is nullable.
 */
class LabelRecord : Record2 {

    var kind = 0

    var count = 0

    var label = ""
}
