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
    var id: Int
        get() = mImageId
        set(v) { mImageId = v }
    var url: String
        get() = picLink
        set(v) { picLink = v }
    var width: Int
        get() = picWidth
        set(v) { picWidth = v }
    var height: Int
        get() = picHeight
        set(v) { picHeight = v }
}
