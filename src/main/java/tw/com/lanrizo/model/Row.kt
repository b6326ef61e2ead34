package tw.com.lanrizo.model

class Row : Record2 {
    var rank: Int = 0
    var score: Int = 0
    var level: Int = 0
    var count: Int = 0
    var sortOrder: Int = 0
    var total: Int = 0
    var max: Int = 0
    var min: Int = 0
    var offset: Int = 0
    var weight: Int = 0
    var name: String = ""
    var label: String = ""
    var description: String = ""
    var icon: String = ""
    var url: String = ""
    /**
     * Value is text defaulting to "0", not an empty string.
     */
    var value = "0"
    var text: String = ""
    var hint: String = ""
    var tooltip: String = ""
    var color: String = ""
    /**
     * Each Row owns fresh, empty entries and slots lists.
     */
    var entries = arrayListOf<Cell>()
    var slots = arrayListOf<Slot>()
}
