package tw.com.lanrizo.model

import tw.com.lanrizo.itemcount.MsgListModelImpl

/**
 * The message list's model, under the name its presenter imports.
 */
typealias ModelMsgListImpl = MsgListModelImpl
