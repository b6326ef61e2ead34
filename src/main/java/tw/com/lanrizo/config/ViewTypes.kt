/*
 * Gives each kind of list row a distinct Int and exposes those Ints under the many names that
 * adapters and presenters call, so every alias of a kind returns the same number. The base kinds
 * are 0 to 15. The nested UserSession adds home sections (20–27), venue templates (30–38), message
 * rows (41–51) and left and right description rows (61–77 and 81–97), none of which overlap the
 * base kinds. Nothing here is mutable.
 */
package tw.com.lanrizo.config

/**
 * View types of the list rows: a row's kind is the view type its adapter returns and dispatches
 * on. The names the adapters and presenters use for one kind of row all give the same number, so
 * a row built under one name is shown by an adapter that tests another. A new row's default kind
 * is ITEM, the plain content row.
 */
object ViewTypes {

    /**
     * Each value from 0 through 15 is used once; two kinds given the same number would be bound by
     * the same branch of an adapter that switches on them.
     */
    const val ITEM = 0
    const val HEADER = 1
    const val FOOTER = 2
    const val MORE_INFO = 3
    const val ACTIVE_INFO = 4
    const val MATCHMAKING = 5
    const val ADVERT = 6
    const val TOP = 7
    const val REPLY = 8
    const val INFO = 9
    const val NO_DATA = 10
    const val SECTION = 11
    const val RECOMMEND = 12
    const val SPACE_3D = 13
    const val SERVER_CONFIG = 14
    const val RESPONSE = 15

    fun itemType() = ITEM
    fun item() = ITEM
    fun itemViewType() = ITEM
    fun defaultKind() = ITEM
    /**
     * Like the rest of this group, this gives view type 0 (ITEM), not a span count.
     */
    fun fullSpanSize() = ITEM
    fun postSubject() = ITEM
    fun gridType() = ITEM
    fun trackType() = ITEM
    fun video() = ITEM
    fun studioItem() = ITEM
    fun storeProductType() = ITEM
    val product = ITEM
    fun headerType() = HEADER
    fun header() = HEADER
    val productHeader = HEADER
    fun footerType() = FOOTER
    fun footer() = FOOTER
    val productFooter = FOOTER
    fun moreInfo() = MORE_INFO
    val listMoreInfo = MORE_INFO
    fun activeInfo() = ACTIVE_INFO
    val productActiveInfo = ACTIVE_INFO
    fun matchmakingType() = MATCHMAKING
    fun matchmaking() = MATCHMAKING
    /**
     * A property and a function both named matchmaking can coexist, because the getter compiles to
     * getMatchmaking and the function to matchmaking.
     */
    val matchmaking = MATCHMAKING
    fun advertType() = ADVERT
    fun replyItemType() = REPLY
    fun sectionViewType() = SECTION
    fun recommendType() = RECOMMEND

    /**
     * Inside ViewTypes the name UserSession resolves to the nested object below, not to
     * config.UserSession, so this exposes ViewTypes.UserSession.
     */
    val userSession = UserSession

    object UserSession {
        val A = HEADER
        val B = FOOTER
        val C = REPLY
        val AI = NO_DATA

        val kind = ITEM
        val itemType = ITEM
        fun itemType() = ITEM
        fun item() = ITEM
        fun listType() = ITEM
        fun listItemType() = ITEM
        fun defaultType() = ITEM
        fun defaultKind() = ITEM
        fun defaultViewType() = ITEM
        fun currentViewType() = ITEM
        fun current() = ITEM
        /**
         * The default getter getViewType() would be the same JVM method as the getViewType()
         * function below, so it is renamed; Kotlin code still reads viewType.
         */
        @get:JvmName("viewTypeValue")
        val viewType = ITEM
        fun viewType() = ITEM
        fun getViewType() = ITEM
        fun postSubjectType() = ITEM
        fun topicV2() = ITEM
        fun msgViewType() = ITEM
        val studio = ITEM
        val studioType = ITEM
        val serviceType = ITEM
        fun getPicListType() = ITEM

        /**
         * Renamed for the same reason, since the getter would clash with getHeaderType() below;
         * footerType further down is renamed against getFooterType() in the same way.
         */
        @get:JvmName("headerTypeValue")
        val headerType = HEADER
        fun headerType() = HEADER
        fun getHeaderType() = HEADER
        val header = HEADER
        fun header() = HEADER
        fun headerViewType() = HEADER

        @get:JvmName("footerTypeValue")
        val footerType = FOOTER
        fun footerType() = FOOTER
        fun getFooterType() = FOOTER
        val footer = FOOTER
        fun footer() = FOOTER
        fun footerViewType() = FOOTER

        val moreInfo = MORE_INFO
        val moreInfoType = MORE_INFO
        val activeInfo = ACTIVE_INFO
        val activeInfoType = ACTIVE_INFO
        val matchmaking = MATCHMAKING
        val matchmakingType = MATCHMAKING
        fun advert() = ADVERT
        fun advertList() = ADVERT
        fun typeTop() = TOP
        fun getSpace3dType() = SPACE_3D
        fun serverConfigType() = SERVER_CONFIG
        fun responseType() = RESPONSE

        // Home list sections
        fun typeMainV2() = 20
        /**
         * Home sections sit at 20 to 27, above the base kinds, so they never equal HEADER, FOOTER
         * or any other base kind.
         */
        fun typeBanner() = 21
        fun typeAd() = 22
        fun typeAlbum() = 23
        fun typeBasic() = 24
        fun typeCard() = 25
        fun typeCard02() = 26
        fun typeCard03() = 27

        // Venue home sections, one for each template the server names
        fun viewHorizontal1() = 30
        /**
         * Venue template kinds run from 30 to 38, one for each template, and stay clear of the
         * home range.
         */
        fun viewHorizontal2() = 31
        fun viewSquare4() = 32
        fun viewTips3() = 33
        fun viewHorizontalService1() = 34
        fun viewHorizontalService2() = 35
        fun viewVertical3() = 36
        fun viewNotice1() = 37
        fun viewHorizontalPic3() = 38

        // Message detail rows
        // The studios a message may also go to (the presenter adds them), in the ask-multiple row
        fun typeItemList() = askMultipleViewType()
        fun typeFastReply() = 41
        fun emptyLine() = 42
        fun infiniteLoading() = 43
        fun peerStatus() = 44
        fun typing() = 45
        fun activeBottomTipsViewType() = 46
        fun askMultipleViewType() = 47
        fun privacyPromptViewType() = 48
        fun reservationPromptViewType() = 49
        fun topHotTitleViewType() = 50
        /**
         * The hidden-description row takes 51, next to the message rows, not a slot in the 60s
         * used by the numbered left rows.
         */
        fun leftDescriHideViewType() = 51
        /**
         * Numbered rows follow a formula: leftDescriN is 60 + N and rightDescriN is 80 + N. For
         * example, leftDescri7 is 67 and rightDescri7 is 87, and the two ranges cannot meet while
         * N stays at most 17.
         */
        fun leftDescri1ViewType() = 61
        fun leftDescri2ViewType() = 62
        fun leftDescri3ViewType() = 63
        fun leftDescri4ViewType() = 64
        fun leftDescri5ViewType() = 65
        fun leftDescri6ViewType() = 66
        fun leftDescri7ViewType() = 67
        fun leftDescri8ViewType() = 68
        fun leftDescri9ViewType() = 69
        fun leftDescri10ViewType() = 70
        fun leftDescri11ViewType() = 71
        fun leftDescri12ViewType() = 72
        fun leftDescri13ViewType() = 73
        fun leftDescri14ViewType() = 74
        fun leftDescri15ViewType() = 75
        fun leftDescri16ViewType() = 76
        fun leftDescri17ViewType() = 77
        fun rightDescri1ViewType() = 81
        fun rightDescri2ViewType() = 82
        fun rightDescri3ViewType() = 83
        fun rightDescri5ViewType() = 85
        fun rightDescri7ViewType() = 87
        fun rightDescri8ViewType() = 88
        fun rightDescri9ViewType() = 89
        fun rightDescri10ViewType() = 90
        fun rightDescri11ViewType() = 91
        fun rightDescri13ViewType() = 93
        fun rightDescri14ViewType() = 94
        fun rightDescri15ViewType() = 95
        fun rightDescri16ViewType() = 96
        fun rightDescri17ViewType() = 97
    }
}
