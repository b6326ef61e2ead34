/*
 * Declares a works view call that takes no callback, and a works picture page load answered as
 * JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface StudioWorksDataSource : ProfileListContract {
    fun recordWorksView(target_id: String, target_w_id: String)
    fun loadWorksPicPage(m_id: String, w_id: String, npk: String, callback: (JSONObject) -> Unit)
}
