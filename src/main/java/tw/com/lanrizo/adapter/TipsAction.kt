/*
 * Action for the tips entry. Invoking it logs a tips event with an empty bundle and opens the
 * studio list for the record's business type.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import tw.com.lanrizo.model.ItemBt2004HomeListSingle as ItemBt2004HomeList_single
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TipsAction(private val record: Record2?) :
    Function0<Unit> {
    override fun invoke() {
        trackTips()
    }

    private fun trackTips() {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_tips_1", bundle) {}
        // A null record, or one of another type, throws here after the event has been logged.
        Navigator.openBusinessStudioList((record as ItemBt2004HomeList_single).businessType)
    }

}
