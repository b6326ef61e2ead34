/*
 * A () -> Unit callback object; invoking it does nothing.
 */
package tw.com.lanrizo.view

private object ViewStudioHomeThirdNoOp : () -> Unit {
    override fun invoke() { }
}
