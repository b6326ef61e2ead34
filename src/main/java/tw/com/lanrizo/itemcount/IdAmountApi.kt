/*
 * Reads, edits, adds and deletes an amount entry keyed by id_e; adding needs no id, and each of
 * the three writes reports only success or failure as a Boolean.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ProfileInfo

interface IdAmountApi : ProfileListContract {
    fun getIdAmount(id_e: String, f_result: (profileInfo: ProfileInfo) -> Unit)
    fun setIdAmount(id_e: String, group_type: String, title: String, amount: String, f_result: (result: Boolean) -> Unit)
    fun addIdAmount(group_type: String, title: String, amount: String, f_result: (result: Boolean) -> Unit)
    fun deleteIdAmount(id_e: String, f_result: (result: Boolean) -> Unit)
}
