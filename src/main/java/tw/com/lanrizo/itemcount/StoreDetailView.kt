/*
 * Declares sending a contact request with its details to a target, reported as a Boolean.
 */
package tw.com.lanrizo.itemcount

interface StoreDetailView : ProfileListContract {
    fun addContactSelf(target_id: String, send_number: String, wedding_day: String, descri: String, contact_name: String, contact_self_time_code: String, f: (Boolean) -> Unit)
}
