package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class TimedRecord : Slot2 {

    /**
     * These are read-only overrides, so every instance reports index 0 and the same view type.
     */
    override val index = 0

    override val kind = ViewTypes.UserSession.viewType()

    var url = ""

    var path = ""

    var host = ""

    var token = ""
}
