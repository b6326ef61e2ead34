package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.VipItem
import tw.com.lanrizo.model.VipServiceItem

/**
 * VipApi — VIP 関連の結果データ型を持つインターフェース。
 */
interface VipApi : ProfileListContract {

    /** VIP 一覧の取得結果。 */
    data class VipItemsResult(val items: ArrayList<VipItem>, val title: String)

    /** VIP サービス一覧の取得結果。 */
    data class VipServiceItemsResult(val items: ArrayList<VipServiceItem>, val title: String)
}
