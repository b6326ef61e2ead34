/*
 * Declares registration with nick_name, mobile, password and code, answered as a String.
 */
package tw.com.lanrizo.itemcount

interface RegisterContract : ProfileListContract {
    fun register(nick_name: String, mobile: String, pwd: String, code: String, f: (String) -> Unit)
}
