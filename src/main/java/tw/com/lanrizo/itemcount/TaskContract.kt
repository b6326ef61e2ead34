/*
 * Declares loading the task index as a HeadInfo and saving check_day_point_notice, reported as a
 * Boolean.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.HeadInfo

interface TaskContract : ProfileListContract {
    fun loadTaskIndex(callback: (HeadInfo) -> Unit)
    fun setCheckDayPointNotice(check_day_point_notice: String, callback: (Boolean) -> Unit)
}
