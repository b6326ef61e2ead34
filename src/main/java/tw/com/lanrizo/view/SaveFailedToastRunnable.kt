/*
 * A Runnable that, when run, shows the fixed save-failure message as an immediate toast.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.ToastTools

internal object SaveFailedToastRunnable : Runnable {
    override fun run() {
        ToastTools.helper.showToastNow("儲存失敗，請重新操作！")
    }
}
