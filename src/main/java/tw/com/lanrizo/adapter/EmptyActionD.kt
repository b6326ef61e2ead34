package tw.com.lanrizo.adapter

/**
 * A no-op action (empty)
 */
object EmptyActionD : () -> Unit {
    /**
     * Does nothing; usable wherever a () -> Unit callback is required.
     */
    override fun invoke() {}
}
