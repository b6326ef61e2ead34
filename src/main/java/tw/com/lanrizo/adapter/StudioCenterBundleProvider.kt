/*
 * When invoked, builds a bundle of the config token and the item's member id, reports the item's
 * tracking data, logs a bt2004_studio_center event with that bundle, then opens the member's
 * studio home.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class StudioCenterBundleProvider(
    private val configRef: ObjectRef<*>,
    private val item: ItemBt2004HomeListSingle
) : Function0<Bundle> {

    override fun invoke() = buildBundle()

    private fun buildBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("w_sl", (configRef.element as ServerConfig).token)
        bundle.putString("m_id_e", item.memberId)
        ServerApi.setDataItemClick(item.trackInfo)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_center", bundle, StudioCenterNoopCallback)

        // The returned Bundle is whatever openStudioHome returns, not the bundle built above.
        return Navigator.openStudioHome(item.memberId)
    }
}
