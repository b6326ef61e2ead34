package tw.com.lanrizo.util

/**
 * The stored settings as the add-reservation screen reads and writes them (a group such as
 * "setting", "login_data" or "refData", and a key), kept in PreferenceStore.
 */
object ReservationPreferences {
    fun getValueWithKey(name: String, key: String): String = PreferenceStore.loadSetting(name, key)
    fun saveWithKey(name: String, key: String, value: String) = PreferenceStore.saveSetting(name, key, value)
}
