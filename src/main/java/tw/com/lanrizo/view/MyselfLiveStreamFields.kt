package tw.com.lanrizo.view

import tw.com.lanrizo.model.LiveStreamTips

// The live stream tips under the names the myself page's tip binder reads: its type (1 marks a
// stream that is live, showing the live icon) and its go button's title (btn_title).
fun LiveStreamTips.getTs_id(): Int = getType()
fun LiveStreamTips.getGo(): String = getButtonTitle()
