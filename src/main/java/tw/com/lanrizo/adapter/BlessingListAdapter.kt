/*
 * Feeds a RecyclerView with blessing rows, framed by an optional header row and footer row. Each
 * Slot2 carries its own kind. getItemViewType returns that kind, onCreateViewHolder maps it to a
 * layout and holder, and onBindViewHolder casts the row to Choice to fill it. replaceItems and
 * appendItem rebuild or grow the list without notifying, so callers follow them with refresh().
 * Deletion runs through DeleteClickListener, which calls onConfirm and, on success, removes the
 * row and calls onDataChanged.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.helper.ExpandableTextHelper
import tw.com.lanrizo.holder.InvitationBlessingFooterViewHolder
import tw.com.lanrizo.holder.InvitationBlessingViewHolder
import tw.com.lanrizo.holder.PaddingViewHolder
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.PreferenceStore

class BlessingListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var activity: AppCompatActivity
    lateinit var items: ArrayList<Slot2>

    /**
     * Screen width in pixels, read from settings on the first bind; 0 means it has not been loaded
     * yet.
     */
    private var width = 0

    var readOnly = false

    /**
     * When true, replaceItems and appendItem add no header or footer row, so it must be set before
     * they run.
     */
    var hideEdges = false

    /**
     * Read on every item bind, so a change shows only after refresh().
     */
    var showDelete = false

    /**
     * DeleteClickListener passes the row's hint as id; the row is removed only when completion
     * receives true. The default never calls completion, so no row is removed and no toast
     * appears.
     */
    var onConfirm: (id: String, completion: (success: Boolean) -> Unit) -> Unit =
        NoOpDeleteHandler

    // data changed
    var onDataChanged: () -> Unit = NoOpRefreshAction

    init {
        this.activity = act
        this.items = ArrayList()
    }

    override fun getItemCount(): Int{
        return this.items.size
    }

    /**
     * The row's stored kind becomes its view type, so header, footer and item rows each get their
     * own holder.
     */
    override fun getItemViewType(position: Int): Int{
        var choice = this.items[position]
        return choice.getKind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            ViewTypes.UserSession.headerType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_blessing_list_header, parent, false)
                return PaddingViewHolder(view)
            }

            ViewTypes.UserSession.footerType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_blessing_list_footer, parent, false)
                return InvitationBlessingFooterViewHolder(view)
            }


            ViewTypes.UserSession.itemType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_blessing_list, parent, false)
                return InvitationBlessingViewHolder(view)
            }

            else -> {
                // Kinds other than the three known ones fall back to the item layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_blessing_list, parent, false)
                return InvitationBlessingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The stored width is parsed once and cached; the !! throws if the setting is missing.
        if (this.width == 0) {
            val pref = PreferenceStore.loadSetting("setting", "widthPixels")
            this.width = pref!!.toInt()
        }
        when (val viewType = getItemViewType(position)) {
            ViewTypes.UserSession.headerType -> {
                val viewholder = holder as PaddingViewHolder
                val menu = this.items[position] as Choice
            }

            ViewTypes.UserSession.footerType -> {
                val inviteHolder = holder as InvitationBlessingFooterViewHolder
                val choice = this.items[position] as Choice

                // A flag that is not true, null included, hides its layout.
                inviteHolder.getBlessingFooterLoadingLayout().visibility =
                    if(choice.getVisible() == true) View.VISIBLE else View.GONE
                inviteHolder.getBlessingFooterBottomLayout().visibility =
                    if(choice.getSelected() == true) View.VISIBLE else View.GONE

                (if (choice.getSelected() == true) View.VISIBLE else View.GONE)
            }

            ViewTypes.UserSession.itemType -> {
                val viewholder = holder as InvitationBlessingViewHolder
                val choice = this.items[position] as Choice
                viewholder.getBlessingTitleText().setText(choice.getFooter())
                val textView = viewholder.getBlessingDescriptionText()

                // A new helper wraps the description view on every bind, so a recycled holder
                // starts from fresh state.
                val handler = ExpandableTextHelper(textView)
                handler.setText(choice.getSubtitle())
                handler.setEllipsis("...      顯示更多")
                val text = handler.getText()
                if (text != null) {
                    // 9 is the length of the three dots and six spaces that come before the label
                    // in the ellipsis set above.
                    handler.setSuffixClickable(
                        9,
                        text.length,
                        R.color.solid_gray300,
                        NoOpClickListener
                    )
                }

                val trans = handler.getTransition()
                if (trans != null) trans.setDuration(400L)
                val parent = handler.getView().getParent() as ViewGroup
                handler.attachTo(parent)

                // Every bind starts collapsed; taps on the text go to ExpandToggleListener.
                handler.setExpanded(false)
                // 可点击文本：点击切换
                handler.getView().setOnClickListener(ExpandToggleListener(handler))

                // INVISIBLE keeps the icon's space, so the row lays out the same whether or not
                // deletion is shown.
                viewholder.getBlessingDeleteImage().visibility = if(this.showDelete) View.VISIBLE else View.INVISIBLE
                // The listener keeps the Choice itself, and deletion finds the row by reference
                // rather than by this position.
                viewholder.getBlessingDeleteImage().setOnClickListener(DeleteClickListener(choice, this, position))
            }
        }
    }

    /**
     * Example: input [A, footer, B] with hideEdges false gives [header, A, B, footer]. With
     * hideEdges true it gives [A, B]. Rows whose kind is not itemType are dropped.
     */
    fun replaceItems(items: ArrayList<Slot2>) {
        val newList = arrayListOf<Slot2>()
        val topPadding = Choice()
        topPadding.setKind(ViewTypes.UserSession.headerType)
        if (!this.hideEdges) {
            newList.add(topPadding)
        }

        // 2. 添加正常项
        items.forEach { choice ->
            if(choice.getKind() == ViewTypes.UserSession.itemType) {
                newList.add(choice)
            }
        }

        // 3. 添加底部 footer
        val bottomPadding = Choice()
        bottomPadding.setKind(ViewTypes.UserSession.footerType)
        if (!this.hideEdges) {
            newList.add(bottomPadding)
        }
        // The list object is replaced, not cleared, and nothing is notified.
        this.items = newList
    }

    /**
     * Example: [header, A, footer] becomes [header, A, B, footer]. On an empty list with hideEdges
     * false the result is [B, footer]. The new item's kind is not checked, and nothing is
     * notified.
     */
    fun appendItem(item: Slot2) {
        // 先移除尾部的 footer（如果存在）
        val shouldRemoveFooter = itemCount - 1 >= 0
        if (shouldRemoveFooter && !this.hideEdges) {
            items.removeAt(itemCount - 1)
        }

        // 添加新项
        items.add(item)

        // 添加底部 footer（如果需要）
        val bottomPadding = Choice()
        bottomPadding.setKind(ViewTypes.UserSession.footerType)
        if (!this.hideEdges) {
            items.add(bottomPadding)
        }
    }

    // Redraws the list after its rows changed
    fun refresh() = notifyDataSetChanged()
}
