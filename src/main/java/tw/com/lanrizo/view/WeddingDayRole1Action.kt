package tw.com.lanrizo.view

/**
 * 空 action (不執行任何操作)
 */
internal object WeddingDayRole1Action : () -> Unit
{
    // Completion callback with no work; safe to invoke any number of times.
    override fun invoke()
    {
        // nothing
    }
}
