package tw.com.lanrizo.presenter

import android.os.Bundle

/**
 * The basic-info screen's step besides the lifecycle: saving the form; f runs once it is saved.
 */
interface MyselfBasicContract {
    fun saveBasicInfo(name: String, identity_type: String, weddingday_ymd: String, tables_number: String, bt_list: Bundle, f: () -> Unit)
}
