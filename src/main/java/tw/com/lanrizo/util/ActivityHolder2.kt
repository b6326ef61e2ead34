package tw.com.lanrizo.util

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Keeps a bound activity and reads typed values from a Bundle with fallbacks.
 */
class ActivityHolder2 {

    companion object {
        private var activity:AppCompatActivity = AppCompatActivity()


        fun setActivity(activity:AppCompatActivity) {
            this.activity = activity
        }

        fun bindActivity(act:AppCompatActivity) {
            this.setActivity(act)
        }

        /**
         * Returns def when the bundle is empty, the key is absent or its stored value is null.
         */
        fun getStringOrDefault(data :Bundle,key:String,def:String) :String {
            var result: String = def
            if (!data .isEmpty && data .containsKey(key) && data .getString(key) != null) {
                result = data .getString(key)!!
            }
            return result
        }

        /**
         * A key holding a non-Boolean value yields false, not defaultValue.
         */
        fun getBooleanOrDefault(data: Bundle, key: String, defaultValue: Boolean): Boolean {
            return if (!data.isEmpty && data.containsKey(key) && data.get(key) != null) {
                data.getBoolean(key)
            } else {
                defaultValue
            }
        }

    }
}
