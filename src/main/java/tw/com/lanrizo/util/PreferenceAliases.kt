package tw.com.lanrizo.util

/**
 * PreferenceStore under the other names the screens call it by: settings are read with
 * getValueWithKey / getValue / getString (name, key) and written with saveWithKey, its members.
 */
typealias SharedPreferencesUtil = PreferenceStore
typealias PreferenceUtil = PreferenceStore
typealias PrefHelper = PreferenceStore
typealias PrefsHelper = PreferenceStore
