/*
 * Holds url, path, host and token as public fields with setters; index is fixed at 0 and kind
 * comes from ViewTypes.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class TimedRecord : Slot2 {

    override val index = 0

    override val kind = ViewTypes.UserSession.viewType()

    @JvmField
    var url = ""
    fun setUrl(v: String) { url = v }

    @JvmField
    var path = ""
    fun setPath(v: String) { path = v }

    @JvmField
    var host = ""
    fun setHost(v: String) { host = v }

    @JvmField
    var token = ""
    fun setToken(v: String) { token = v }
}
