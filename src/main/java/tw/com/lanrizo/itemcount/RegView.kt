/*
 * Declares a login with account and password, whose String result is passed to f.
 */
package tw.com.lanrizo.itemcount

interface RegView : ProfileListContract {
    fun login(account: String, pwd: String, f: (String) -> Unit)
}
