/*
 * Click listener that runs the function actionRef holds at tap time, so the action can be swapped
 * after attaching.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef

internal class RunActionClickListener(private val actionRef: ObjectRef<Function0<Unit>>) : View.OnClickListener {
    // 點擊
    override fun onClick(view: View?) {
        actionRef.element.invoke()
    }
}
