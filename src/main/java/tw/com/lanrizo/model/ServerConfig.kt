/*
 * Slot2 with kind from serverConfigType(), holding connection flags, host, endpoint and token
 * strings, an optional PagerAdapter in session and a list of Record2 servers.
 */
package tw.com.lanrizo.model

import java.util.ArrayList
import tw.com.lanrizo.config.ViewTypes

class ServerConfig : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.serverConfigType()

    var secure: Boolean = false
    var debug: Boolean = false
    var compressed: Boolean = false
    var offline: Boolean = false

    var retryCount: Int = 0

    var session: androidx.viewpager.widget.PagerAdapter? = null
    var verbose: Boolean = false
    var cacheEnabled: Boolean = false
    /**
     * baseYear is a string, not a number, so comparisons on it need parsing first.
     */
    var baseYear: String = "2004"
    var host: String = ""
    var endpoint: String = ""
    var token: String = ""
    var appName: String = ""
    var servers: ArrayList<Record2> = ArrayList()
    /**
     * active starts true, while every other flag in this class starts false.
     */
    var active: Boolean = true
}
