package tw.com.lanrizo.adapter

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.Slot2

class ChatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<Slot2>
    var headerText: String = ""

    /**
     * Replaces the list: [infinite_loading, (header), ...items, empty_line]
     */
    fun setMessages(items: ArrayList<Slot2>) {
        val newItems = arrayListOf<Slot2>()
        val infiniteLoadingItem = ReadingState()
        infiniteLoadingItem.setFontFamilyIndex(ViewTypes.UserSession.infiniteLoading())
        newItems.add(infiniteLoadingItem)
        if (headerText != "") {
            val info = ReadingState()
            info.setFontFamilyIndex(ViewTypes.UserSession.header())
            newItems.add(info)
        }
        for (item in items)
            newItems.add(item)
        val addEmptyLine = ReadingState()
        addEmptyLine.setFontFamilyIndex(ViewTypes.UserSession.emptyLine())  // empty line
        newItems.add(addEmptyLine)

        this.items = newItems
    }

    fun addMessage(item: Slot2) {
        // remove the trailing empty line; it is added again at the end
        val inLoadingState = getItemCount() - 1 >= 0
        if (inLoadingState) {
            items.removeAt(getItemCount() - 1)
        }

        val msg = item as ReadingState  // 新到達的訊息

        // only really add to list if no msg of the same kind with the same ID or tmp_id is already in it
        val notInList = if (msg.getTitle() != "") {
            items.none { it.getKind() == msg.getKind() && (it as ReadingState).getTitle() == msg.getTitle() }
        } else {
            items.none { it.getKind() == msg.getKind() && (it as ReadingState).getVolumeIndex() == msg.getVolumeIndex() }
        }

        // take the status item out of the last 10 entries (if present), it is put back after the new message
        var smartTypingStatus = ReadingState()
        var smartTypingStatusExists = false
        run {
            var count = 0
            for (i in items.indices.reversed()) {
                if (count < 10 && items[i].getKind() == ViewTypes.UserSession.peerStatus()) {
                    smartTypingStatus = items[i] as ReadingState
                    items.removeAt(i)
                    smartTypingStatusExists = true
                    break
                }
                count++
            }
        }

        if (notInList) {
            items.add(item)
        }
        if (smartTypingStatusExists) {
            items.add(smartTypingStatus)
        }
        val addEmptyLine = ReadingState()
        addEmptyLine.setFontFamilyIndex(ViewTypes.UserSession.emptyLine())  // empty line
        items.add(addEmptyLine)
    }

    /**
     * Puts the item at the top of the list, after the loading item and the header.
     * Structure: [infinite_loading, (header), item, ...existing_msgs]
     */
    fun prependMessage(item: Slot2) {
        items.removeAt(0)
        if (headerText != "") {  // header exists
            items.removeAt(0)
        }
        val newItems = arrayListOf<Slot2>()
        val infiniteLoadingItem = ReadingState()
        infiniteLoadingItem.setFontFamilyIndex(ViewTypes.UserSession.infiniteLoading())
        newItems.add(infiniteLoadingItem)
        if (headerText != "") {
            val info = ReadingState()
            info.setFontFamilyIndex(ViewTypes.UserSession.header())
            newItems.add(info)
        }
        newItems.add(item)
        for (old_item in items)
            newItems.add(old_item)

        items = newItems
    }

    fun removeFailedMessages() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getVolumeIndex() != -2)
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    fun removeLoadingItems() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getKind() != ViewTypes.UserSession.peerStatus())
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    fun removeTypingItems() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getKind() != ViewTypes.UserSession.typing())
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    fun indexOfId(id: Int): Int {
        var index = 0
        for (item in items) {
            if ((item as ReadingState).getVolumeIndex() == id)
                return index
            ++index
        }
        return index
    }

    fun indexOfTmpId(tmp_id_key: String): Int {
        var index = 0
        for (item in items) {
            if ((item as ReadingState).getTitle() == tmp_id_key)
                return index
            ++index
        }
        return index
    }

    fun clearBlankDrafts() {
        for ((index, item) in items.withIndex()) {
            val msg = item as ReadingState
            if (msg.getAuthor() == "" && msg.getReadStatus() == "") {
                (items[index] as ReadingState).setReadStatus("")
            }
        }
    }
}
