/*
 * Checks every list comparator in the sort package with one table. Each Case pairs a comparator
 * factory that takes an order flag, a maker that builds an item with a given sort value, and a
 * reader that returns that value. Three checks run over every Case: firstFlag sorts ascending and
 * secondFlag descending, items with equal values keep their input order, and a null item or an
 * unknown flag compares as 0. The generic case helper casts each typed comparator to
 * Comparator<Any?>, which lets items of different types share one list.
 */
package tw.com.lanrizo.sort

import org.junit.Assert.assertEquals
import org.junit.Test
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.*

/**
 * The comparators that order the lists the app shows by each entry's sort_id, whatever field
 * of its item that sort_id is kept in.
 */
class ComparatorsTest {
    /** A comparator, how to build its item with a given sort_id and where that sort_id is read. */
    private class Case(val comparator: (Int) -> Comparator<Any?>, val make: (Int) -> Any, val key: (Any) -> Int) {
        /**
         * sortedWith is a stable sort, so tied items keep their input order unless the comparator
         * separates them. checkTies depends on this.
         */
        fun sorted(order: Int, items: List<Any>) = items.sortedWith(comparator(order))
    }

    // The casts hold as long as a Case is only given items built by its own make, or null.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> case(comparator: (Int) -> Comparator<in T>, make: (Int) -> T, key: (T) -> Int): Case =
        Case({ comparator(it) as Comparator<Any?> }, make, { key(it as T) })

    private val asc = Flags.FlagValues.firstFlag
    private val desc = Flags.FlagValues.secondFlag

    // Each comparator has one entry here. A comparator missing from this list is not covered by
    // any of the three checks.
    private val cases = listOf(
        case({ AskMultipleStudioListComparator(it) }, { k -> ItemAskMultipleStudioList().apply { setSortId(k) } }, { it.getSortId() }),
        case({ Bt2004HomeGroupComparator(it) }, { k -> ListRecord().apply { kind = k } }, { it.kind }),
        case({ BusinessVideoListV2Comparator(it) }, { k -> ThemeItem().apply { setViewType(k) } }, { it.index }),
        case({ BusinessWorksListItemComparator(it) }, { k -> ProductItem().apply { setSortOrder(k) } }, { it.getSortOrder() }),
        case({ CheckDayTaskItemComparator(it) }, { k -> StoreItem().apply { order = k } }, { it.order }),
        case({ CorporationStudioSubItemComparator(it) }, { k -> Option().apply { index = k } }, { it.index }),
        case({ CovidPrecautionFilterItemComparator(it) }, { k -> ItemCovidPrecautionFilterItem().apply { index = k } }, { it.index }),
        case({ CovidPrecautionInfoItemComparator(it) }, { k -> ItemCovidPrecautionInfoItem().apply { index = k } }, { it.index }),
        case({ CovidPrecautionSetInfoItemComparator(it) }, { k -> ItemCovidPrecautionSetInfoItem().apply { id = k } }, { it.index }),
        case({ CovidPrecautionTypeComparator(it) }, { k -> Badge().apply { index = k } }, { it.index }),
        case({ InvitationBlessingComparator(it) }, { k -> Choice().apply { id = k } }, { it.index }),
        case({ InvitationReplyComparator(it) }, { k -> Selector().apply { id = k } }, { it.index }),
        case({ InvitationSetTypeComparator(it) }, { k -> ItemInvitationSetType().apply { index = k } }, { it.index }),
        case({ InvitationShareComparator(it) }, { k -> PlaybackConfig().apply { index = k } }, { it.index }),
        case({ InvitationTypeComparator(it) }, { k -> ItemInvitationType().apply { index = k } }, { it.index }),
        case({ MsgDetailFastReplyComparator(it) }, { k -> ItemMsgDetailFastReply().apply { index = k } }, { it.index }),
        case({ PointStoreListComparator(it) }, { k -> BookState().apply { index = k } }, { it.index }),
        case({ PostSubjectItemComparator(it) }, { k -> BookInfo().apply { index = k } }, { it.index }),
        case({ PostSubjectItemDescriComparator(it) }, { k -> ItemPostSubjectItemDescri().apply { index = k } }, { it.index }),
        case({ TimeLimitServiceSubItemComparator(it) }, { k -> PromoEntry().apply { index = k } }, { it.index }),
        case({ TopicComparator(it) }, { k -> ConfigState().apply { kind = k } }, { it.kind }),
        case({ HotTitleComparator(it) }, { k -> Code().apply { code = k } }, { it.code }),
        case({ ImageIdComparator(it) }, { k -> PostImage().apply { sortId = k } }, { it.sortId }),
        case({ JointServiceStudioItemsComparator(it) }, { k -> ArticleConfig().apply { rank = k } }, { it.rank }),
        case({ LikeHomeList02Comparator(it) }, { k -> StyleConfig().apply { style = k } }, { it.style }),
        case({ MsgDetailComparator(it) }, { k -> Book2().apply { pageIndex = k } }, { it.pageIndex }),
        case({ PointStoreDetailPicComparator(it) }, { k -> ItemPointStoreDetailPicList().apply { fontSize = k } }, { it.fontSize }),
        case({ PostDefTagComparator(it) }, { k -> ItemRecord().apply { id = k } }, { it.id }),
        case({ PostSubjectTypeComparator(it) }, { k -> Tag().apply { id = k } }, { it.id }),
        case({ ReservationHIComparator(it) }, { k -> CounterRecord().apply { amount = k } }, { it.amount }),
        case({ ReservationTablesNumberComparator(it) }, { k -> ValueRecord().apply { rank = k } }, { it.rank }),
        case({ SearchHotKwdsListComparator(it) }, { k -> LabelRecord().apply { kind = k } }, { it.kind }),
        case({ StudioBadgeComparator(it) }, { k -> DepthRecord().apply { depth = k } }, { it.depth }),
        case({ StudioDeviceComparator(it) }, { k -> DeviceItem().apply { sortId = k } }, { it.sortId }),
        case({ StudioHome3dspaceListComparator(it) }, { k -> SpaceItem().apply { id = k } }, { it.id }),
        case({ StudioVenueTableComparator(it) }, { k -> VenueTable().apply { numericId = k } }, { it.numericId }),
        case({ StudioWorksPicComparator(it) }, { k -> Item().apply { rank = k } }, { it.rank }),
        case({ TaskItemComparator(it) }, { k -> TaskItem().apply { order = k } }, { it.order }),
        case({ TopicTagComparator(it) }, { k -> LabelEntry().apply { rank = k } }, { it.rank }),
        case({ TopicTypeComparator(it) }, { k -> OptionEntry().apply { rank = k } }, { it.rank }),
        case({ WTgComparator(it) }, { k -> TextEntry().apply { rank = k } }, { it.rank }),
        case({ WTsComparator(it) }, { k -> TextPair().apply { rank = k } }, { it.rank }),
        case({ LikeHomeList05Comparator(it) }, { k -> LayoutConfig().apply { level = k } }, { it.level }),
        case({ StudioServiceListComparator(it) }, { k -> ServiceItem().apply { sortId = k } }, { it.sortId }),
        case({ StudioVideoListComparator(it) }, { k -> ItemStudioVideoList().apply { code = k } }, { it.code }),
        case({ StudioWorksListComparator(it) }, { k -> Grid().apply { total = k } }, { it.total })
    )

    @Test
    fun firstFlagSortsUpAndSecondFlagDown() {
        // The loop stops at the first Case that fails.
        for (case in cases) check(case)
    }

    private fun check(case: Case) {
        // The input [2, 3, 1] is in neither order, so neither direction can pass by leaving the
        // list as it is.
        val items = listOf(2, 3, 1).map(case.make)
        assertEquals(listOf(1, 2, 3), case.sorted(asc, items).map(case.key))
        assertEquals(listOf(3, 2, 1), case.sorted(desc, items).map(case.key))
    }

    @Test
    fun equalSortIdsKeepTheirListOrder() {
        for (case in cases) checkTies(case)
    }

    private fun checkTies(case: Case) {
        val first = case.make(5)
        val second = case.make(5)
        val low = case.make(1)
        val sorted = case.sorted(asc, listOf(first, low, second))
        // first and second both hold 5, so [first, low, second] sorted ascending must give [low,
        // first, second]. They are compared by identityHashCode because two items with equal
        // fields could be equal by equals and would then not be told apart.
        assertEquals(listOf(low, first, second).map { System.identityHashCode(it) }, sorted.map { System.identityHashCode(it) })
    }

    @Test
    fun nullItemOrUnknownOrderComparesEqual() {
        for (case in cases) checkFallThrough(case)
    }

    private fun checkFallThrough(case: Case) {
        val item = case.make(1)
        // A null item against a real one must give 0 rather than throw.
        assertEquals(0, case.comparator(asc).compare(null, item))
        // Order 0 is passed as the unknown flag. Items holding 2 and 1 must then still compare as
        // 0.
        assertEquals(0, case.comparator(0).compare(case.make(2), item))
    }
}
