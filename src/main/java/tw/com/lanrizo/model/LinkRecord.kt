/*
 * Mutable connection settings; url starts as "link" and enabled as true, while index stays fixed
 * at 0.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class LinkRecord : Slot2 {

    override val index = 0

    var priority = 0

    var retries = 0

    var timeout = 0

    /**
     * Computed once per instance from ViewTypes.
     */
    override val kind = ViewTypes.UserSession.viewType()

    var url = "link"

    var path = ""

    var host = ""

    var token = ""

    var user = ""

    var password = ""

    var region = ""

    var mode = ""

    var format = ""

    var enabled = true
}
