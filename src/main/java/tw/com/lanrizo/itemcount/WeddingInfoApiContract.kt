/*
 * Saves an identity type, a wedding day and bt_list text, answering through a String callback.
 */
package tw.com.lanrizo.itemcount

interface WeddingInfoApiContract : ProfileListContract {
    fun saveWeddingInfo(identityType: Int, wedding_day: String, bt_list: String, f: (String) -> Unit)
}
