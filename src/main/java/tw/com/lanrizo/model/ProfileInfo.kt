package tw.com.lanrizo.model

class ProfileInfo : Record2 {

    var name = ""
    var email = ""
    var phone = ""
    /**
     * age defaults to 0, so an unset age looks like a stored zero.
     */
    var age = 0
    var city = ""
    var region = ""
    var country = ""
    var zipCode = ""
}
