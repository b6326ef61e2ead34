/*
 * Reads the budget amount for bt as a PhotoInfo, and writes the total, amount and table count,
 * reporting success as a Boolean.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.PhotoInfo

interface BudgetAmountApi : ProfileListContract {
    fun getBudgetAmount(bt: String, f_result: (photoInfo: PhotoInfo) -> Unit)
    fun setBudgetAmount(bt: String, total_amount: String, amount: String, table_count: String, f_result: (result: Boolean) -> Unit)
}
