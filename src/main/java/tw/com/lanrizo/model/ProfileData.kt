/*
 * Three integer counters and fourteen strings, all mutable and starting at 0 or empty; nothing
 * links one field to another.
 */
package tw.com.lanrizo.model

class ProfileData : Record2 {

    var count = 0

    var limit = 0

    var offset = 0

    var header = ""

    var footer = ""

    var subject = ""

    var body = ""

    var sender = ""

    var recipient = ""

    var cc = ""

    var bcc = ""

    var signature = ""

    var category = ""

    var tag = ""

    var status = ""

    var note = ""

    var summary = ""
}
