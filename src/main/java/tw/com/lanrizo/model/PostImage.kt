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
}
