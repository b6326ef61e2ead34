/*
 * Row for a time-limited offer. It holds a duration, an optional TimerTask, child offer rows and a
 * list of Android views, and its label has a non-empty default.
 */
package tw.com.lanrizo.model

import android.view.View
import tw.com.lanrizo.config.ViewTypes
import java.util.ArrayList
import java.util.TimerTask

class TimedPromo : Slot2 {
    override var index: Int = 0
    var duration: Long = 0
    var timer: TimerTask? = null
    override var kind: Int = ViewTypes.itemViewType()
    var label: String = "限時優惠方案"
    @JvmField
    var offers: ArrayList<Slot2> = ArrayList()
    /**
     * Replaces the whole list rather than copying into it.
     */
    fun setOffers(v: ArrayList<Slot2>) { offers = v }
    var views: ArrayList<View> = ArrayList()
}
