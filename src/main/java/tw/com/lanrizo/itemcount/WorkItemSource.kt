/*
 * Contract for paged work-item loading; top_works_id defaults to empty, and results go to f.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

import org.json.JSONObject

interface WorkItemSource : ProfileListContract
{
    fun loadWorkItems(
        where: Bundle,
        npk: String,
        top_works_id: String = "",
        f: (JSONObject) -> Unit
    )
}
