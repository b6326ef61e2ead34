package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ScreenState as StudioInfo

interface StudioDetailSource : ProfileListContract {
    fun loadDetail(target_id: String, f: (StudioInfo) -> Unit)
}
