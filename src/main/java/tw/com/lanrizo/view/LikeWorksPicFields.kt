package tw.com.lanrizo.view

import tw.com.lanrizo.model.MapConfig
import tw.com.lanrizo.model.ProductItem

/*
 * A liked works picture (ProductItem, filled by LikeHomePresenterImpl from the works list) under
 * the names the like home screen's picture viewer reads; a row of the works list (MapConfig)
 * holds up to three of them.
 */
val ProductItem.picId: String get() = price
val ProductItem.businessId: String get() = title
val ProductItem.businessName: String get() = code
val ProductItem.businessType: String get() = style
val ProductItem.worksKey: String get() = brand
val ProductItem.coverUrl: String get() = subtitle
val ProductItem.canAsk: Int get() = columns
val ProductItem.evaluateStar: Float get() = ratio
val ProductItem.evaluateCount: Int get() = rowCount
val ProductItem.mobile: String get() = linkUrl
val ProductItem.phone: String get() = imageUrl
val ProductItem.rowIndex: Int get() = getRating()
val ProductItem.columnIndex: Int get() = getWeight()
var ProductItem.likeStatus: Int
    get() = stock
    set(v) { stock = v }
val MapConfig.items: HashMap<Int, ProductItem> get() = entries

// Set when the picture viewer's list is built from the works rows: the picture's place in the
// viewer, its row (1-based) and its place in the row (0-based)
var ProductItem.start: Int
    get() = sortOrder
    set(v) { sortOrder = v }
var ProductItem.file: String
    get() = iconUrl
    set(v) { iconUrl = v }
var ProductItem.rowNumber: Int
    get() = getRating()
    set(v) { setRating(v) }
var ProductItem.supplierId: Int
    get() = getWeight()
    set(v) { setWeight(v) }

