@file:JvmName("TaskPointItemFields")
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.ExchangeStatus
import tw.com.lanrizo.model.PromoDetail
import tw.com.lanrizo.model.PromoItem
import tw.com.lanrizo.model.PromoSummary

/*
 * The point and voucher lists call the fields of their rows by other names than the row classes
 * declare. Each name below leads to the field it stands for:
 * - rows: rank = sort_id (position), limit = row kind (header / item / footer), index4 / index5 /
 *   index6 = the row's number (points, notice status, used points: index);
 * - the footer row: isVisible / showBottom = loading area shown (visible), isSelected / showLine =
 *   bottom area shown (selected);
 * - the header row: showTop = enabled, topText = label;
 * - a page of the voucher pager: isLoaded / isVisible = visible, lastPk = hint, nextPk =
 *   sortOrder, nowPk = label, totalCount = startIndex, totalCountN = endIndex.
 */

var PromoItem.rank: Int
    get() = position
    set(value) { position = value }
var PromoItem.limit: Int
    get() = kind
    set(value) { kind = value }
var PromoItem.index4: Int
    get() = index
    set(value) { index = value }
var PromoItem.isVisible: Boolean
    @JvmName("itemIsVisible") get() = visible
    @JvmName("itemSetIsVisible") set(value) { visible = value }
var PromoItem.isSelected: Boolean
    @JvmName("itemIsSelected") get() = selected
    @JvmName("itemSetIsSelected") set(value) { selected = value }

var PromoSummary.rank: Int
    get() = position
    set(value) { position = value }
var PromoSummary.limit: Int
    get() = kind
    set(value) { kind = value }
var PromoSummary.index6: Int
    get() = index
    set(value) { index = value }
var PromoSummary.isVisible: Boolean
    @JvmName("summaryIsVisible") get() = visible
    @JvmName("summarySetIsVisible") set(value) { visible = value }
var PromoSummary.isSelected: Boolean
    @JvmName("summaryIsSelected") get() = selected
    @JvmName("summarySetIsSelected") set(value) { selected = value }

var PromoDetail.rank: Int
    get() = position
    set(value) { position = value }
var PromoDetail.limit: Int
    get() = kind
    set(value) { kind = value }
var PromoDetail.index5: Int
    get() = index
    set(value) { index = value }
var PromoDetail.isVisible: Boolean
    @JvmName("detailIsVisible") get() = visible
    @JvmName("detailSetIsVisible") set(value) { visible = value }
var PromoDetail.isSelected: Boolean
    @JvmName("detailIsSelected") get() = selected
    @JvmName("detailSetIsSelected") set(value) { selected = value }
var PromoDetail.isEnabled: Boolean
    @JvmName("detailIsEnabled") get() = enabled
    @JvmName("detailSetIsEnabled") set(value) { enabled = value }
var PromoDetail.showBottom: Boolean
    get() = visible
    set(value) { visible = value }
var PromoDetail.showLine: Boolean
    get() = selected
    set(value) { selected = value }
var PromoDetail.showTop: Boolean
    get() = enabled
    set(value) { enabled = value }
var PromoDetail.topText: String
    get() = label
    set(value) { label = value }

fun PromoDetail.setVisible(value: Boolean) { visible = value }
fun PromoDetail.setSelected(value: Boolean) { selected = value }
fun PromoDetail.setEnabled(value: Boolean) { enabled = value }
fun PromoDetail.setLabel(value: String) { label = value }

var ExchangeStatus.isLoaded: Boolean
    get() = visible
    set(value) { visible = value }
var ExchangeStatus.isVisible: Boolean
    @JvmName("pageIsVisible") get() = visible
    @JvmName("pageSetIsVisible") set(value) { visible = value }
var ExchangeStatus.lastPk: String
    get() = hint
    set(value) { hint = value }
var ExchangeStatus.nextPk: String
    get() = sortOrder
    set(value) { sortOrder = value }
var ExchangeStatus.nowPk: String
    get() = label
    set(value) { label = value }
var ExchangeStatus.totalCount: String
    get() = startIndex
    set(value) { startIndex = value }
var ExchangeStatus.totalCountN: String
    get() = endIndex
    set(value) { endIndex = value }
