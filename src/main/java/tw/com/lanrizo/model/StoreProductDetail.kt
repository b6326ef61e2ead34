package tw.com.lanrizo.model

/**
 * One product of the M-coin store ("my_task","get_store_product_info"), as StoreProductRepository
 * fills it. type: 1 to 3 are exchanges, 4 a lottery. The detail screen reads some fields under
 * other names, listed after the fields.
 */
class StoreProductDetail {
    var type: Int = 0
    var title: String = ""
    var descri: String = ""
    var studioName: String = ""
    var studioMId: String = ""
    var totalCount: String = ""
    var useCount: String = ""
    var needPoint: String = ""
    var canExchange: Int = 0
    var btnExchangeTitle: String = ""
    var tagType: Int = 0
    var tagTitle: String = ""
    var useEYmd: String = ""
    var exchangeSYmd: String = ""
    var exchangeEYmd: String = ""
    var lotteryYmd: String = ""
    var mPoints: Int = 0
    var isLimited: Int = 0
    var limitedCount: Int = 0
    var soldOutStatus: Int = 0
    var barCodePicLink: String = ""
    var picItems: ArrayList<ItemPointStoreDetailPicList> = ArrayList()

    // The detail screen's names for the same fields
    var status: Int
        get() = type
        set(value) { type = value }
    var description: String
        get() = descri
        set(value) { descri = value }
    var studioId: String
        get() = studioMId
        set(value) { studioMId = value }
    /** What is left to exchange (total_count). */
    var remainCount: String
        get() = totalCount
        set(value) { totalCount = value }
    /** How many took part (use_count). */
    var joinCount: String
        get() = useCount
        set(value) { useCount = value }
    var canChange: Int
        get() = canExchange
        set(value) { canExchange = value }
    var changeText: String
        get() = btnExchangeTitle
        set(value) { btnExchangeTitle = value }
    var useYmd: String
        get() = useEYmd
        set(value) { useEYmd = value }
    var exchangeStartYmd: String
        get() = exchangeSYmd
        set(value) { exchangeSYmd = value }
    var exchangeEndYmd: String
        get() = exchangeEYmd
        set(value) { exchangeEYmd = value }
    var myPoint: Int
        get() = mPoints
        set(value) { mPoints = value }
    var barcodeLink: String
        get() = barCodePicLink
        set(value) { barCodePicLink = value }
    var picList: ArrayList<ItemPointStoreDetailPicList>
        get() = picItems
        set(value) { picItems = value }
}
