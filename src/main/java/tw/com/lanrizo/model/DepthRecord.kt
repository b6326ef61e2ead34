package tw.com.lanrizo.model

class DepthRecord : Record2 {

    var depth = 0

    var description = ""

    var name = ""

    /**
     * Starts at 2, not 0 like depth.
     */
    var limit = 2
}
