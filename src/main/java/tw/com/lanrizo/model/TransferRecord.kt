/*
 * Holds a changeable index, a width, and url, host, path and token strings.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class TransferRecord : Slot2 {

    override var index = 0

    var width = 0

    override val kind = ViewTypes.UserSession.viewType()

    var url = ""

    var host = ""

    var path = ""

    var token = ""
}
