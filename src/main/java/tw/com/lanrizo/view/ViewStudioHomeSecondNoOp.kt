/*
 * A () -> Unit callback object; invoking it does nothing.
 */
package tw.com.lanrizo.view

private object ViewStudioHomeSecondNoOp : () -> Unit {
    override fun invoke() { }
}
