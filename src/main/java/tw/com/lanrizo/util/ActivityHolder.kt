package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity

object ActivityHolder {
    private var activity = AppCompatActivity()
    fun setActivity(v: AppCompatActivity) { activity = v }
    val helper = ActivityHolderHelper()

    class ActivityHolderHelper {
        // Replaces whichever activity was held before.
        fun setActivity (activity: AppCompatActivity) {
            ActivityHolder.activity = activity
        }

        // Same effect as setActivity.
        fun initWithActivity(act: AppCompatActivity) {
            helper.setActivity(act)
        }
    }
}
