package tw.com.lanrizo.view

/**
 * Completion of the "pic_to_list" event log; the works list opens right after logging is started,
 * so nothing waits on it.
 */
class PicToListCallback : () -> Unit {
    override fun invoke() {
    }
}
