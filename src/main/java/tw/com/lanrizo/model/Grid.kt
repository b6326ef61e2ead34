/*
 * Holds a grid's sizes, text fields and Item list; most fields are public JVM fields with
 * hand-written setters, and picCount and picUrl read badge and tag.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class Grid : Record2 {
    @JvmField
    var total = 0
    fun setTotal(v: Int) { total = v }
    var title = ""
    var subtitle = ""
    var footer = ""
    @JvmField
    var notes = ""
    fun setNotes(v: String) { notes = v }
    @JvmField
    var width = 0
    fun setWidth(v: Int) { width = v }
    @JvmField
    var color = ""
    fun setColor(v: String) { color = v }
    @JvmField
    var label = ""
    fun setLabel(v: String) { label = v }
    var icon = ""
    @JvmField
    var badge = ""
    fun setBadge(v: String) { badge = v }
    @JvmField
    var tag = ""
    fun setTag(v: String) { tag = v }
    @JvmField
    var height = 0
    fun setHeight(v: Int) { height = v }
    @JvmField
    var depth = 0
    fun setDepth(v: Int) { depth = v }
    var items = ArrayList<Item>()

    // A matchmaking studio's work card (MatchmakingActiveRepo): its picture count and cover picture.
    val picCount get() = badge
    val picUrl get() = tag
}
