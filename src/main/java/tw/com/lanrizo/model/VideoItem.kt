package tw.com.lanrizo.model

/**
 * A video of a studio's home (studio-home_video): its place (sortId), the studio (targetId), the
 * video id, title, description, picture, link and embed link.
 */
class VideoItem : Slot2 {
    var sortId = 0
    override val index: Int get() = sortId
    override val kind: Int = 0
    var targetId = ""
    var vId = ""
    var title = ""
    var descri = ""
    var descriShow = ""
    var picLink = ""
    var link = ""
    var iframeLink = ""

    // The names the video card's click passes them to the video page under.
    val serviceMainId get() = targetId
    val serviceId get() = vId
    val photo get() = link
    val serviceName get() = title
    val intro get() = descri

    // The same values in the order ItemShareClickListener hands them to Navigator.openStudioVideo
    fun studioId() = targetId
    fun studioName() = vId
    fun videoId() = link
    fun videoTitle() = title
    fun videoCoverUrl() = descri
}
