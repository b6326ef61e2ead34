/*
 * A callback that does nothing when invoked; it is passed to sendPostSubjectNotice.
 */
package tw.com.lanrizo.view

/**
 * 「發布消息推送」開關切換後的回呼（不做任何事）。
 */
object PostSubjectNoticeCallback : () -> Unit {
    override fun invoke() {}
}
