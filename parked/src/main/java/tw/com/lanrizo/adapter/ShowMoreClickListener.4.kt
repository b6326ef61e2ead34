package tw.com.lanrizo.adapter

import android.view.View

import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.util.Navigator

/**
 * Captures the item at bind time and opens the same screen as tapping the row.
 */
class ShowMoreClickListener(private val item: ItemStudioEvaluateList) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioEvaluate(item.studioId, item.evaluateId)
    }
}
