package tw.com.lanrizo.model

/**
 * One device of a studio's venue; groupId is the key of the device group it is listed under.
 */
class DeviceItem : Record2 {
    var sortId = 0
    var id = ""
    var title = ""
    var groupId = ""
    var inUse = false
}
