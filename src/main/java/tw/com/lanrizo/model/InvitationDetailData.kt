package tw.com.lanrizo.model

import tw.com.lanrizo.config.InvitationDefaults

/**
 * An invitation as the editor holds it: template type, the text slots with the page each is
 * printed on, the share texts and cover, the page pictures (pages) and the picture slots (pics).
 * The setters named after the plain row fields are the ones InvitationDetailPresenter fills it with
 * from the detail response. The *Tips values are what a text slot shows: the text, or the default
 * wording while it is empty.
 */
class InvitationDetailData : Record2 {
    var type: Int = 0
    var invitationId: String = ""
    var pageCount: Int = 0
    var brideName: String = ""
    var brideNamePage: Int = 0
    var groomName: String = ""
    var groomNamePage: Int = 0
    var venueAddress: String = ""
    var venueAddressPage: Int = 0
    var venueName: String = ""
    var venueNamePage: Int = 0
    // yyyyMMdd, 0 while not set
    var weddingYmd: Int = 0
    var weddingYmdPage: Int = 0
    // HHmm, "" while not set
    var weddingHi: String = ""
    var weddingHiPage: Int = 0
    var shareTitle: String = ""
    var shareDescription: String = ""
    var sharePicUrl: String = ""
    var sharePicId: Int = 0
    // 1 once the share cover was picked by hand; while 0 the first picture is the cover
    var sharePicCustom: Int = 0
    var shareLink: String = ""
    var pages = arrayListOf<Cell>()
    var pics = arrayListOf<InvitationPicItem>()

    val brideNameTips: String get() = if (brideName != "") brideName else InvitationDefaults.brideName()
    val groomNameTips: String get() = if (groomName != "") groomName else InvitationDefaults.groomName()
    val venueNameTips: String get() = if (venueName != "") venueName else InvitationDefaults.venueName()
    val venueAddressTips: String get() = if (venueAddress != "") venueAddress else InvitationDefaults.venueAddress()
    val weddingYmdTips: String get() = if (weddingYmd != 0) weddingYmd.toString() else InvitationDefaults.weddingYmd()
    val weddingHiTips: String get() = if (weddingHi != "") weddingHi else InvitationDefaults.weddingHi()

    fun setRank(v: Int) { type = v }
    fun setName(v: String) { invitationId = v }
    fun setScore(v: Int) { pageCount = v }
    fun setLabel(v: String) { brideName = v }
    fun setLevel(v: Int) { brideNamePage = v }
    fun setDescription(v: String) { groomName = v }
    fun setCount(v: Int) { groomNamePage = v }
    fun setIcon(v: String) { venueAddress = v }
    fun setSortOrder(v: Int) { venueAddressPage = v }
    fun setUrl(v: String) { venueName = v }
    fun setTotal(v: Int) { venueNamePage = v }
    fun setMax(v: Int) { weddingYmd = v }
    fun setMin(v: Int) { weddingYmdPage = v }
    fun setValue(v: String) { weddingHi = v }
    fun setOffset(v: Int) { weddingHiPage = v }
    fun setText(v: String) { shareTitle = v }
    fun setHint(v: String) { shareDescription = v }
    fun setTooltip(v: String) { sharePicUrl = v }
    fun setWeight(v: Int) { sharePicId = v }
    fun setColor(v: String) { shareLink = v }
    fun setEntries(v: ArrayList<Cell>) { pages = v }
    fun setSlots(v: ArrayList<InvitationPicItem>) { pics = v }
}

/** A page picture of the invitation: Cell.name holds its pic_link. */
val Cell.imageUrl: String get() = name
