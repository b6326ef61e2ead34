/*
 * Holds one current activity in a static slot and reads Bundle values with fallbacks. setActivity
 * replaces the slot and watches the new activity's lifecycle, so that its destruction resets the
 * slot to a fresh AppCompatActivity.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class ActivityHolder2 {

    companion object {
        private var activity:AppCompatActivity = AppCompatActivity()


        fun setActivity(activity:AppCompatActivity) {
            this.activity = activity
            // The identity check in the observer keeps an older activity's ON_DESTROY from
            // clearing a newer one bound after it.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && this.activity === activity) {
                    this.activity = AppCompatActivity()
                }
            })
        }

        fun bindActivity(act:AppCompatActivity) {
            this.setActivity(act)
        }

        fun getStringOrDefault(data :Bundle,key:String,def:String) :String {
            var result: String = def
            // def is returned when the bundle is empty, lacks the key, or maps it to null.
            if (!data .isEmpty && data .containsKey(key) && data .getString(key) != null) {
                result = data .getString(key)!!
            }
            return result
        }

        fun getBooleanOrDefault(data: Bundle, key: String, defaultValue: Boolean): Boolean {
            return if (!data.isEmpty && data.containsKey(key) && data.get(key) != null) {
                data.getBoolean(key)
            } else {
                defaultValue
            }
        }

    }
}
