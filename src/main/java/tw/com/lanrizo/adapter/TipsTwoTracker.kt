/*
 * When invoked, logs a bt2004_tips_2 event with an empty bundle, then opens the studio list for
 * the record's business type.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import kotlin.jvm.functions.Function0
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class TipsTwoTracker(private val record: Record2?) : Function0<Unit> {

    override fun invoke() = track()

    private fun track() {
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_tips_2", Bundle(), TipsTwoEmptyCallback)

        // A null record, or one of another Record2 type, makes this cast throw.
        Navigator.openBusinessStudioList((record as ItemBt2004HomeListSingle).businessType)
    }
}
