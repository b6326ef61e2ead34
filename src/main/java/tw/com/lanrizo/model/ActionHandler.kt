package tw.com.lanrizo.model

/**
 * One section of the business home list: its type id ("2001" is the main works section), the
 * view kind it is drawn with (ViewTypes.UserSession.typeMainV2(), typeCard02() ...) and its rows,
 * whose class goes with the kind (BusinessHomeEntry, BusinessHomeItem02, BusinessHomeItem03).
 */
class ActionHandler : Slot2 {
    override var index = 0
    override var kind = 0
    var typeId = ""
    var items: ArrayList<Any> = ArrayList()
}
