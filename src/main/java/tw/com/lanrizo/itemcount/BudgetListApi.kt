/*
 * Fetches the budget list and hands it to f_result as a TitleInfo.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.TitleInfo

interface BudgetListApi : ProfileListContract {
    fun fetchBudgetList(f_result: (titleInfo: TitleInfo) -> Unit)
}
