/*
 * Mutable Record2 holding one detail's counters, flags, text fields, a nested Summary, a Section2
 * list and an optional PostSubjectReplyAdapter; each field starts at zero, false, empty or null.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.PostSubjectReplyAdapter

class Detail : Record2 {
    var level = 0
    var count = 0
    var total = 0
    var page = 0
    var size = 0
    var open = false
    var visible = false
    var enabled = false
    var selected = false
    var pinned = false
    var panel: PostSubjectReplyAdapter? = null
    var title = ""
    var subtitle = ""
    var code = ""
    var name = ""
    var note = ""
    var url = ""
    var image = ""
    var tag = ""
    /**
     * Each Detail creates its own list, so sections added here are not shared between instances.
     */
    var sections = ArrayList<Section2>()
    var header = ""
    var footer = ""
    var caption = ""
    var summary = Summary()
    var hint = ""
}
