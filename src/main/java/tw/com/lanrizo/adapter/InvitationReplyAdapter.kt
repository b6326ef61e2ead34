/*
 * Shows invitation replies in a RecyclerView as a header row, then reply rows, then a footer row,
 * and picks each row's layout from the Slot2 kind field. replaceItems builds that list and addItem
 * keeps the footer last as new rows are added. Neither method notifies the view, so callers must
 * call refresh afterwards. At bind time each row reads its Selector fields, plus the shared
 * deleteMode and addressText values. A delete tap hands the row's Selector, this adapter and its
 * position to DeleteClickListener.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.ReplyFooterHolder
import tw.com.lanrizo.holder.ReplyHeaderHolder
import tw.com.lanrizo.holder.ReplyItemHolder
import tw.com.lanrizo.model.Selector
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.PreferenceStore

class InvitationReplyAdapter(act : AppCompatActivity)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var activity: AppCompatActivity
    lateinit var items: ArrayList<Slot2>
    private var screenWidth = 0
    var showFooter = false
    private var headerFooterDisabled = false
    var count = 0
    var deleteMode = false
    var addressText = ""
    var countTemplate = ""
    /**
     * The default does nothing, so a delete tap has no effect until the pager sets onDelete.
     */
    var onDeleteAction: (String, (Boolean)-> Unit) -> Unit = { _, _ -> }
    var onChangedAction: () -> Unit = { }
    // The reply pager sets the two actions by these names
    var onDelete: (String, (Boolean) -> Unit) -> Unit
        get() = onDeleteAction
        set(v) { onDeleteAction = v }
    var onChanged: () -> Unit
        get() = onChangedAction
        set(v) { onChangedAction = v }

    init {
        this.activity = act
        this.items = ArrayList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The stored kind is returned as the view type, so onCreateViewHolder and onBindViewHolder
     * branch on the same value.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.UserSession.header()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invitation_reply_list_header, parent, false)
            return ReplyHeaderHolder(view)
        } else if (viewType == ViewTypes.UserSession.footer()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invitation_reply_list_footer, parent, false)
            return ReplyFooterHolder(view)
        } else if (viewType == ViewTypes.UserSession.item()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invitation_reply_list, parent, false)
            return ReplyItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invitation_reply_list, parent, false)
            return ReplyItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Zero means the width has not been read yet, so the stored setting is loaded once and
        // kept.
        if (screenWidth == 0) {
            val prefs = PreferenceStore.loadSetting("setting", "widthPixels")
            screenWidth = prefs.toInt()
        }

        if (getItemViewType(position) == ViewTypes.UserSession.header()) {
            val bq = (holder as ReplyHeaderHolder)
            val bg = items[position] as Selector
            // The title is hidden first so that a recycled holder does not keep an earlier
            // address. It is shown again only when addressText is not empty.
            bq.addressTitle.visibility = View.GONE
            if (addressText != "") {
                bq.addressTitle.text = this.addressText
                bq.addressTitle.visibility = View.VISIBLE
            }
        } else if (getItemViewType(position) == ViewTypes.UserSession.footer()) {
            val bp = (holder as ReplyFooterHolder)
            val bg = items[position] as Selector
            // On the footer Selector, isVisible drives the loading layout and isSelected drives
            // the bottom layout.
            bp.loadingMainLayout.visibility = if(bg.isVisible) View.VISIBLE else View.GONE
            bp.isBottomLayout.visibility = if(!bg.isSelected) View.GONE else View.VISIBLE
            if (bg.isSelected) {

            }
        } else if (getItemViewType(position) == ViewTypes.UserSession.item() ) {
            val br = (holder as ReplyItemHolder)
            // The Selector is wrapped in a Ref so that the delete listener receives this row's
            // entry.
            val  d = Ref.ObjectRef<Selector>()
            d.element = items[position] as Selector

            // Holders are recycled, so every optional view is reset to GONE before the row's data
            // decides what to show.
            br.veganCount.visibility = View.GONE
            br.allInTitle.visibility = View.GONE
            br.inCount.visibility = View.GONE
            br.inCountTitle.visibility = View.GONE

            br.name.text = d.element.tooltip
            // index3 must have at least eight digits, or substring throws. For example, 12345678
            // becomes "1234/56/78回覆".
            br.cTimeYmd.text = d.element.index3.toString().substring(0,4) + "/" +
                    d.element.index3.toString().substring(4,6) + "/" +
                    d.element.index3.toString().substring(6,8)    + "回覆"

            if (d.element.depth == 0) {
                br.veganCount.visibility = View.GONE
            } else {
                // A depth of 2 gives "素x2". A depth of 0 keeps the view hidden.
                br.veganCount.text  = "素x" + d.element.depth
                br.veganCount.visibility = View.VISIBLE
            }

            // With order 3 and weight 1, inCount shows "4" and allInTitle shows "3大1小". A total of
            // 0 hides all three views.
            if (d.element.order + d.element.weight == 0 ) {
                br.allInTitle.visibility = View.GONE
                br.inCount.visibility = View.GONE
                br.inCountTitle.visibility = View.GONE

            } else {
                br.inCount.text  = (d.element.order + d.element.weight).toString()
                br.allInTitle.text = d.element.order.toString() + "大" + d.element.weight.toString() + "小"
                br.allInTitle.visibility = View.VISIBLE
                br.inCount.visibility = View.VISIBLE
                br.inCountTitle.visibility = View.VISIBLE
            }

            br.adressTitle.visibility = View.GONE
            br.addressTop.visibility = View.GONE
            br.address.visibility = View.GONE
            // The subtitle and caption are checked separately, and only the caption also reveals
            // addressTop.
            if(d.element.subtitle != "") {
                br.adressTitle.text = d.element.subtitle
                br.adressTitle.visibility = View.VISIBLE
            }
            if(d.element.caption != "") {
                br.address.text = d.element.caption
                br.addressTop.visibility = View.VISIBLE
                br.address.visibility = View.VISIBLE
            }

            // INVISIBLE keeps the count views' space in delete mode, so the delete icon shows
            // without the row reflowing.
            if (deleteMode) {
                br.deletePic.visibility = View.VISIBLE
                br.allInTitle.visibility = View.INVISIBLE
                br.inCount.visibility = View.INVISIBLE
                br.inCountTitle.visibility = View.INVISIBLE
            } else {
                br.deletePic.visibility = View.GONE
            }
            // A new listener is set on each bind, so it carries the position this holder is
            // currently bound to.
            br.deletePic.setOnClickListener(DeleteClickListener(d, this, position))
        }
    }

    /**
     * Entries whose kind is not the item type are dropped. For example, five entries with three
     * replies give header, three replies, footer. The list reference is replaced, so earlier
     * references no longer see changes.
     */
    fun replaceItems(items: ArrayList<Slot2>) {
        val list = ArrayList<Slot2>()
        val bg = Selector()
        bg.kind = ViewTypes.UserSession.header()
        if (!headerFooterDisabled)
            list.add(bg)

        for (dt in items) {
            if (dt.kind == ViewTypes.UserSession.item())
                list.add(dt)
        }

        val bg2 = Selector()
        bg2.kind = ViewTypes.UserSession.footer()
        if (!headerFooterDisabled)
            list.add(bg2)
        this.items = list
    }

    fun addItem(item: Slot2) {
        // The last row is assumed to be the footer and removed, so the new item lands before it.
        // On an empty list nothing is removed.
        if (this.itemCount - 1 >= 0 && !headerFooterDisabled)
            items.removeAt(this.itemCount - 1)

        items.add(item)
        val item2 = Selector()
        item2.kind = ViewTypes.UserSession.footer()
        if (!headerFooterDisabled)
            items.add(item2)
    }

    // Redraws the list after its rows changed
    fun refresh() = notifyDataSetChanged()
}
