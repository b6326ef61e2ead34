package tw.com.lanrizo.util

/**
 * PreferenceStore under the other names the screens call it by: settings are read with
 * getValueWithKey / getValue / getString (name, key) and written with saveWithKey.
 */
typealias SharedPreferencesUtil = PreferenceStore
typealias PreferenceUtil = PreferenceStore
typealias PrefHelper = PreferenceStore
typealias PrefsHelper = PreferenceStore

fun PreferenceStore.Companion.getValueWithKey(name: String, key: String): String = loadSetting(name, key)

fun PreferenceStore.Companion.getValue(name: String, key: String): String = loadSetting(name, key)

fun PreferenceStore.Companion.getString(name: String, key: String): String = loadSetting(name, key)

fun PreferenceStore.Companion.saveWithKey(name: String, key: String, value: String) = saveSetting(name, key, value)
