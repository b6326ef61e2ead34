package tw.com.lanrizo.model

/**
 * One picture of a post, a reply or a works album.
 */
class PostImage : Record2 {
    var sortId = 0
    var name = ""
    var mImageId = 0
    var wIdE = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0

    /** The names the upload and post screens read them under. */
    var imageId: Int
        get() = mImageId
        set(v) { mImageId = v }
    val id: Int
        get() = mImageId
    val url: String
        get() = picLink
    val width: Int
        get() = picWidth
    val height: Int
        get() = picHeight
}
