/*
 * A callback that does nothing when invoked; it is passed to sendSystemNotice.
 */
package tw.com.lanrizo.view

/**
 * 「系統公告通知推送」開關切換後的回呼（不做任何事）。
 */
object SystemNoticeCallback : () -> Unit {
    override fun invoke() {}
}
