/*
 * Record2 holding a user's name, email, phone, address and avatar strings, all empty by default.
 */
package tw.com.lanrizo.model

class UserProfile : Record2 {
    var name: String = ""
    var email: String = ""
    var phone: String = ""
    var address: String = ""
    var avatar: String = ""
}
