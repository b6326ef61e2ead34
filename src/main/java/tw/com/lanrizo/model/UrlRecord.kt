/*
 * Holds a changeable index with url, path and host; kind is read-only.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class UrlRecord : Slot2 {

    override var index = 0

    override val kind = ViewTypes.UserSession.viewType()

    var url = ""

    var path = ""

    var host = ""
}
