/*
 * Its kind comes from responseType() rather than defaultType(), and it pairs a fresh ContentInfo
 * with a fresh PayloadContainer.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ResponseHolder : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.responseType()

    var content: ContentInfo = ContentInfo()
    var meta: PayloadContainer = PayloadContainer()
}
