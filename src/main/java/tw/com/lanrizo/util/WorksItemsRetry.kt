package tw.com.lanrizo.util

/**
 * Tells whether the no-network dialog of an earlier failed call is still up, so another failure
 * opens no second one.
 */
internal class WorksItemsRetry {
    fun isBusy(): Boolean = PreferenceStore.loadSetting("system", "noNetwork") == "1"
}
