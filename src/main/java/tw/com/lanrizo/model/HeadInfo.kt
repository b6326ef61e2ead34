package tw.com.lanrizo.model

/**
 * The head of the task center: the member's points, whether the daily check-in points notice is
 * on, today's check-in panel (store) and the task list. TaskData fills it from "my_task" index.
 */
class HeadInfo {
    var points = 0
    var checkDayPointNotice = false
    var store = Store()
    var taskItems = ArrayList<TaskItem>()
}
