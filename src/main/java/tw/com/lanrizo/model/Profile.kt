package tw.com.lanrizo.model

class Profile : Record2 {
    var name =""
    var code =""
    var label =""
    var description = ""
    var url =""
    var icon =""
    var image =""
    /**
     * Count starts at 0; every text field starts empty.
     */
    var count = 0

}
