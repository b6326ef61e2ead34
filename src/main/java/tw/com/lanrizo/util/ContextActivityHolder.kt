package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity

object ContextActivityHolder {
    private var activity = AppCompatActivity()
    val helper = ContextActivityHolderHelper()

    class ContextActivityHolderHelper {
        // Replaces whichever activity was held before.
        fun setActivity (activity: AppCompatActivity) {
            ContextActivityHolder.activity = activity
        }

        // Same effect as calling setActivity directly.
        fun initWithActivity(act: AppCompatActivity) {
            helper.setActivity(act)
        }
    }
}
