package tw.com.lanrizo.util

/** DialogFactory under the name some screens build their dialogs with. */
typealias DialogUtil = DialogFactory
