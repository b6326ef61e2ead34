/*
 * Shows invitation share cards in a RecyclerView, with header, footer and card rows chosen by each
 * entry's kind. loadItems builds the list as two header entries, the card entries and a footer
 * (unless the footer is hidden), and addItem appends before the footer. Binding sizes each card
 * from a screen width read once from PreferenceStore, loads its picture with Glide, opens the
 * reply screen on tap and deletes through a dialog plus the caller-supplied deleteCallback.
 * Neither loadItems nor addItem redraws the list, so callers refresh it afterwards, for example
 * through d().
 */
package tw.com.lanrizo.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.ShareItemHolder
import tw.com.lanrizo.holder.ShareListEmptyHolder
import tw.com.lanrizo.holder.ShareListFooterHolder
import tw.com.lanrizo.model.PlaybackConfig as ItemInvitationShare
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyInvitationReplyActivity

class InvitationShareAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Set from the constructor argument in init; its application context feeds Glide and intents,
   * and the activity itself starts the reply screen.
   */
  lateinit var act: AppCompatActivity
  // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
  @get:JvmName("itemsLate")
  lateinit var items: ArrayList<ListItem>
  /**
   * Returns the live list itself, so changes made through it by callers show up in the adapter.
   */
  fun getItems() = items
  /**
   * Zero means not loaded yet; the first bind fills it from the stored "widthPixels" setting and
   * later binds reuse it.
   */
  private var screenWidth: Int = 0
  /**
   * When true, loadItems and addItem neither add a footer nor remove the last entry as if it were
   * one.
   */
  private var hideFooter: Boolean = false
  fun setHideFooter(v: Boolean) { hideFooter = v }
  /**
   * Only read on bind, so a change shows after the list is redrawn.
   */
  private var deleteMode: Boolean = false
  fun setDeleteMode(v: Boolean) { deleteMode = v }
  /**
   * Receives the invitation caption and must call the inner callback with true for the row to be
   * removed from the list.
   */
  @JvmField
  var deleteCallback: (id: String, callback: (ok: Boolean) -> Unit) -> Unit = { _, _ -> }
  /**
   * Writes the same field as the public property above.
   */
  fun setDeleteCallback(v: (id: String, callback: (ok: Boolean) -> Unit) -> Unit) { deleteCallback = v }

  init {
    this.act = act
    items = ArrayList()
  }

  override fun getItemCount(): Int = items.size

  /**
   * The kind stored on each entry decides which holder onCreateViewHolder builds.
   */
  override fun getItemViewType(position: Int): Int {
    return items[position].getKind()
  }

  /**
   * Any kind other than header or footer gets the card layout, the same as the item kind.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when (viewType) {
      ViewTypes.UserSession.headerType() -> {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_invitation_share_list_header,
                parent,
                false
            )
        return ShareListEmptyHolder(view)
      }
      ViewTypes.UserSession.footerType() -> {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_invitation_share_list_footer,
                parent,
                false
            )
        return ShareListFooterHolder(view)
      }
      ViewTypes.UserSession.itemType() -> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invitation_share_list, parent, false)
        return ShareItemHolder(view)
      }
      else -> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invitation_share_list, parent, false)
        return ShareItemHolder(view)
      }
    }
  }

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The stored setting is parsed with toInt, so a value that is not a whole number throws here.
    if (screenWidth == 0) {
      screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
    }
    when (getItemViewType(position)) {
      ViewTypes.UserSession.headerType() -> {
        holder as ShareListEmptyHolder
        val dt = items[position] as ItemInvitationShare
      }
      ViewTypes.UserSession.footerType() -> {
        holder as ShareListFooterHolder
        val dt = items[position] as ItemInvitationShare
        // Loading layout follows isLocked and the bottom layout follows isActive, each
        // independently.
        holder.getLoadingMainLayout().visibility = if (dt.isLocked()) View.VISIBLE else View.GONE
        holder.getIsBottomLayout().visibility = if (dt.isActive()) View.VISIBLE else View.GONE
        if (dt.isActive()) {
        }
      }
      ViewTypes.UserSession.itemType() -> {
        holder as ShareItemHolder
        val dt = items[position] as ItemInvitationShare
        // Wedding date is stored as yyyyMMdd
        if (dt.getSubtitle().length == 8) {
          val y = dt.getSubtitle().substring(0, 4)
          val m = dt.getSubtitle().substring(4, 6)
          val d = dt.getSubtitle().substring(6, 8)
          holder.getTitle().text = "婚期${y}/$m/$d"
        } else {
          holder.getTitle().text = "尚無婚期"
        }
        holder.getReplyCount().text = "有${dt.getCount()}人回覆"
        // A count of zero replaces the text set just above.
        if (dt.getCount() == 0) {
          holder.getReplyCount().text = "尚未回覆"
        }
        // The tag stays visible until a tap clears the enabled flag.
        holder.getTagTitle().visibility = if (dt.isEnabled()) View.VISIBLE else View.GONE
        // With a 1080 px screen width, the row is 456 px wide and the picture 446 px, 10 px
        // narrower than its row.
        val picWidth = (screenWidth * 0.42222223F).toInt() - 10
        val picHeight = (screenWidth * 0.55277777F).toInt()
        val mainLp = LinearLayout.LayoutParams(
            (screenWidth * 0.42222223F).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mainLp.leftMargin = DensityTools.helper.dpToPx(4F).toInt()
        mainLp.rightMargin = DensityTools.helper.dpToPx(4F).toInt()
        mainLp.bottomMargin = DensityTools.helper.dpToPx(14F).toInt()
        holder.getMainLayout().layoutParams = mainLp
        holder.getPicFrame()
            .layoutParams =
            LinearLayout.LayoutParams(picWidth, picHeight)
        holder.getPic()
            .layoutParams =
            FrameLayout.LayoutParams(picWidth, picHeight)
        // Glide center-crops the picture, then rounds its corners by 5 dp, showing the loading
        // drawable until the load ends.
        Glide.with(act.applicationContext)
            .load(dt.getBody())
            .centerCrop()
            .bitmapTransform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(act.applicationContext), RoundedCornersTransform(
                    act.applicationContext, DensityTools
                        .helper.dp(5F).toInt(), 0, 1
                )
            )
            .placeholder(R.drawable.loading_pic)
            .into(holder.getPic())

        holder.getRootView().setOnClickListener {
          val intent = Intent(act.applicationContext, ViewMyInvitationReplyActivity::class.java)
          val b = Bundle()
          // The reply screen reads the invitation by its caption under the "invitation_id" key.
          b.putString("invitation_id", dt.getCaption())
          intent.putExtras(b)
          act.startActivity(intent)
          EventTracker.track(Routes.UserSession.event())
          // Position and reply count are stored as strings in "refData" for whichever screen
          // updates the share reply count later.
          PreferenceStore.saveSetting("refData", "need_update_share_reply_count_by_id", "$position")
          PreferenceStore.saveSetting("refData", "need_update_share_reply_count_by_total", "${dt.getCount()}")
          // After one second the tag flag is cleared on this entry and the whole list is redrawn.
          Handler().postDelayed({
            dt.setEnabled(false)
            notifyDataSetChanged()
          }, 1000)
        }

        if (deleteMode) {
          holder.getDeletePic().visibility = View.VISIBLE
        } else {
          holder.getDeletePic().visibility = View.GONE
        }
        // The listener is set even when the button is hidden, but a hidden view does not receive
        // taps.
        holder.getDeletePic().setOnClickListener {
          DialogFactory().createDismissDialog(
            R.layout.alert_invitation_share_list_del_check
          ) { alertDialog ->
            val width: Double = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
            val lp = LinearLayout.LayoutParams(
                (width * 0.80).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0F
            )
            alertDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_share_list_check_msg)
                .layoutParams = lp
            alertDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_share_list_check_del)
                .setOnClickListener {
                  alertDialog.dismiss()
                  // The dialog closes before the callback runs, so the result is only shown as a
                  // toast.
                  deleteCallback(dt.getCaption()) { res ->
                    if (res) {
                      ToastTools.helper.showToast("刪除完成。")
                      // Removal is by equality with the bound entry, not by position, so earlier
                      // removals do not shift the target.
                      items.remove(dt)
                      notifyDataSetChanged()
                    } else {
                      ToastTools.helper.showToast("刪除失敗，請重新操作！")
                    }
                  }
                }
            alertDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_del_invitation_share_list_check_cancel)
                .setOnClickListener { alertDialog.dismiss() }
          }
              .show()
        }

      }
    }
  }

  /**
   * Only entries of the item kind are copied; header and footer entries in the input are dropped
   * and rebuilt.
   */
  fun loadItems(items: ArrayList<ListItem>) {
    val results = ArrayList<ListItem>()

    val dt5 = ItemInvitationShare()
    dt5.setKind(ViewTypes.UserSession.headerType())
    results.add(dt5)

    val dt6 = ItemInvitationShare()
    dt6.setKind(ViewTypes.UserSession.headerType())
    results.add(dt6)

    items.forEach { item ->
      if (item.getKind() == ViewTypes.UserSession.itemType()) {
        results.add(item)
      }
    }
    val footer = ItemInvitationShare()
    footer.setKind(ViewTypes.UserSession.footerType())
    if (!hideFooter) {
      results.add(footer)
    }
    // Replaces the list reference, so lists taken from getItems before this call no longer track
    // the adapter.
    this.items = results
  }

  fun addItem(item: ListItem) {
    // Drops the last entry as the old footer when the list is not empty and footers are shown, so
    // the new entry lands before the fresh footer.
    if (itemCount - 1 >= 0) {
      if (!hideFooter) {
        items.removeAt(itemCount - 1)
      }
    }
    items.add(item)
    val footer = ItemInvitationShare()
    footer.setKind(ViewTypes.UserSession.footerType())
    if (!hideFooter) {
      items.add(footer)
    }
  }

  /**
   * Same effect as setHideFooter; applies to later loadItems and addItem calls only.
   */
  fun setHideFooterValue(value: Boolean) {
    hideFooter = value
  }

  fun setDeleteModeValue(value: Boolean) {
    deleteMode = value
  }

    // The list pages ask for the row count and a redraw under these names
    fun a(): Int = itemCount
    fun d() = notifyDataSetChanged()
}
