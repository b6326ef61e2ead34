package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.ItemInvitationSetType
import tw.com.lanrizo.model.Selector
import tw.com.lanrizo.model.ItemInvitationType

// A template or saved invitation row's place in its list (sort_id), which the list sorts by
var ItemInvitationType.priority: Int
    get() = index
    set(v) { index = v }
var ItemInvitationSetType.priority: Int
    get() = index
    set(v) { index = v }

// A reply row keeps its reply date (c_time_ymd) apart from its place in the list
fun Selector.setIndex(v: Int) { index3 = v }

// The invitation presenters mark each finished request on their CompletionTracker by these names
// (complete(key, done) is the extension in TaskPointCompletion.kt)
fun tw.com.lanrizo.util.CompletionTracker.setTaskDone(key: String, done: Boolean) = setFlag(key, done)
