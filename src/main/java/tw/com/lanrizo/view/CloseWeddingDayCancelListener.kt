/*
 * Cancel listener that sends "close_weddingday_role1" under "msg_detail" with an empty Bundle; it
 * dismisses nothing itself and passes a no-op callback.
 */
package tw.com.lanrizo.view

import android.content.DialogInterface
import android.os.Bundle
import tw.com.lanrizo.util.ServerApi

/**
 * 對話框取消時記錄事件
 */
internal object CloseWeddingDayCancelListener : DialogInterface.OnCancelListener
{
    override fun onCancel(di: DialogInterface?)
    {
        // 分析統計
        val bundle = Bundle()
        ServerApi.logEventWithBundle("msg_detail", "close_weddingday_role1",
            bundle, CloseWeddingDayCancelAction)
    }
}
