/*
 * Looks up string resources through the static activity. bindActivity must run first, since before
 * it activity is a bare AppCompatActivity without a context.
 */
package tw.com.lanrizo.util

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

class StringResolver {
    companion object {

        var activity:AppCompatActivity = AppCompatActivity()

        fun bindActivity(act:AppCompatActivity) {
            this.activity = act
        }

        fun getString2(@StringRes resId: Int): String {
            return activity.getString(resId)
        }

    }
}
