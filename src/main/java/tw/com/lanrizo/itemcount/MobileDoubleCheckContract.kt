/*
 * Declares one check of a mobile number, whose String result is delivered to f.
 */
package tw.com.lanrizo.itemcount

interface MobileDoubleCheckContract : ProfileListContract {
    fun checkDouble(mobile: String, f: (String) -> Unit)
}
