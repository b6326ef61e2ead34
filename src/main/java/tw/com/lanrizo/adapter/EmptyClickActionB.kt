/*
 * Second shared, stateless callback whose invoke returns with no effect.
 */
package tw.com.lanrizo.adapter

// 空白點擊行為
internal object EmptyClickActionB : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}
}
