/*
 * Slot2 that groups other Slot2 entries in items, alongside an Android Bundle of extras;
 * ResponseHolder embeds one as meta.
 */
package tw.com.lanrizo.model

import android.os.Bundle
import java.util.ArrayList
import tw.com.lanrizo.config.ViewTypes

class PayloadContainer : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.defaultType()

    var extras: Bundle = Bundle()
    var items: ArrayList<Slot2> = ArrayList()
}
