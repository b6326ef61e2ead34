/*
 * Record2 row combining ranking and bound numbers, display strings, and two child lists of Cell
 * and Slot entries. Nearly every field is a public Java field through @JvmField with a matching
 * setter, so Java callers can assign either way.
 */
package tw.com.lanrizo.model

class Row : Record2 {
    @JvmField
    var rank: Int = 0
    fun setRank(v: Int) { rank = v }
    @JvmField
    var score: Int = 0
    fun setScore(v: Int) { score = v }
    @JvmField
    var level: Int = 0
    fun setLevel(v: Int) { level = v }
    @JvmField
    var count: Int = 0
    fun setCount(v: Int) { count = v }
    @JvmField
    var sortOrder: Int = 0
    fun setSortOrder(v: Int) { sortOrder = v }
    @JvmField
    var total: Int = 0
    fun setTotal(v: Int) { total = v }
    /**
     * Nothing here keeps min at or below max, or ties total to count; each setter just stores its
     * argument.
     */
    @JvmField
    var max: Int = 0
    fun setMax(v: Int) { max = v }
    @JvmField
    var min: Int = 0
    fun setMin(v: Int) { min = v }
    @JvmField
    var offset: Int = 0
    fun setOffset(v: Int) { offset = v }
    @JvmField
    var weight: Int = 0
    fun setWeight(v: Int) { weight = v }
    @JvmField
    var name: String = ""
    fun setName(v: String) { name = v }
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    @JvmField
    var description: String = ""
    fun setDescription(v: String) { description = v }
    @JvmField
    var icon: String = ""
    fun setIcon(v: String) { icon = v }
    @JvmField
    var url: String = ""
    fun setUrl(v: String) { url = v }
    /**
     * Text that starts as "0" rather than empty; it is the one ordinary Kotlin property here,
     * reached through generated accessors.
     */
    var value = "0"
    @JvmField
    var text: String = ""
    fun setText(v: String) { text = v }
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    @JvmField
    var tooltip: String = ""
    fun setTooltip(v: String) { tooltip = v }
    @JvmField
    var color: String = ""
    fun setColor(v: String) { color = v }
    @JvmField
    var entries = arrayListOf<Cell>()
    /**
     * Stores the given list reference itself, so the Row then shares that list with the caller.
     */
    fun setEntries(v: ArrayList<Cell>) { entries = v }
    @JvmField
    var slots = arrayListOf<Slot>()
    fun setSlots(v: ArrayList<Slot>) { slots = v }
}
