package tw.com.lanrizo.model

/**
 * One 3D space of a studio's venue.
 */
class SpaceItem : Record2 {
    var id = 0
    var title = ""
    var picLink = ""
    var iframeLink = ""
}
