package tw.com.lanrizo.config

/**
 * Request and result codes. A filter screen ends with the same code that its opener asks with, so
 * a list tells by the result code which filter came back: the codes below are one per filter
 * screen, under the names the openers and the filter screens use.
 */
object RequestCodes {
    private const val WHERE_BT = 1
    private const val WHERE_TYPE = 2
    private const val WHERE_TL = 3
    private const val WHERE_PR = 4
    private const val WHERE_OB = 5
    private const val WHERE_ADVANCED = 7
    private const val WHERE_COVID = 8
    private const val WHERE_PU = 9
    private const val WHERE_PN = 10
    private const val TOPIC_WHERE_BT = 11
    private const val TOPIC_WHERE_OB = 12
    private const val MATCHMAKING_CATEGORY = 13

    /** A result code kept in an object, as ViewBusinessWherePnActivity and ViewTopicWhereBtActivity read it. */
    class Code(val value: Int)

    // ViewBusinessWhereBtActivity
    fun whereBt() = WHERE_BT
    fun btCode() = WHERE_BT
    fun searchResult() = WHERE_BT
    fun businessTypeFilter() = WHERE_BT
    // ViewBusinessWhereTypeActivity
    fun whereType() = WHERE_TYPE
    fun typeCode() = WHERE_TYPE
    fun typeSelected() = WHERE_TYPE
    // the list's switch between studios and works (searchType)
    fun search() = WHERE_TYPE
    // ViewBusinessWhereTlActivity
    fun whereTl() = WHERE_TL
    fun tlCode() = WHERE_TL
    fun getResultCode() = WHERE_TL
    fun listTypeFilter() = WHERE_TL
    // ViewBusinessWherePrActivity
    val wherePr = WHERE_PR
    fun wherePr() = WHERE_PR
    fun prCode() = WHERE_PR
    @get:JvmName("resultCodeValue")
    val resultCode = WHERE_PR
    fun priceRangeFilter() = WHERE_PR
    // ViewBusinessWhereObActivity; ViewBusinessWhereTcActivity ends with the same code
    fun whereOb() = WHERE_OB
    fun obCode() = WHERE_OB
    fun obWhereRequest() = WHERE_OB
    fun whereResult() = WHERE_OB
    fun orderByFilter() = WHERE_OB
    fun tcCode() = WHERE_OB
    fun timesCategoryFilter() = WHERE_OB
    // ViewBusinessWhereAdvancedActivity
    fun whereAdvanced() = WHERE_ADVANCED
    val advancedWhereRequestCode = WHERE_ADVANCED
    fun advancedWhereRequest() = WHERE_ADVANCED
    fun advancedFilter() = WHERE_ADVANCED
    // ViewBusinessWhereCovidPrecautionActivity
    fun covidPrecautionWhereRequest() = WHERE_COVID
    // ViewBusinessWherePuActivity
    val wherePu = WHERE_PU
    fun whereResultCode() = WHERE_PU
    // ViewBusinessWherePnActivity
    val wherePn = WHERE_PN
    val ResultCode = Code(WHERE_PN)

    // The business list's ten filters: each filter screen it opens ends with one of these (the sort
    // and table-count screens with the same one).
    fun firstFilterCode() = WHERE_BT
    fun secondFilterCode() = WHERE_TL
    fun thirdFilterCode() = WHERE_TYPE
    fun fourthFilterCode() = WHERE_PR
    fun fifthFilterCode() = WHERE_OB
    fun sixthFilterCode() = WHERE_OB
    fun seventhFilterCode() = WHERE_ADVANCED
    fun eighthFilterCode() = WHERE_COVID
    fun ninthFilterCode() = WHERE_PU
    fun tenthFilterCode() = WHERE_PN

    // The topic list's filters
    fun whereBtCode() = TOPIC_WHERE_BT
    val RESULT_OK = Code(TOPIC_WHERE_BT)
    fun whereObCode() = TOPIC_WHERE_OB
    fun resultCode() = TOPIC_WHERE_OB

    // The matchmaking category, picked on ViewBusinessWhereBtActivity
    fun categoryResultCode() = MATCHMAKING_CATEGORY
    fun matchmakingResult() = MATCHMAKING_CATEGORY

    fun budgetSetBtResult() = 21
    fun budgetSetOtherResult() = 22

    fun pickImageRequestCode() = 31
    fun captureImageRequestCode() = 32
    fun saveShareRequest() = 33
    fun storagePermissionRequestCode() = 41
    fun cameraPermissionRequestCode() = 42
}
