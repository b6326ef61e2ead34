/*
 * Drives a chat screen's RecyclerView. Every row is kept in items as a Slot2 and read back as a
 * ReadingState whose kind is the view type. onCreateViewHolder inflates the layout for that type,
 * and onBindViewHolder fills the row and attaches its click listeners. setMessages, addMessage and
 * prependMessage keep the list shaped as a loading row, an optional header, the messages and a
 * closing empty-line row; none of them notifies the adapter, so the caller must. The file also
 * builds dialogs for a studio answer, a request's details, the decline reasons and the quote form,
 * whose picks live in selectionS, selectionW and suffix.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.ActiveBottomTipsViewHolder
import tw.com.lanrizo.holder.AskMultipleViewHolder
import tw.com.lanrizo.holder.HiddenVipMsgViewHolder
import tw.com.lanrizo.holder.LeftContactViewHolder
import tw.com.lanrizo.holder.LeftDescri10ViewHolder
import tw.com.lanrizo.holder.LeftDescri11ViewHolder
import tw.com.lanrizo.holder.LeftDescri12ViewHolder
import tw.com.lanrizo.holder.LeftDescri13ViewHolder
import tw.com.lanrizo.holder.LeftDescri14ViewHolder
import tw.com.lanrizo.holder.LeftDescri15ViewHolder
import tw.com.lanrizo.holder.LeftDescri16ViewHolder
import tw.com.lanrizo.holder.LeftDescri17ViewHolder
import tw.com.lanrizo.holder.LeftDescri1ViewHolder
import tw.com.lanrizo.holder.LeftDescri2ViewHolder
import tw.com.lanrizo.holder.LeftDescri3ViewHolder
import tw.com.lanrizo.holder.LeftDescri4ViewHolder
import tw.com.lanrizo.holder.LeftDescri5ViewHolder
import tw.com.lanrizo.holder.LeftMsgPicTwoViewHolder
import tw.com.lanrizo.holder.LeftMsgPicViewHolder
import tw.com.lanrizo.holder.LeftPicPriceViewHolder
import tw.com.lanrizo.holder.MsgV2FooterViewHolder
import tw.com.lanrizo.holder.MsgV2HeaderViewHolder
import tw.com.lanrizo.holder.PrivacyPromptViewHolder
import tw.com.lanrizo.holder.ReservationPromptViewHolder
import tw.com.lanrizo.holder.RightDescri13Holder
import tw.com.lanrizo.holder.RightDescri14Holder
import tw.com.lanrizo.holder.RightDescri15Holder
import tw.com.lanrizo.holder.RightDescri16Holder
import tw.com.lanrizo.holder.RightDescri17Holder
import tw.com.lanrizo.holder.RightDescri1Holder
import tw.com.lanrizo.holder.RightDescri2Holder
import tw.com.lanrizo.holder.RightDescri3Holder
import tw.com.lanrizo.holder.RightDescri5Holder
import tw.com.lanrizo.holder.RightDescri7Holder
import tw.com.lanrizo.holder.RightDescri8ViewHolder
import tw.com.lanrizo.holder.RightDescri9ViewHolder
import tw.com.lanrizo.holder.RightMsgPicDescriViewHolder
import tw.com.lanrizo.holder.RightMsgPicTipsViewHolder
import tw.com.lanrizo.holder.SimpleMsgViewHolder
import tw.com.lanrizo.holder.TopHotTitleViewHolder
import tw.com.lanrizo.model.Record2 as BaseItem
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2
import android.app.Dialog
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Button
import kotlin.jvm.internal.Ref
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import java.util.ArrayList
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity
import tw.com.lanrizo.model.MatchmakingDetail
import android.content.Intent
import android.os.Handler
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatMessageAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerCount = 0
    private var footerCount = 0

    var loading = false
    var hasMore = false
    var showTitle = false

    var showAll = false

    /**
     * Not read when binding rows. showActiveMoreInfo passes it as the second argument of
     * setCandidateStatus, setReplyStatus and setSecondReplyStatus, so whatever it holds when one
     * of those buttons is tapped goes out with that request.
     */
    var title = ""
    /**
     * The header row shows this text when bound. setMessages adds a header row only when the text
     * is not empty, so it has to be set before setMessages is called. prependMessage decides
     * whether to keep a header from the row's kind, not from this text.
     */
    var headerText = ""

    private var viewCache = HashMap<String, View>()
    private var itemViews = HashMap<String, View>()

    private var savedState = Bundle()
    private var extras = Bundle()
    /**
     * The word that follows 選擇參考 in the quote form's hint. showQuoteForm copies it into suffix, so
     * it also ends the works button's count text.
     */
    private var label = "作品"

    /**
     * Assigned from the constructor argument in init. It supplies Glide's application context,
     * inflates the ask-multiple rows and starts the detail screen. showActiveMoreInfo casts it to
     * ViewMsgDetailV2Activity to reach its presenter, and that cast throws ClassCastException if
     * the adapter was built with any other activity.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Assigned in init, so it is always initialized once construction finishes. Code that changes
     * this list directly must notify the adapter afterwards, because getItemCount and
     * getItemViewType read it live.
     */
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    lateinit var items: ArrayList<Slot2>
    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    fun getItems() = items

    init {
        this.activity = act

        // Starts empty, so getItemCount is 0 until setMessages or addMessage fills the list.
        this.items = ArrayList()
    }

    /**
     * Structural rows count too. After setMessages with a header and three messages the count is
     * 6: loading, header, three messages and the empty line.
     */
    override fun getItemCount() = items.size

    /**
     * Every element must be a ReadingState, or this cast throws ClassCastException. The kind
     * returned here is what onCreateViewHolder compares with the ViewTypes values.
     */
    override fun getItemViewType(pos: Int) = (items[pos] as ItemMsgDetailV2).kind

    /**
     * Public, and read only by showActiveMoreInfo, which sizes each plan and work picture from it.
     * Left at 0, both factors truncate to 0, so the pictures get 0 by 0 layout params.
     */
    var pageIndex = 0

    private var pageSize = 0
    private var columnCount = 0
    private var retryCount = 0
    private var maxCount = 0
    private var offset = 0
    private var selectedIndex = 0
    private var loadedCount = 0
    private var lastPosition = 0
    private var selectedPosition = 0
    private var dataVersion = 0

    private var createCount = 0

    private var bindCount = 0

    /**
     * Fills a row from its entry (see ModelMsgDetailV2Impl for the fields): the text message rows
     * show descri and their time, the picture rows load the picture, the header shows headerText.
     * The cards show their words and pictures, and their buttons open what the card points at
     * (adapter/ChatCardFields).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast happens once, before dispatch. The same entry object then goes to every helper
        // and listener below, so fields written during the bind (sourceUrl, rightPadding) stay on
        // the list element itself.
        val entry = items[position] as ItemMsgDetailV2
        // Runs for every row type before the when, including rows that have no day label view,
        // because showDayLabel stores the day text in sourceUrl even when it finds no label.
        showDayLabel(holder.itemView, position, entry)
        // The holder's class is tested branch by branch and the first match wins. Holders with no
        // branch get nothing beyond the day label: top hot title, footer, hidden message, the
        // prompt and tips rows, and right cards 3, 7, 14 and 17.
        when (holder) {
            is MsgV2HeaderViewHolder -> holder.getHeaderTop.text = headerText
            is SimpleMsgViewHolder -> holder.msgId.text = entry.coverUrl
            is LeftDescri1ViewHolder -> {
                // The left text row shows volumeIndex as the id text, coverUrl as the words and
                // publisher as the time. The same id and time pair repeats in most branches below.
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.msg?.text = entry.coverUrl
                holder.time?.text = entry.publisher
            }
            is LeftDescri14ViewHolder -> {
                // Same fields as the left text row, but the words go to the descri view instead of
                // msg.
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.descri?.text = entry.coverUrl
                holder.time?.text = entry.publisher
            }
            is LeftDescri2ViewHolder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                val picture = holder.msgPicButton
                // The picture loads only when the view exists and the link is not empty. The click
                // listener below is set either way and carries the same coverUrl.
                if (picture != null && entry.coverUrl != "") {
                    // Glide gets the application context, so the request is not tied to the
                    // activity's lifecycle. LeftImageLoadListener is built from this holder.
                    Glide.with(activity.applicationContext).load(entry.coverUrl).listener(LeftImageLoadListener(holder)).into(picture)
                }
                // The picture opens full size
                picture?.setOnClickListener(LinkOpenClickListener(Ref.ObjectRef<Any>().also { it.element = entry.coverUrl }))
            }
            // A topic card: its picture (descri) and title (btn_title) open the topic (its id is the link)
            is LeftDescri4ViewHolder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                holder.msgActiveTitle?.text = entry.sidebar
                loadPicture(holder.msgPicButton, entry.coverUrl, LeftDescri4PlaceholderListener(holder))
                // One box and one OpenTopicLinkAction serve both the picture and the title, so
                // either tap opens the same Chapter. Its topicId comes from suffix and its title
                // from sidebar.
                val topic = Ref.ObjectRef<Any>()
                topic.element = Chapter().also { it.detail.topicId = entry.suffix; it.detail.title = entry.sidebar }
                val open = OpenTopicLinkAction(topic, this, position)
                holder.msgPicButton?.setOnClickListener { open() }
                holder.msgActiveTitle?.setOnClickListener { open() }
            }
            is LeftDescri16ViewHolder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                // The deferred load and the click listener share this box, so both use the same
                // link.
                val url = Ref.ObjectRef<Any>()
                url.element = entry.coverUrl
                // itemView.post queues the load to run after this bind returns. With an empty
                // coverUrl nothing is queued, but the click listener below is still set.
                if (entry.coverUrl != "") holder.itemView.post(LeftImageLoadRunnable(holder, url, this, position))
                holder.msgPicButton?.setOnClickListener(LinkOpenClickListener(url))
            }
            is LeftDescri17ViewHolder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                loadPicture(holder.msgPicButton, entry.coverUrl, LeftDescri17PlaceholderListener(holder))
                holder.msgPicButton?.setOnClickListener(LinkOpenClickListener(Ref.ObjectRef<Any>().also { it.element = entry.coverUrl }))
            }
            // A link card: the link's words (descri), tapped, open the link
            is LeftDescri3ViewHolder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                holder.linkShowMsg?.text = entry.coverUrl
                holder.linkShowMsg?.setOnClickListener(MsgBnClick(cardOf(entry)))
            }
            // The studio's phone: the number with its extension; its button (btn_title) and the number open the call dialog
            is LeftContactViewHolder -> {
                holder.msgId.text = entry.volumeIndex.toString()
                holder.time.text = entry.publisher
                holder.contactTitle.text = entry.coverUrl
                // note and label are joined around 轉: note A and label B show as "A 轉 B". An empty
                // label still leaves the 轉 text in place.
                holder.contactMsg.text = entry.note + " 轉 " + entry.label
                holder.contactBtn1Text.text = entry.sidebar
                // The button and the number get two different listener classes, each with its own
                // box around this entry from cardOf.
                holder.contactBtn1.setOnClickListener(CallYourDialogClick(cardOf(entry)))
                holder.contactMsg.setOnClickListener(CallMyDialogClick(cardOf(entry)))
            }
            // The picture cards: the picture (descri) and the title (btn_title); the picture opens what the card points at
            is LeftPicPriceViewHolder -> {
                // Rows 7, 8, 10 and 11 bind alike: sidebar as the title, coverUrl as the picture
                // link, and each has its own image listener class and its own click listener
                // class.
                holder.msgId.text = entry.volumeIndex.toString()
                holder.time.text = entry.publisher
                holder.title.text = entry.sidebar
                loadPicture(holder.picImage, entry.coverUrl, LeftDescri7ImageListener(holder))
                holder.picImage.setOnClickListener(MsgAvClick(cardOf(entry)))
            }
            is LeftMsgPicViewHolder -> {
                holder.msgId.text = entry.volumeIndex.toString()
                holder.time.text = entry.publisher
                holder.title.text = entry.sidebar
                loadPicture(holder.picImage, entry.coverUrl, LeftDescri8ImageListener(holder))
                holder.picImage.setOnClickListener(MsgAfClick(cardOf(entry)))
            }
            // A request card: its picture opens the request's detail (matchmaking_id)
            is LeftMsgPicTwoViewHolder -> {
                holder.msgId.text = entry.volumeIndex.toString()
                holder.time.text = entry.publisher
                holder.title.text = entry.sidebar
                loadPicture(holder.picImage, entry.coverUrl, LeftDescri9ImageListener(holder))
                // Unlike the other picture rows, TopicClickListener gets the raw entry in a box
                // typed as Any, together with this adapter and the row's position.
                val item = Ref.ObjectRef<Any>()
                item.element = entry
                holder.picImage.setOnClickListener(TopicClickListener(item, this, position))
            }
            is LeftDescri10ViewHolder -> {
                holder.getMsgId.text = entry.volumeIndex.toString()
                holder.getTime.text = entry.publisher
                holder.getTitle.text = entry.sidebar
                loadPicture(holder.getPicImage, entry.coverUrl, LeftDescri10ImageListener(holder))
                holder.getPicImage.setOnClickListener(MsgAlClick(cardOf(entry)))
            }
            is LeftDescri11ViewHolder -> {
                holder.getMsgId.text = entry.volumeIndex.toString()
                holder.getTime.text = entry.publisher
                holder.getTitle.text = entry.sidebar
                loadPicture(holder.getPicImage, entry.coverUrl, LeftDescri11ImageListener(holder))
                holder.getPicImage.setOnClickListener(MsgAqClick(cardOf(entry)))
            }
            // A reservation's card: its words (descri) and its button (btn_title) to the reservation's detail
            is LeftDescri12ViewHolder -> {
                holder.getMsgId.text = entry.volumeIndex.toString()
                holder.getTime.text = entry.publisher
                holder.getDescri.text = entry.coverUrl
                // This button's visibility is not set here, so an empty sidebar does not hide it,
                // unlike the cards that go through showButton.
                holder.getBtn.text = entry.sidebar
                holder.getBtn.setOnClickListener(MsgBcClick(cardOf(entry)))
            }
            // The cards: a request (5), an answer to it (15) and a reservation (13); their buttons
            // are the other side's, so the member's own cards show their words and more info only
            is LeftDescri5ViewHolder -> {
                bindMatchmakingCard(holder, entry)
                // The studio's side of a request: it declines it with a reason (inc matchmaking_s3_flag)
                showButton(holder.matchmakinBtnCancel, entry.menu)
                holder.matchmakinBtnCancel?.setOnClickListener {
                    // The callback hides only the view; entry.menu is left unchanged. When this
                    // row is bound again, showButton sets the button's visibility from menu once
                    // more.
                    showStatusThreeFlagDialog(entry) { holder.matchmakinBtnCancel.visibility = View.GONE }
                }
                // ... and quotes it (btn_title): the quote form, closed once the answer is saved
                showButton(holder.matchmakinBtn, entry.sidebar)
                // showQuoteForm resets the quote picks before it opens the form, so each tap
                // starts from no choices.
                holder.matchmakinBtn?.setOnClickListener { showQuoteForm(entry) }
            }
            is RightDescri5Holder -> {
                bindOwnCard(holder.msgId, holder.msg, holder.targetStatus, holder.time, entry)
                // The callback is empty, so nothing on this card changes after the dialog closes.
                holder.moreInfo?.setOnClickListener { showMoreInfoDialog(entry) {} }
            }
            is LeftDescri15ViewHolder -> bindActiveCard(holder, entry, position)
            is RightDescri15Holder -> {
                bindOwnCard(holder.msgId, holder.msg, holder.targetStatus, holder.time, entry)
                // Written into the entry before the listener is created, as bindActiveCard does,
                // so the more-info listener finds the value on the entry.
                entry.rightPadding = entry.activeId()
                holder.moreInfo?.setOnClickListener(ActiveMoreInfoClickListener(cardOf(entry), this, position))
            }
            is LeftDescri13ViewHolder -> bindReservationCard(holder, entry, position)
            is RightDescri13Holder -> bindOwnCard(holder.msgId, holder.msg, holder.targetStatus, holder.time, entry)
            is AskMultipleViewHolder -> bindAskMultiple(holder, entry, position)
            // The member's own messages: their state is read, or "送出中.." while being sent
            is RightDescri1Holder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.msg?.text = entry.coverUrl
                holder.time?.text = entry.publisher
                holder.targetStatus?.text = entry.readStatus
            }
            is RightDescri2Holder -> {
                holder.msgId?.text = entry.volumeIndex.toString()
                holder.time?.text = entry.publisher
                holder.targetStatus?.text = entry.readStatus
                loadPicture(holder.msgPic, entry.coverUrl, RightDescri2PlaceholderListener(holder))
                // Once sent, the picture opens full size (while sending it is a file on the phone)
                holder.msgPic?.setOnClickListener(if (entry.volumeIndex > 0) LinkOpenClickListener(Ref.ObjectRef<Any>().also { it.element = entry.coverUrl }) else null)
            }
            // The member's own cards, as the studio's side shows them
            is RightDescri8ViewHolder -> bindRightPictureCard(holder.msgId, holder.time, holder.targetStatus, holder.title, holder.picButton, entry)
            is RightDescri9ViewHolder -> bindRightPictureCard(holder.msgId, holder.time, holder.targetStatus, holder.title, holder.picButton, entry)
            is RightMsgPicTipsViewHolder -> bindRightPictureCard(holder.msgId, holder.time, holder.targetStatus, holder.title, holder.picImage, entry)
            is RightMsgPicDescriViewHolder -> bindRightPictureCard(holder.msgId, holder.time, holder.targetStatus, holder.title, holder.picImage, entry)
            is RightDescri16Holder -> {
                // Same shared-box pattern as the left type-16 row. The picture button is looked up
                // by id on every bind instead of through a holder field.
                val url = Ref.ObjectRef<Any>()
                url.element = entry.coverUrl
                if (entry.coverUrl != "") holder.itemView.post(RightImageLoadRunnable(holder, url, this, position))
                holder.itemView.findViewById<View>(ViewIds.ib_right_descri_16_msg_pic)?.setOnClickListener(LinkOpenClickListener(url))
            }
        }
    }

    /** Each row's day label (tv_left/right_descri_N_day_between; the member's cards 5, 13, 15 use the left ids). */
    private val dayLabelIds = intArrayOf(
        ViewIds.tv_left_descri_1_day_between, ViewIds.tv_left_descri_2_day_between,
        ViewIds.tv_left_descri_3_day_between, ViewIds.tv_left_descri_4_day_between,
        ViewIds.tv_left_descri_5_day_between, ViewIds.tv_left_descri_6_day_between,
        ViewIds.tv_left_descri_7_day_between, ViewIds.tv_left_descri_8_day_between,
        ViewIds.tv_left_descri_9_day_between, ViewIds.tv_left_descri_10_day_between,
        ViewIds.tv_left_descri_11_day_between, ViewIds.tv_left_descri_12_day_between,
        ViewIds.tv_left_descri_13_day_between, ViewIds.tv_left_descri_14_day_between,
        ViewIds.tv_left_descri_15_day_between, ViewIds.tv_left_descri_16_day_between,
        ViewIds.tv_left_descri_17_day_between, ViewIds.tv_right_descri_1_day_between,
        ViewIds.tv_right_descri_2_day_between, ViewIds.tv_right_descri_8_day_between,
        ViewIds.tv_right_descri_9_day_between, ViewIds.tv_right_descri_10_day_between,
        ViewIds.tv_right_descri_11_day_between, ViewIds.tv_right_descri_16_day_between)

    /**
     * A message's day (今天 / 昨天 / 前天 / the date, from its msg_time in epoch seconds) shows above it where the day
     * changes from the nearest earlier message (rows without a day, such as the header, the several-studios row or
     * a message not yet sent, are passed over), as MsgDetailAdapter does; it is kept in sourceUrl, where the scroll
     * listener's floating day reads it. A message not yet sent has no day.
     */
    private fun showDayLabel(row: View, position: Int, entry: ItemMsgDetailV2) {
        // A new formatter is made on every bind. Its yyyyMMdd text, in the device's default time
        // zone, decides whether two messages fall on the same day.
        val day = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        // Walks back from this position to the nearest earlier row with a positive version, so the
        // cost grows with how far back that row is. If there is none, before is 0.
        val before = (items.subList(0, position).lastOrNull { (it as ItemMsgDetailV2).version > 0 } as ItemMsgDetailV2?)?.version ?: 0
        // Written before the label lookup, so a row with no label view still carries its day text
        // in sourceUrl. A version of 0 or less leaves it empty.
        entry.sourceUrl = if (entry.version > 0) formatDateLabel(position, entry.version) else ""
        // Takes the first id in dayLabelIds that exists in this row. If none exists, the method
        // returns here with the text already stored.
        val label = dayLabelIds.asSequence().mapNotNull { id -> row.findViewById<TextView>(id) }.firstOrNull() ?: return
        label.text = entry.sourceUrl
        // Shown only for a dated message whose day differs from the nearest earlier dated one. Two
        // messages an hour apart on the same calendar day give the same yyyyMMdd text, so the
        // second stays hidden. The first dated row always shows, because before is 0.
        label.visibility = if (entry.version > 0 && (before <= 0 || day.format(Date(before * 1000L)) != day.format(Date(entry.version * 1000L)))) View.VISIBLE else View.GONE
    }

    /** The member's own picture card: its id, time, state, title (btn_title) and picture. */
    private fun bindRightPictureCard(msgId: TextView?, time: TextView?, targetStatus: TextView?, title: TextView?,
                                     picture: android.widget.ImageView?, entry: ItemMsgDetailV2) {
        msgId?.text = entry.volumeIndex.toString()
        time?.text = entry.publisher
        targetStatus?.text = entry.readStatus
        title?.text = entry.sidebar
        // No load listener is passed and no click handler is set, so tapping these pictures does
        // nothing from this method.
        loadPicture(picture, entry.coverUrl)
    }

    /** The member's own card: its id, words, state (read) and time. */
    private fun bindOwnCard(msgId: TextView?, msg: TextView?, targetStatus: TextView?, time: TextView?, entry: ItemMsgDetailV2) {
        msgId?.text = entry.volumeIndex.toString()
        msg?.text = entry.coverUrl
        targetStatus?.text = entry.readStatus
        time?.text = entry.publisher
    }

    /** A request card: its words, and more info, which goes on to the request's page. */
    private fun bindMatchmakingCard(holder: LeftDescri5ViewHolder, entry: ItemMsgDetailV2) {
        holder.msgId?.text = entry.volumeIndex.toString()
        holder.time?.text = entry.publisher
        holder.matchmakinMsg?.text = entry.coverUrl
        holder.matchmakinMoreInfo?.setOnClickListener { showMoreInfoDialog(entry) {} }
    }

    /** An answer card: its words, more info (the answer), and its reply and cancel buttons under their titles. */
    private fun bindActiveCard(holder: LeftDescri15ViewHolder, entry: ItemMsgDetailV2, position: Int) {
        holder.msgId?.text = entry.volumeIndex.toString()
        holder.time?.text = entry.publisher
        holder.matchmakingActiveMsg?.text = entry.coverUrl
        // The answer (its matchmaking_active_id) where the listeners read it
        entry.rightPadding = entry.activeId()
        // One box is shared by all three listeners on this card.
        val ref = cardOf(entry)
        holder.matchmakingActiveMoreInfo?.setOnClickListener(ActiveMoreInfoClickListener(ref, this, position))
        // Each button's visibility follows its own title: sidebar for the reply button and menu
        // for the cancel button. An empty title hides the button.
        showButton(holder.matchmakingActiveBtn, entry.sidebar)
        holder.matchmakingActiveBtn?.setOnClickListener(ReplyQuoteClickListener(ref, this, position))
        showButton(holder.matchmakingActiveBtnCancel, entry.menu)
        holder.matchmakingActiveBtnCancel?.setOnClickListener(CancelReplyClickListener(ref, this, position))
    }

    /** A reservation card: its words, its yes button (confirms) and its no button (the flag 67 reasons). */
    private fun bindReservationCard(holder: LeftDescri13ViewHolder, entry: ItemMsgDetailV2, position: Int) {
        holder.getMsgId?.text = entry.volumeIndex.toString()
        holder.getTime?.text = entry.publisher
        holder.getDescri?.text = entry.coverUrl
        val ref = cardOf(entry)
        showButton(holder.getYesBtn, entry.sidebar)
        // SendClickListener's busy flag: 0 while no request is out
        holder.getYesBtn?.tag = 0
        // The tag is set before the listener on every bind, so a reused holder starts at 0
        // whatever an earlier row left there. The holder itself is handed over with the box.
        holder.getYesBtn?.setOnClickListener(SendClickListener(holder, ref, this, position))
        showButton(holder.getNoBtn, entry.menu)
        holder.getNoBtn?.setOnClickListener(ReservationFlagDialogListener(ref, this, position))
    }

    /** The studios a message may also go to: each chosen or not, and the send button with the count. */
    private fun bindAskMultiple(holder: AskMultipleViewHolder, entry: ItemMsgDetailV2, position: Int) {
        // ref holds the entry and choices holds its bookmarks list. Both boxes go to every studio
        // row's listener.
        val ref = Ref.ObjectRef<Any>().also { it.element = entry }
        val choices = Ref.ObjectRef<Any>().also { it.element = entry.bookmarks }
        // Clears the rows left by an earlier bind. Without this, a reused holder would keep
        // stacking studio rows.
        holder.getStudioMain.removeAllViews()
        for (bookmark in entry.bookmarks) {
            // Inflated against the container with attachToRoot false, so the row gets layout
            // params that fit the container; it is then added by hand at the end of the loop.
            val row = LayoutInflater.from(activity).inflate(R.layout.item_msg_v2_ask_multiple_studio, holder.getStudioMain, false)
            row.findViewById<TextView>(ViewIds.tv_ask_multiple_name).text = bookmark.getTargetName()
            // Example: an evaluate count of 12 reads "12 則評價".
            row.findViewById<TextView>(ViewIds.tv_ask_multiple_evaluate_count_str).text = "${bookmark.getEvaluateCount()} 則評價"
            loadPicture(row.findViewById(ViewIds.iv_ask_multiple_pic), bookmark.getTargetPicLink())
            val active = Ref.ObjectRef<Any>().also { it.element = row.findViewById<Button>(ViewIds.bt_ask_multiple_check_actived) }
            val none = Ref.ObjectRef<Any>().also { it.element = row.findViewById<Button>(ViewIds.bt_ask_multiple_check_none) }
            // A studio counts as chosen when entry.extras holds its key. The send button's count
            // below reads the size of this same Bundle.
            val chosen = entry.extras.containsKey(bookmark.getKey())
            (active.element as Button).visibility = if (chosen) View.VISIBLE else View.GONE
            (none.element as Button).visibility = if (chosen) View.GONE else View.VISIBLE
            // One listener per row serves both buttons of the pair and gets both boxes, so it can
            // reach either button.
            val check = MultipleCheckClickListener(holder, active, none, ref, bookmark, choices, this, position)
            (active.element as Button).setOnClickListener(check)
            (none.element as Button).setOnClickListener(check)
            holder.getStudioMain.addView(row)
        }
        // Example: two keys in extras and three bookmarks read "發送 2/3".
        holder.getAskMultipleSend.text = "發送 ${entry.extras.size()}/${entry.bookmarks.size}"
        // RemoveItemClickListener gets its own box from cardOf, not the ref shared with the check
        // listeners.
        holder.getAskMultipleSend.setOnClickListener(RemoveItemClickListener(cardOf(entry), this, position))
    }

    /** The studio's quote on a request card: its picks start empty, its works named by this adapter's word. */
    private fun showQuoteForm(entry: ItemMsgDetailV2) {
        // suffix and both pick Bundles are reset before the dialog is built. refreshWSelection and
        // refreshSSelection therefore count from zero, and the works count ends with label.
        suffix = label
        selectionS = Bundle()
        selectionW = Bundle()
        // Example: with label 作品 the hint reads 選擇參考作品.
        val hint = Ref.ObjectRef<String>().also { it.element = "選擇參考$label" }
        // dialogRef goes into the builder chain empty and is filled only by the assignment below.
        // Anything in the chain that reads it before createFullScreenDismissDialog returns finds
        // no dialog.
        val dialogRef = Ref.ObjectRef<Dialog>()
        dialogRef.element = DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active,
            MatchmakingDialogInitializer(ActiveDialogBuilder(ActiveDialogCreator(this, entry), hint, dialogRef)))
        // Shows the dialog held in the box, which is the same one the builder chain was given.
        dialogRef.element.show()
    }

    /** A card's button shows under its title (btn_title / btn_cancel_title); without one it is left out. */
    private fun showButton(button: TextView?, title: String) {
        // A null view is skipped by both safe calls.
        button?.text = title
        // A non-empty title shows the button with that text. An empty title sets GONE, so the
        // button takes no space in the layout.
        button?.visibility = if (title == "") View.GONE else View.VISIBLE
    }

    /** The card's message, as the click listeners read it when tapped. */
    private fun cardOf(entry: ItemMsgDetailV2): Ref.ObjectRef<ItemMsgDetailV2> {
        // Each call makes a new box. Two listeners share a box only when handed the same one, as
        // in bindActiveCard, but every box points at the same entry object.
        val card = Ref.ObjectRef<ItemMsgDetailV2>()
        card.element = entry
        return card
    }

    /**
     * Does nothing when the view is missing or the link is empty, so a picture already in a reused
     * view stays until something else replaces it.
     */
    private fun loadPicture(target: android.widget.ImageView?, link: String,
                            listener: com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>? = null) {
        if (target != null && link != "") {
            Glide.with(activity.applicationContext).load(link).listener(listener).into(target)
        }
    }

    /**
     * viewType is compared with each ViewTypes value in turn and the first equal one chooses the
     * layout and holder. A type that matches none of them falls through to the default at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        createCount++

        if (viewType == ViewTypes.UserSession.headerViewType()) {

            // Every row is inflated against parent with attachToRoot false, as RecyclerView
            // expects, because RecyclerView attaches the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_header, parent, false)

            return MsgV2HeaderViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.topHotTitleViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_top_hot_title, parent, false)

            return TopHotTitleViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.footerViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_footer, parent, false)

            return MsgV2FooterViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.askMultipleViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_ask_multiple, parent, false)

            return AskMultipleViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.msgViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2, parent, false)

            return SimpleMsgViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescriHideViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_hide, parent, false)

            // The hidden-message layout gets a holder that onBindViewHolder has no branch for.
            return HiddenVipMsgViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri1ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_1, parent, false)

            return LeftDescri1ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri1ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_1, parent, false)

            return RightDescri1Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri2ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_2, parent, false)

            return LeftDescri2ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri2ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_2, parent, false)

            return RightDescri2Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri3ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_3, parent, false)

            return LeftDescri3ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri3ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_3, parent, false)

            return RightDescri3Holder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescri4ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_4, parent, false)

            return LeftDescri4ViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescri5ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_5, parent, false)

            return LeftDescri5ViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.rightDescri5ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_5, parent, false)

            return RightDescri5Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri6ViewType()) {

            // Left types 6 to 9 map to the contact, picture-price, picture and second picture
            // holders. Right types 10 and 11 map to the picture-tips and picture-descri holders.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_6, parent, false)

            return LeftContactViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri7ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_7, parent, false)

            return LeftPicPriceViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri7ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_7, parent, false)

            return RightDescri7Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri8ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_8, parent, false)

            return LeftMsgPicViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri8ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_8, parent, false)

            return RightDescri8ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri9ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_9, parent, false)

            return LeftMsgPicTwoViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri9ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_9, parent, false)

            return RightDescri9ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri10ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_10, parent, false)

            return LeftDescri10ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri10ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_10, parent, false)

            return RightMsgPicTipsViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri11ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_11, parent, false)

            return LeftDescri11ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri11ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_11, parent, false)

            return RightMsgPicDescriViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri12ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_12, parent, false)

            return LeftDescri12ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri13ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_13, parent, false)

            return LeftDescri13ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri13ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_13, parent, false)

            return RightDescri13Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri14ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_14, parent, false)

            return LeftDescri14ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri14ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_14, parent, false)

            return RightDescri14Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri15ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_15, parent, false)

            return LeftDescri15ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri15ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_15, parent, false)

            return RightDescri15Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri16ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_16, parent, false)

            return LeftDescri16ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri16ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_16, parent, false)

            return RightDescri16Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri17ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_17, parent, false)

            return LeftDescri17ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri17ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_17, parent, false)

            return RightDescri17Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.privacyPromptViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_privacy_prompt, parent, false)

            return PrivacyPromptViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.activeBottomTipsViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_active_bottom_tips, parent, false)

            return ActiveBottomTipsViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.reservationPromptViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_reservation_prompt, parent, false)

            return ReservationPromptViewHolder(itemView)
        }

        // Any unmatched type gets the plain item_msg_v2 row with SimpleMsgViewHolder.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2, parent, false)

        return SimpleMsgViewHolder(itemView)
    }

    // (from ChatMessageAdapter.2)


    fun showActiveMoreInfo(studioItem:StudioItem){

        // Both preferences are read when the dialog opens, not when the answer arrives, so the
        // role and settings at the moment of the tap are the ones used.
        var uSettingInc = PreferenceStore.loadSetting("setting","inc")
        var uRole = PreferenceStore.loadSetting("login_data","role")

        // The dialog is built and shown at once. Its content stays behind the loading view until
        // getActive calls back.
        DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active_more_info) { dialog: Dialog ->

            MatchmakingActiveRepo().getActive(studioItem.id) { item ->

                val jSetting = JSONObject(uSettingInc)
                // Throws JSONException if the stored settings, their business_type entry or its
                // basic entry is missing or not a JSON object, because optString returns empty
                // text for a missing key and that text does not parse as an object.
                val jSettingBizType = JSONObject(jSetting.optString("business_type"))
                val jSettingBizTypeBasic = JSONObject(jSettingBizType.optString("basic"))
                // basic maps each business type code to its display title. An unknown code gives
                // empty text.
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_bt).text = jSettingBizTypeBasic.optString(item.businessType)

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_descri).text = item.description

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).text = item.studioName

                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).text = item.replyStatusText1
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).text = item.replyStatusText2

                // 參考方案
                if(item.serviceList.size == 0){
                    // With no plans, the header reads 參考方案 alone and the empty-state view replaces
                    // the scroller. Otherwise the header adds the count, so three plans read
                    // 參考方案（共3筆）.
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_head).text = "參考方案"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.VISIBLE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.GONE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_head).text = "參考方案（共${item.serviceList.size}筆）"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_s_id_list_no_data).visibility = View.GONE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_s_id_list_main).visibility = View.VISIBLE
                    // addView
                    item.serviceList.forEach(){

                        // Each card is inflated with no parent, so its layout params are all set
                        // by hand below.
                        val mLayoutInflater: LayoutInflater = LayoutInflater.from(activity.applicationContext)
                        val mrV: View = mLayoutInflater.inflate(R.layout.item_matchmaking_active_s_id_list, null, false)!!

                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_title).text = it.title

                        var mPrice = ""
                        // Prices are compared and joined as text. Min and max both "3000" give
                        // "3000" with the unit shown; "3000" and "5000" give "3000 - 5000" with
                        // the unit hidden.
                        if(it.minPrice == it.maxPrice){
                            mPrice = it.minPrice
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.VISIBLE
                        }else{
                            mPrice = it.minPrice + " - " + it.maxPrice
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_unit).visibility = View.GONE
                        }

                        // An empty pricePer hides the per-unit text. Any other value is shown as
                        // it is.
                        if(it.pricePer.equals("")){
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.GONE
                        }else{
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).visibility = View.VISIBLE
                            mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_s_id_list_price_per).text = it.pricePer
                        }

                        mrV.findViewById<TextView>((ViewIds.tv_matchmaking_active_s_id_list_price)).text = mPrice

                        // Picture size is a fixed fraction of pageIndex (the screen's width, set by
                        // ViewMsgDetailV2Activity), about 1.28:1. Example: pageIndex 1080 gives 399
                        // wide and 312 high.
                        var picWidth = (pageIndex * 0.36944443f).toInt()
                        var picHeight = (pageIndex * 0.28888890f).toInt()

                        // The picture, its frame and the card all derive from the same picWidth,
                        // so they line up with each other.
                        var parames = FrameLayout.LayoutParams(picWidth,picHeight)
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic).layoutParams = parames
                        // The loading drawable is set as the background and stays until the loaded
                        // image covers it. The load listener is built from the card view.
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        // Glide here takes the application context of ActivityHolder's current
                        // activity, not of this adapter's activity. It center-crops the image,
                        // then rounds its corners by 5dp, both at the override size.
                        val cornerTransform = tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity().applicationContext, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(it.picUrl)
                            .override(picWidth,picHeight)
                            .crossFade()
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity().applicationContext),cornerTransform)
                            .listener(ServicePicLoadListener(mrV))
                            .into(mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_s_id_list_pic))

                        // Pins the picture frame to the card's top-left corner at exactly the
                        // picture size.
                        val parameCl = ConstraintLayout.LayoutParams(picWidth, picHeight)
                        parameCl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        parameCl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        mrV.findViewById<FrameLayout>(ViewIds.fs_matchmaking_active_s_id_list_pic_main).layoutParams = parameCl

                        // The card is the picture width plus 10dp wide, and its 8dp right padding
                        // spaces it from the next card.
                        val pFrameLayous = LinearLayout.LayoutParams(picWidth+DensityTools.helper.dpToPx(10.0f).toInt(),LinearLayout.LayoutParams.WRAP_CONTENT)
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_s_id_list_main).layoutParams = pFrameLayous
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_s_id_list_main).setPadding(0,0,DensityTools.helper.dpToPx(8.0f).toInt(),0)

                        // 觸擊畫面
                        mrV.setOnClickListener(ServiceItemClickListener(it))

                        // Cards are appended to the dialog's horizontal row in list order.
                        dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_s_id_list_main).addView(mrV)
                    }
                }

                // w_id 作品/廳房
                var wName = ""
                // A businessType of "2004" labels the list 廳房 and any other value labels it 作品.
                // The word goes into the head text, so two items read 參考作品（共2筆）.
                if(item.businessType == "2004"){
                    wName = "廳房"
                }else{
                    wName = "作品"
                }

                if(item.workList.size == 0){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_head).text = "參考${wName}"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.VISIBLE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.GONE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_head).text = "參考${wName}（共${item.workList.size}筆）"
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_w_id_list_no_data).visibility = View.GONE
                    dialog.findViewById<HorizontalScrollView>(ViewIds.hs_matchmaking_active_more_info_w_id_list_main).visibility = View.VISIBLE
                    // addView
                    item.workList.forEach(){

                        // Built the same way as the plan cards, but with the picture count shown
                        // as 共N張 in place of a price.
                        val mLayoutInflater: LayoutInflater = LayoutInflater.from(activity.applicationContext)
                        val mrV: View = mLayoutInflater.inflate(R.layout.item_matchmaking_active_w_id_list, null, false)!!

                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_w_id_list_title).text = it.title

                        mrV.findViewById<TextView>(ViewIds.tv_matchmaking_active_w_id_list_pic_count).text = "共${it.picCount}張"

                        var picWidth = (pageIndex * 0.36944443f).toInt()
                        var picHeight = (pageIndex * 0.28888890f).toInt()

                        var parames = FrameLayout.LayoutParams(picWidth,picHeight)
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic).layoutParams = parames
                        mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic).setBackgroundResource(R.drawable.loading_pic)
                        val cornerTransform = tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity().applicationContext, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0)
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(it.picUrl)
                            .override(picWidth, picHeight)
                            .crossFade()
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity().applicationContext),cornerTransform)
                            .listener(WorkPicLoadListener(mrV))
                            .into(mrV.findViewById<ImageButton>(ViewIds.iv_matchmaking_active_w_id_list_pic))

                        val parameCl = ConstraintLayout.LayoutParams(picWidth, picHeight)
                        parameCl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        parameCl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        mrV.findViewById<FrameLayout>(ViewIds.fs_matchmaking_active_w_id_list_pic_main).layoutParams = parameCl

                        val pFrameLayous = LinearLayout.LayoutParams(picWidth+DensityTools.helper.dpToPx(10.0f).toInt(),LinearLayout.LayoutParams.WRAP_CONTENT)
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_w_id_list_main).layoutParams = pFrameLayous
                        mrV.findViewById<ConstraintLayout>(ViewIds.cl_matchmaking_active_w_id_list_main).setPadding(0,0,DensityTools.helper.dpToPx(8.0f).toInt(),0)

                        // 觸擊畫面
                        mrV.setOnClickListener(GridItemClickListener(it))

                        dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_w_id_list_main).addView(mrV)
                    }
                }

                // Only role "1" can open the studio from its name. For any other role, the name's
                // compound drawables are cleared.
                if(uRole == "1"){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).setOnClickListener(StudioClickListener(item))
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_studio).setCompoundDrawables(null,null,null ,null)
                }

                // The head title follows the same role test as the studio name.
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_head_title).text = if(uRole == "1") "店家提供的報價" else "我的報價內容"
                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_title).text = item.title

                // The reply area and its tips show only for role "1" while replyStatus is 0. Every
                // other case shows the second top text and hides the reply area.
                if(uRole == "1" && item.replyStatus == 0){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.GONE
                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.VISIBLE
                }else{
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_tips).visibility = View.GONE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top1).visibility = View.GONE
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_top2).visibility = View.VISIBLE
                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                }

                // The content replaces the loading view only after both lists are filled, all
                // inside the callback.
                dialog.findViewById<ScrollView>(ViewIds.sv_matchmaking_active_more_info_main).visibility = View.VISIBLE
                dialog.findViewById<View>(ViewIds.il_matchmaking_active_more_info_loading).visibility = View.GONE

                //店家選定為候選
                if(uRole == "1" && item.candidateStatus == 0 && item.candidateEnabled == 1){
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.VISIBLE
                }else{
                    // The candidate button shows only for role "1" with candidateStatus 0 and
                    // candidateEnabled 1. INVISIBLE rather than GONE keeps its space in the layout
                    // when it is not offered.
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                }

                // Click handlers are attached only for role "1". For any other role, the candidate
                // and reply views have no handler from this method.
                if(uRole == "1"){
                    // 選為候選者
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).setOnClickListener {

                        var bundle = Bundle()
                        // The event is logged before the request is sent, whatever the outcome.
                        ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_active_candidate", bundle) {}

                        // Sends the answer's id with this adapter's title field. On success, the
                        // screen's presenter reloads and the dialog closes. On failure, only a
                        // toast shows and the dialog stays open.
                        MatchmakingActiveRepo().setCandidateStatus(item.id,title) { isSuccess ->
                            if(isSuccess){
                                ToastTools.helper.showToast("店家加入候選完成！")
                                dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_set_candidate).visibility = View.INVISIBLE
                                // activity must be a ViewMsgDetailV2Activity whose presenter is a
                                // PresenterMsgDetailV2Impl, or these casts throw
                                // ClassCastException.
                                var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                mPresenter.reloadData()
                                dialog.dismiss()
                            }else{
                                ToastTools.helper.showToast("店家加入候選失敗！")
                            }
                        }
                    }

                    // 第一顆報價回覆按鈕
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_1).setOnClickListener {
                        // replyStatus is the value loaded when the dialog opened. If it is not 0,
                        // the tap does nothing.
                        if(item.replyStatus == 0){
                            var bundle = Bundle()
                            ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_active_reply_ok", bundle) {}

                            // The dialog closes after either outcome, so a failure leaves only its
                            // toast behind.
                            MatchmakingActiveRepo().setReplyStatus(item.id,title) { isSuccess ->
                                if(isSuccess){
                                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                    ToastTools.helper.showToast("回覆報價完成！")
                                    var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                    mPresenter.reloadData()
                                    dialog.dismiss()
                                }else{
                                    ToastTools.helper.showToast("回覆報價失敗！")
                                }
                                dialog.dismiss()
                            }
                        }
                    }

                    // 第二顆報價回覆按鈕
                    dialog.findViewById<TextView>(ViewIds.tv_matchmaking_active_more_info_btn_reply_status_2).setOnClickListener {
                        if(item.replyStatus == 0){
                            var bundle = Bundle()
                            // Logged under a different screen name from the first button and sent
                            // to setSecondReplyStatus. Success and failure are handled the same
                            // way as for the first button.
                            ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_reply_cancel", bundle) {}

                            MatchmakingActiveRepo().setSecondReplyStatus(item.id,title) { isSuccess ->
                                if(isSuccess){
                                    dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_main).visibility = View.GONE
                                    ToastTools.helper.showToast("回覆報價完成！")
                                    var mPresenter = (activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl
                                    mPresenter.reloadData()
                                    dialog.dismiss()
                                }else{
                                    ToastTools.helper.showToast("回覆報價失敗！")
                                }
                                dialog.dismiss()
                            }
                        }
                    }
                }

            }

            // The close handler is attached while the dialog is being built, before the answer
            // arrives, so the dialog can be closed while it is still loading.
            dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_active_more_info_close).setOnClickListener(DialogCloseListener(dialog))
        }.show()
    }

    // (from ChatMessageAdapter.3)

    /**
     * Parses one matchmaking record into a MatchmakingDetail, fills the dialog's views from it
     * and returns the model. Option codes in the record become display titles through the JSON
     * cached under preference "setting"/"inc". Nothing here catches JSONException or
     * NumberFormatException, so malformed settings or non-numeric codes reach the caller.
     */
    fun bindMoreInfo(dialog: Dialog, result: JSONObject, moreInfoType: Int): MatchmakingDetail {
        val o = MatchmakingDetail()

        // optInt gives 0 and optString gives empty text for a missing key, so a sparse record
        // still builds a model.
        o.setMatchmakingId(result.optInt("matchmaking_id"))
        o.setBusinessType(result.optString("w_bt"))
        o.setTimesLoc(result.optString("w_tl"))
        o.setDateSymd(result.optString("date_symd"))
        o.setDescri(result.optString("descri"))
        o.setStatus(result.optInt("status"))
        o.setWeddingSite(result.optString("d_wedding_site"))
        o.setWeddingSiteName(result.optString("d_wedding_site_name"))
        o.setWeddingStyle(result.optString("d_wedding_style"))
        var ceremony_temp: HashMap<String, String> = HashMap()
        // Multi-pick fields arrive as codes joined by the letter l and are stored as a map from
        // each code to itself. For example, "2l5" becomes {"2"="2", "5"="5"}, and an empty field
        // gives an empty map.
        if (result.optString("d_wedding_ceremony") != "") {
            for (item in result.optString("d_wedding_ceremony").split("l")) {
                ceremony_temp.put(item, item)
            }
        }
        o.setWeddingCeremony(ceremony_temp)
        o.setWeddingPeriod(result.optString("d_wedding_period"))
        o.setWeddingTableNumber(result.optString("d_wedding_table_number"))
        o.setWeddingMeal(result.optString("d_wedding_meal"))
        o.setShapeSets(result.optString("d_shape_sets"))
        o.setDressSets(result.optString("d_dress_sets"))
        var works_temp: HashMap<String, String> = HashMap()
        if (result.optString("w_bs") != "") {
            for (item in result.optString("w_bs").split("l")) {
                works_temp.put(item, item)
            }
        }
        o.setBusinessStyles(works_temp)
        var dt_temp: HashMap<String, String> = HashMap()
        if (result.optString("w_dv") != "") {
            for (item in result.optString("w_dv").split("l")) {
                dt_temp.put(item, item)
            }
        }
        o.setDevices(dt_temp)
        var table_shape_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_overall_shape") != "") {
            for (item in result.optString("d_overall_shape").split("l")) {
                table_shape_temp.put(item, item)
            }
        }
        o.setOverallShape(table_shape_temp)
        var dress_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_dress_demand") != "") {
            for (item in result.optString("d_dress_demand").split("l")) {
                dress_temp.put(item, item)
            }
        }
        o.setDressDemand(dress_temp)
        var shoes_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_shoes_style") != "") {
            for (item in result.optString("d_shoes_style").split("l")) {
                shoes_temp.put(item, item)
            }
        }
        o.setShoesStyle(shoes_temp)
        var shoes_color_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_shoes_color") != "") {
            for (item in result.optString("d_shoes_color").split("l")) {
                shoes_color_temp.put(item, item)
            }
        }
        o.setShoesColor(shoes_color_temp)
        var p_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_pr") != "") {
            for (item in result.optString("d_pr").split("l")) {
                p_temp.put(item, item)
            }
        }
        o.setPriceRange(p_temp)

        o.setStudioStatus(result.optInt("studio_status"))
        o.setBtnTitle(result.optString("btn_title"))
        o.setBtnCancelTitle(result.optString("btn_cancel_title"))
        o.setBtnOkTitle(result.optString("btn_ok_title"))
        o.setBtnCloseTitle(result.optString("btn_close_title"))
        o.setTopTips(result.optString("top_tips"))
        o.setTargetId(result.optString("target_id"))

        // Every optional section is hidden first. Each block below shows its section only when the
        // record has a value for it, so a section left unfilled stays hidden.
        var llTl = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_tl)
        llTl.setVisibility(View.GONE)
        var llBs = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_bs)
        llBs.setVisibility(View.GONE)
        var llPr = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_pr)
        llPr.setVisibility(View.GONE)
        var llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dv)
        llDv.setVisibility(View.GONE)

        var llWeddingSite = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_site)
        llWeddingSite.setVisibility(View.GONE)
        var llWeddingStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_style)
        llWeddingStyle.setVisibility(View.GONE)
        var llWeddingCeremony = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_ceremony)
        llWeddingCeremony.setVisibility(View.GONE)
        var llWeddingPeriod = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_period)
        llWeddingPeriod.setVisibility(View.GONE)
        var llWeddingTableNumber = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_table_number)
        llWeddingTableNumber.setVisibility(View.GONE)
        var llWeddingMeal = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_meal)
        llWeddingMeal.setVisibility(View.GONE)
        var llShapeSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shape_sets)
        llShapeSets.setVisibility(View.GONE)
        var llOverallShape = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_overall_shape)
        llOverallShape.setVisibility(View.GONE)
        var llDressDemand = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_demand)
        llDressDemand.setVisibility(View.GONE)
        var llDressSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_sets)
        llDressSets.setVisibility(View.GONE)
        var llShoesStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_style)
        llShoesStyle.setVisibility(View.GONE)
        var llShoesColor = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_color)
        llShoesColor.setVisibility(View.GONE)

        var ilLoading = dialog.findViewById<View>(ViewIds.il_matchmaking_more_info_loading)
        // The loading view is hidden and the content shown at once, because the record is already
        // at hand.
        ilLoading.setVisibility(View.GONE)

        var tvTipsInfo = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
        // top_tips becomes the tips text here, whichever branch below then sets its visibility.
        tvTipsInfo.setText(o.getTopTips())
        val svMain = dialog.findViewById<ScrollView>(ViewIds.sv_matchmaking_more_info_main)
        svMain.setVisibility(View.VISIBLE)

        // The tips, the first top text and the main area show only when status and studio_status
        // are both 1 and moreInfoType is 2. Any other combination shows the second top text and
        // hides the main area.
        if (o.getStatus() == 1 && o.getStudioStatus() == 1 && moreInfoType == 2) {
            val tvTips = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
            tvTips.setVisibility(View.VISIBLE)
            val tvTop1 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top1)
            tvTop1.setVisibility(View.VISIBLE)
            val tvTop2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top2)
            tvTop2.setVisibility(View.GONE)
            val llMain = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_main)
            llMain.setVisibility(View.VISIBLE)
        } else {
            val tvTips = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
            tvTips.setVisibility(View.GONE)
            val tvTop1 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top1)
            tvTop1.setVisibility(View.GONE)
            val tvTop2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top2)
            tvTop2.setVisibility(View.VISIBLE)
            val llMain = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_main)
            llMain.setVisibility(View.GONE)
        }

        // json!! throws NullPointerException if the setting is absent. Each nested JSONObject call
        // throws JSONException when its key is missing, because optString's empty text is not a
        // JSON object.
        var json = PreferenceStore.loadSetting("setting", "inc")
        var bt3 = JSONObject(JSONObject(json!!).optString("business_type"))
        var bt = JSONObject(bt3.optString("basic"))
        // business_type_demand holds, for each business type, the option lists that the wedding,
        // shape, dress and shoes blocks below take their titles from.
        var bt4 = JSONObject(JSONObject(json).optString("business_type_demand"))
        val tvBt = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_bt)
        tvBt.setText(bt.optString(o.getBusinessType()))

        // Only an 8-character value is shown, cut by position into yyyy/MM/dd. Any other length
        // hides the date. The characters are not checked to be digits.
        if (o.getDateSymd().length == 8) {
            val tvSymd = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd.setText(o.getDateSymd().substring(0, 4) + "/" + o.getDateSymd().substring(4, 6) + "/" + o.getDateSymd().substring(6, 8) + "")
            val tvSymd2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd2.setVisibility(View.VISIBLE)
        } else {
            val tvSymd2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd2.setVisibility(View.GONE)
        }
        if (o.getDescri() != "") {
            val tvDescri = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_descri)
            tvDescri.setText(o.getDescri())
            val llDescri = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_descri)
            llDescri.setVisibility(View.VISIBLE)
        } else {
            val llDescri = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_descri)
            llDescri.setVisibility(View.GONE)
        }

        // bs
        if (o.getBusinessStyles().size > 0) {
            // Style titles come from business_style.works, keyed by integer code. A record code
            // with no title is skipped, and a code that is not a number throws
            // NumberFormatException.
            var bs_temp = ""
            var business_style = JSONObject(JSONObject(json).optString("business_style"))
            var works = JSONObject(business_style.optString("works"))
            var temp: HashMap<Int, String> = HashMap()
            for (key in works.keys()) {
                temp.put(Integer.parseInt(key), works.optString(key))
            }
            // Titles are joined with "/" in the map's iteration order, and HashMap does not
            // promise the record's order. Codes 2 and 5 titled A and B give either "A/B" or "B/A".
            for (key in o.getBusinessStyles().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    bs_temp += if (bs_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            // The section stays hidden unless at least one code found a title.
            if (bs_temp != "") {
                val tvDv = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_bs)
                tvDv.setText(bs_temp)
                val llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_bs)
                llDv.setVisibility(View.VISIBLE)
            }
        }

        // dv
        if (o.getDevices().size > 0) {
            // Device titles sit under business_device for the record's business type, each entry
            // an object whose title is used. If the type has no entry, or the entry is the text
            // "null", no titles are found and the section stays hidden.
            var dv_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            var business_device = JSONObject(JSONObject(json).optString("business_device"))
            if (business_device.optString(o.getBusinessType()) != "" && business_device.optString(o.getBusinessType()) != "null") {
                var dv_json = JSONObject(business_device.optString(o.getBusinessType()))
                if (dv_json.length() > 0) {
                    for (key in dv_json.keys()) {
                        var dv_json_2 = JSONObject(dv_json.optString(key))
                        temp.put(Integer.parseInt(key), dv_json_2.optString("title"))
                    }
                }
            }
            for (key in o.getDevices().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    dv_temp += if (dv_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (dv_temp != "") {
                val tvDv = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dv)
                tvDv.setText(dv_temp)
                val llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dv)
                llDv.setVisibility(View.VISIBLE)
            }
        }

        // tl
        if (o.getTimesLoc() != "") {
            // Unlike the other sections, this one is made visible before its title is looked up. A
            // code missing from times_loc therefore shows the section with empty text.
            var llTl = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_tl)
            llTl.setVisibility(View.VISIBLE)
            var times_loc = JSONObject(JSONObject(json).optString("times_loc"))
            var tl = times_loc.optString(o.getTimesLoc())
            val tvTl = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tl)
            tvTl.setText(tl)
        }

        // wedding_site
        if (o.getWeddingSite() != "") {
            // Single-value demand fields share one pattern: business_type_demand, then the
            // business type, then the field, gives an object mapping code to {title}. The record's
            // code is parsed to Int and looked up there. Site, style, period, table number, meal,
            // shape sets and dress sets all work this way.
            var wedding_site_temp: HashMap<Int, String> = HashMap()
            var wedding_site_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_site_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws2_json = wedding_site_json.optString("wedding_site")
                if (ws2_json != "" && ws2_json != "null") {
                    var ws2_json_2 = JSONObject(ws2_json)
                    if (ws2_json_2.length() > 0) {
                        for (key in ws2_json_2.keys()) {
                            var ws2_json_3 = JSONObject(ws2_json_2.optString(key))
                            wedding_site_temp.put(Integer.parseInt(key), ws2_json_3.optString("title"))
                        }
                    }
                }
            }
            // Title T with site name N gives "T(N)"; an empty site name gives just "T". A site
            // code that is not a number throws NumberFormatException here.
            if (wedding_site_temp.containsKey(Integer.parseInt(o.getWeddingSite()))) {
                wedding_site_title = "" + wedding_site_temp[Integer.parseInt(o.getWeddingSite())] + "" + (if (o.getWeddingSiteName() == "") "" else "(" + o.getWeddingSiteName() + ")")
                var llWeddingSite = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_site)
                llWeddingSite.setVisibility(View.VISIBLE)
                val tvWeddingSite = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_site)
                tvWeddingSite.setText(wedding_site_title)
            }
        }
        // wedding_style
        if (o.getWeddingStyle() != "") {
            var wedding_style_temp: HashMap<Int, String> = HashMap()
            var wedding_style_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_style_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws3_json = wedding_style_json.optString("wedding_style")
                if (ws3_json != "" && ws3_json != "null") {
                    var ws3_json_2 = JSONObject(ws3_json)
                    if (ws3_json_2.length() > 0) {
                        for (key in ws3_json_2.keys()) {
                            var ws3_json_3 = JSONObject(ws3_json_2.optString(key))
                            wedding_style_temp.put(Integer.parseInt(key), ws3_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_style_temp.containsKey(Integer.parseInt(o.getWeddingStyle()))) {
                // The !! holds because containsKey was true on the line before. A code missing
                // from the map leaves the section hidden.
                wedding_style_title = wedding_style_temp[Integer.parseInt(o.getWeddingStyle())]!!
                var llWeddingStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_style)
                llWeddingStyle.setVisibility(View.VISIBLE)
                val tvWeddingStyle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_style)
                tvWeddingStyle.setText(wedding_style_title)
            }
        }
        // wedding_ceremony
        if (o.getWeddingCeremony().size > 0) {
            // Ceremony picks are resolved like the styles above, but from the demand settings of
            // the record's business type. The overall shape, dress demand, shoe style and shoe
            // colour blocks below follow the same pattern.
            var wedding_ceremony_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var ceremony_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws4_json = ceremony_json.optString("wedding_ceremony")
                if (ws4_json != "" && ws4_json != "null") {
                    var ws4_json_2 = JSONObject(ws4_json)
                    if (ws4_json_2.length() > 0) {
                        for (key in ws4_json_2.keys()) {
                            var ws4_json_3 = JSONObject(ws4_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws4_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getWeddingCeremony().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    wedding_ceremony_temp += if (wedding_ceremony_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (wedding_ceremony_temp != "") {
                val tvWeddingCeremony = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_ceremony)
                tvWeddingCeremony.setText(wedding_ceremony_temp)
                val llWeddingCeremony = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_ceremony)
                llWeddingCeremony.setVisibility(View.VISIBLE)
            }
        }
        // wedding_period
        if (o.getWeddingPeriod() != "") {
            var wedding_period_temp: HashMap<Int, String> = HashMap()
            var wedding_period_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_period_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws6_json = wedding_period_json.optString("wedding_period")
                if (ws6_json != "" && ws6_json != "null") {
                    var ws6_json_2 = JSONObject(ws6_json)
                    if (ws6_json_2.length() > 0) {
                        for (key in ws6_json_2.keys()) {
                            var ws6_json_3 = JSONObject(ws6_json_2.optString(key))
                            wedding_period_temp.put(Integer.parseInt(key), ws6_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_period_temp.containsKey(Integer.parseInt(o.getWeddingPeriod()))) {
                wedding_period_title = wedding_period_temp[Integer.parseInt(o.getWeddingPeriod())]!!
                var llWeddingPeriod = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_period)
                llWeddingPeriod.setVisibility(View.VISIBLE)
                val tvWeddingPeriod = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_period)
                tvWeddingPeriod.setText(wedding_period_title)
            }
        }
        // wedding_table_number
        if (o.getWeddingTableNumber() != "") {
            var wedding_table_number_temp: HashMap<Int, String> = HashMap()
            var wedding_table_number_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_table_number_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws5_json = wedding_table_number_json.optString("wedding_table_number")
                if (ws5_json != "" && ws5_json != "null") {
                    var ws5_json_2 = JSONObject(ws5_json)
                    if (ws5_json_2.length() > 0) {
                        for (key in ws5_json_2.keys()) {
                            var ws5_json_3 = JSONObject(ws5_json_2.optString(key))
                            wedding_table_number_temp.put(Integer.parseInt(key), ws5_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_table_number_temp.containsKey(Integer.parseInt(o.getWeddingTableNumber()))) {
                wedding_table_number_title = wedding_table_number_temp[Integer.parseInt(o.getWeddingTableNumber())]!!
                var llWeddingTableNumber = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_table_number)
                llWeddingTableNumber.setVisibility(View.VISIBLE)
                val tvWeddingTableNumber = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_table_number)
                tvWeddingTableNumber.setText(wedding_table_number_title)
            }
        }
        // wedding_meal
        if (o.getWeddingMeal() != "") {
            var wedding_meal_temp: HashMap<Int, String> = HashMap()
            var wedding_meal_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_meal_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws7_json = wedding_meal_json.optString("wedding_meal")
                if (ws7_json != "" && ws7_json != "null") {
                    var ws7_json_2 = JSONObject(ws7_json)
                    if (ws7_json_2.length() > 0) {
                        for (key in ws7_json_2.keys()) {
                            var ws7_json_3 = JSONObject(ws7_json_2.optString(key))
                            wedding_meal_temp.put(Integer.parseInt(key), ws7_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_meal_temp.containsKey(Integer.parseInt(o.getWeddingMeal()))) {
                wedding_meal_title = wedding_meal_temp[Integer.parseInt(o.getWeddingMeal())]!!
                var llWeddingMeal = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_meal)
                llWeddingMeal.setVisibility(View.VISIBLE)
                val tvWeddingMeal = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_meal)
                tvWeddingMeal.setText(wedding_meal_title)
            }
        }
        // shape_sets
        if (o.getShapeSets() != "") {
            var shape_sets_temp: HashMap<Int, String> = HashMap()
            var shape_sets_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shape_sets_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws8_json = shape_sets_json.optString("shape_sets")
                if (ws8_json != "" && ws8_json != "null") {
                    var ws8_json_2 = JSONObject(ws8_json)
                    if (ws8_json_2.length() > 0) {
                        for (key in ws8_json_2.keys()) {
                            var ws8_json_3 = JSONObject(ws8_json_2.optString(key))
                            shape_sets_temp.put(Integer.parseInt(key), ws8_json_3.optString("title"))
                        }
                    }
                }
            }
            if (shape_sets_temp.containsKey(Integer.parseInt(o.getShapeSets()))) {
                shape_sets_title = shape_sets_temp[Integer.parseInt(o.getShapeSets())]!!
                var llShapeSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shape_sets)
                llShapeSets.setVisibility(View.VISIBLE)
                val tvShapeSets = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shape_sets)
                tvShapeSets.setText(shape_sets_title)
            }
        }
        // dress_sets
        if (o.getDressSets() != "") {
            var dress_sets_temp: HashMap<Int, String> = HashMap()
            var dress_sets_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var dress_sets_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws9_json = dress_sets_json.optString("dress_sets")
                if (ws9_json != "" && ws9_json != "null") {
                    var ws9_json_2 = JSONObject(ws9_json)
                    if (ws9_json_2.length() > 0) {
                        for (key in ws9_json_2.keys()) {
                            var ws9_json_3 = JSONObject(ws9_json_2.optString(key))
                            dress_sets_temp.put(Integer.parseInt(key), ws9_json_3.optString("title"))
                        }
                    }
                }
            }
            if (dress_sets_temp.containsKey(Integer.parseInt(o.getDressSets()))) {
                dress_sets_title = dress_sets_temp[Integer.parseInt(o.getDressSets())]!!
                var llDressSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_sets)
                llDressSets.setVisibility(View.VISIBLE)
                val tvDressSets = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dress_sets)
                tvDressSets.setText(dress_sets_title)
            }
        }
        // overall_shape
        if (o.getOverallShape().size > 0) {
            var shape_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shape_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws10_json = shape_json.optString("overall_shape")
                if (ws10_json != "" && ws10_json != "null") {
                    var ws10_json_2 = JSONObject(ws10_json)
                    if (ws10_json_2.length() > 0) {
                        for (key in ws10_json_2.keys()) {
                            var ws10_json_3 = JSONObject(ws10_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws10_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getOverallShape().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shape_temp += if (shape_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shape_temp != "") {
                val tvOverallShape = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_overall_shape)
                tvOverallShape.setText(shape_temp)
                val llOverallShape = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_overall_shape)
                llOverallShape.setVisibility(View.VISIBLE)
            }
        }
        // dress_demand
        if (o.getDressDemand().size > 0) {
            var dress_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var dress_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws11_json = dress_json.optString("dress_demand")
                if (ws11_json != "" && ws11_json != "null") {
                    var ws11_json_2 = JSONObject(ws11_json)
                    if (ws11_json_2.length() > 0) {
                        for (key in ws11_json_2.keys()) {
                            var ws11_json_3 = JSONObject(ws11_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws11_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getDressDemand().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    dress_temp += if (dress_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (dress_temp != "") {
                val tvDressDemand = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dress_demand)
                tvDressDemand.setText(dress_temp)
                val llDressDemand = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_demand)
                llDressDemand.setVisibility(View.VISIBLE)
            }
        }
        // shoes_style
        if (o.getShoesStyle().size > 0) {
            var shoes_style_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shoes_style_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws12_json = shoes_style_json.optString("shoes_style")
                if (ws12_json != "" && ws12_json != "null") {
                    var ws12_json_2 = JSONObject(ws12_json)
                    if (ws12_json_2.length() > 0) {
                        for (key in ws12_json_2.keys()) {
                            var ws12_json_3 = JSONObject(ws12_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws12_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getShoesStyle().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shoes_style_temp += if (shoes_style_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shoes_style_temp != "") {
                val tvShoesStyle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shoes_style)
                tvShoesStyle.setText(shoes_style_temp)
                val llShoesStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_style)
                llShoesStyle.setVisibility(View.VISIBLE)
            }
        }
        // shoes_color
        if (o.getShoesColor().size > 0) {
            var shoes_color_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shoes_color_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws13_json = shoes_color_json.optString("shoes_color")
                if (ws13_json != "" && ws13_json != "null") {
                    var ws13_json_2 = JSONObject(ws13_json)
                    if (ws13_json_2.length() > 0) {
                        for (key in ws13_json_2.keys()) {
                            var ws13_json_3 = JSONObject(ws13_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws13_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getShoesColor().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shoes_color_temp += if (shoes_color_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shoes_color_temp != "") {
                val tvShoesColor = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shoes_color)
                tvShoesColor.setText(shoes_color_temp)
                val llShoesColor = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_color)
                llShoesColor.setVisibility(View.VISIBLE)
            }
        }

        // pr
        if (o.getPriceRange().size > 0) {
            // Price ranges come from price_range_new for the record's business type, and their
            // keys are compared as text rather than parsed. A business type missing from
            // price_range_new throws JSONException here.
            var pr_temp = ""
            var json2 = JSONObject(JSONObject(json).optString("price_range_new"))
            var json3 = JSONObject(json2.optString(o.getBusinessType()))
            var temp: HashMap<String, String> = HashMap()
            for (key in json3.keys()) {
                temp.put(key, json3.optString(key))
            }
            for (key in o.getPriceRange().keys) {
                if (temp.containsKey(key)) {
                    pr_temp += if (pr_temp == "") temp[key] else "/" + temp[key]
                }
            }

            if (pr_temp != "") {
                val tvPr = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_pr)
                tvPr.setText(pr_temp)
                val llPr = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_pr)
                llPr.setVisibility(View.VISIBLE)
            }
            // For business type "2004" the section's title text is replaced. This happens only
            // when the record has price picks.
            if (o.getBusinessType() == "2004") {
                val tvPrTitle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_pr_title)
                tvPrTitle.setText("你期望的桌價預算")
            }
        }

        // The model is returned after the views are filled. Its multi-pick maps still hold codes,
        // not titles.
        return o
    }

    // (from ChatMessageAdapter.4)
    private var firstType = 0
    private var secondType = 0
    private var thirdType = 0
    private var fourthType = 0
    private var fifthType = 0
    private var sixthType = 0
    var views: HashMap<String, View> = HashMap()
    /**
     * The quote form's plan picks, keyed by each row's hidden value. refreshSSelection edits it,
     * and showQuoteForm replaces it with an empty Bundle.
     */
    var selectionS: Bundle = Bundle()
    /**
     * The same for works, edited by refreshWSelection.
     */
    var selectionW: Bundle = Bundle()
    /**
     * The word shown after the works count. showQuoteForm copies label into it.
     */
    var suffix: String = ""

    /**
     * Toggles one row according to its current look. If the row's not-selected view is showing,
     * the row becomes selected and its value is stored with its selected text. Otherwise the row
     * is cleared and its value removed.
     */
    fun refreshWSelection(obj: Dialog, v: View) {
        if (v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.GONE
            // Picks are keyed by the row's hidden value, so two rows with the same value share one
            // entry. Selecting both counts once, and clearing either one removes the entry.
            if (!selectionW.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())) {
                selectionW.putString(
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString(),
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
            // Removing a key that is not present leaves the Bundle unchanged.
            selectionW.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())
        }
        // Two picks with suffix 作品 read 確定選擇 2 筆作品.
        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_btn).text = "確定選擇 ${selectionW.size()} 筆$suffix"
    }

    /**
     * Same toggle for plans into selectionS, with 方案 fixed as the count's word in place of suffix.
     */
    fun refreshSSelection(obj: Dialog, v: View) {
        if (v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.GONE
            if (!selectionS.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())) {
                selectionS.putString(
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString(),
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
            selectionS.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())
        }
        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_btn).text = "確定選擇 ${selectionS.size()} 筆方案"
    }

    /**
     * Only the go-detail text is wired. It closes this dialog first and then opens the detail
     * screen.
     */
    fun showMoreInfoDialog(item: ReadingState, fCancel: () -> Unit) {
        DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_more_info) { obj ->
            obj.findViewById<TextView>(ResourceIds.ViewIds.tv_go_detail).setOnClickListener {
                obj.dismiss()
                openDetailActivity(item, fCancel)
            }
        }.show()
    }

    /**
     * The detail screen gets the entry's score as the request's id, under the key matchmaking_id.
     */
    fun openDetailActivity(item: ReadingState, fCancel: () -> Unit) {
        // The intent is built with the application context but started from the activity, so the
        // new screen joins the activity's task.
        val intent = Intent(activity.applicationContext, ViewMatchmakingDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("matchmaking_id", item.score)
        intent.putExtras(bundle)
        activity.startActivity(intent)
        // The tracking call runs after the screen is started, with the id from Routes.UserSession.
        EventTracker.track(Routes.UserSession.userId())
    }

    fun showStatusThreeFlagDialog(item: ReadingState, fResult: () -> Unit) {
        DialogFactory().createDismissDialog(R.layout.alert_matchmaking_status_3_flag_list_v2) { obj ->
            val width: String = PreferenceStore.loadSetting("setting", "widthPixels")
            // The message width is 80 percent of the stored widthPixels setting, so 1080 gives
            // 864. A non-numeric setting throws NumberFormatException from toInt.
            val params = LinearLayout.LayoutParams((width.toInt() * 0.8).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
            obj.findViewById<TextView>(ResourceIds.ViewIds.text_matchmaking_status_3_msg).layoutParams = params
            // Reasons come from matchmaking_s3_flag in the stored settings. Each key is a reason
            // code and each value is the text shown.
            val json = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("matchmaking_s3_flag"))
            for (key in json.keys()) {
                val v = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_alert_radio_v2, null, false)
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_tmp).text = json.optString(key)
                // The reason code is also kept in a hidden text view on the row.
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_hide_val).text = key
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_tmp).setOnClickListener {
                    // Sends the entry's rank and the reason code as an Int. A key that is not a
                    // number throws NumberFormatException when tapped.
                    ServerApi.setMatchmakingStatus3(item.rank, key.toInt()) { apiMsg ->
                        obj.dismiss()
                        // The reply's content is not inspected: every callback closes the dialog,
                        // then after 600 ms shows the toast and runs fResult. Handler() binds to
                        // the calling thread's Looper, so the callback has to arrive on a thread
                        // that has one.
                        Handler().postDelayed({
                            ToastTools.helper.showToast("已婉拒需求完成")
                            fResult()
                        }, 600L)
                    }
                }
                // Rows are appended in the order the keys are visited.
                obj.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_status_3_flag_list).addView(v)
            }
            // Cancel closes the dialog without sending a request.
            obj.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener { obj.dismiss() }
        }.show()
    }

    // Today, yesterday or the day before as words, any other day as yyyy/MM/dd
    fun formatDateLabel(position: Int, timestamp: Int): String {
        // The seconds are widened to Long before multiplying. 1,700,000,000 times 1000 is beyond
        // Int's range, but as a Long it gives the right millisecond value.
        val date = Date(timestamp.toLong() * 1000)
        val sdfDateMinus = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val sdfDate = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
        return when {
            sdfDateMinus.format(Date()) == sdfDateMinus.format(date) -> {
                // Today's date becomes 今天 only at position 1 or later. At position 0 it is written
                // as yyyy/MM/dd.
                if (position - 1 >= 0) "今天" else sdfDate.format(date)
            }
            // Yesterday is found by formatting the time exactly 24 hours ago. This Int product,
            // 86,400,000, and the two-day one, 172,800,000, both fit in Int.
            sdfDateMinus.format(Date(Date().time - (1000 * 60 * 60 * 24))) == sdfDateMinus.format(date) -> "昨天"
            sdfDateMinus.format(Date(Date().time - (2 * 1000 * 60 * 60 * 24))) == sdfDateMinus.format(date) -> "前天"
            else -> sdfDate.format(date)
        }
    }

    // (from ChatMessageAdapter.5)

    /**
     * Replaces the list: [infinite_loading, (header), ...items, empty_line]
     */
    fun setMessages(items: ArrayList<Slot2>) {
        // Builds a new list instead of editing the current one, so a list obtained earlier through
        // getItems no longer matches the adapter.
        val newItems = arrayListOf<Slot2>()
        val infiniteLoadingItem = ReadingState()
        // Marker rows are new ReadingState objects, each given a ViewTypes value through
        // setFontFamilyIndex.
        infiniteLoadingItem.setFontFamilyIndex(ViewTypes.UserSession.infiniteLoading())
        newItems.add(infiniteLoadingItem)
        // The header row is added only when headerText is not empty at the time of this call.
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

        // Two messages with headerText set give five rows: loading, header, the two messages and
        // the empty line.
        this.items = newItems
    }

    fun addMessage(item: Slot2) {
        // remove the trailing empty line; it is added again at the end
        val inLoadingState = getItemCount() - 1 >= 0
        if (inLoadingState) {
            items.removeAt(getItemCount() - 1)
        }

        // The duplicate check below runs after the last row has been removed, so that row is never
        // compared.
        val msg = item as ReadingState  // 新到達的訊息

        // only really add to list if no msg of the same kind with the same ID or tmp_id is already in it
        val notInList = if (msg.getTitle() != "") {
            // A message with a non-empty title is a duplicate when an entry of the same kind has
            // the same title. Otherwise the check matches kind and volumeIndex.
            items.none { it.getKind() == msg.getKind() && (it as ReadingState).getTitle() == msg.getTitle() }
        } else {
            items.none { it.getKind() == msg.getKind() && (it as ReadingState).getVolumeIndex() == msg.getVolumeIndex() }
        }

        // take the status item out of the last 10 entries (if present), it is put back after the new message
        var smartTypingStatus = ReadingState()
        var smartTypingStatusExists = false
        run {
            var count = 0
            // Walks from the end, and count grows only on rows that are not peer-status rows, so
            // just the last ten rows are searched and only the newest peer-status row among them
            // is taken out. A peer-status row twelfth from the end stays where it is.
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

        // A duplicate is dropped, but the peer-status row and the empty line are still placed at
        // the end, so the list keeps its shape.
        if (notInList) {
            items.add(item)
        }
        if (smartTypingStatusExists) {
            items.add(smartTypingStatus)
        }
        // A new empty-line row closes the list again. The tail now reads: message, peer-status row
        // if one was found, empty line.
        val addEmptyLine = ReadingState()
        addEmptyLine.setFontFamilyIndex(ViewTypes.UserSession.emptyLine())  // empty line
        items.add(addEmptyLine)
    }

    /**
     * Puts the item at the top of the list, after the loading item and the header.
     * Structure: [infinite_loading, (header), item, ...existing_msgs]
     */
    fun prependMessage(item: Slot2) {
        // Assumes the first row is the loading row and drops it without checking. On an empty list
        // this throws IndexOutOfBoundsException.
        items.removeAt(0)
        // The header is recognised by a kind equal to headerViewType(). It is rebuilt as a new row
        // given header() through setFontFamilyIndex.
        val header = items.firstOrNull()?.kind == ViewTypes.UserSession.headerViewType()
        if (header) {  // header exists
            items.removeAt(0)
        }
        val newItems = arrayListOf<Slot2>()
        val infiniteLoadingItem = ReadingState()
        infiniteLoadingItem.setFontFamilyIndex(ViewTypes.UserSession.infiniteLoading())
        newItems.add(infiniteLoadingItem)
        if (header) {
            val info = ReadingState()
            info.setFontFamilyIndex(ViewTypes.UserSession.header())
            newItems.add(info)
        }
        // With a recognised header, [loading, header, m1, m2, empty] plus a new m0 becomes
        // [loading, header, m0, m1, m2, empty]. The trailing empty line is carried over with the
        // old rows.
        newItems.add(item)
        for (old_item in items)
            newItems.add(old_item)

        items = newItems
    }

    /**
     * Builds a new list of the rows whose volumeIndex is anything but -2, keeping their order.
     */
    fun removeFailedMessages() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getVolumeIndex() != -2)
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    /**
     * Drops every peer-status row, the kind that addMessage moves to the end, and keeps all other
     * rows in order.
     */
    fun removeLoadingItems() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getKind() != ViewTypes.UserSession.peerStatus())
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    /**
     * Drops every row of the typing kind and keeps the rest in order.
     */
    fun removeTypingItems() {
        val messagesToKeep = arrayListOf<Slot2>()

        for (item in items) {
            if ((item as ReadingState).getKind() != ViewTypes.UserSession.typing())
                messagesToKeep.add(item)
        }

        items = messagesToKeep
    }

    /**
     * Returns the position of the first row whose volumeIndex equals id. With no match, the loop
     * ends and the result equals items.size, one past the last position, so callers must check it
     * before indexing.
     */
    fun indexOfId(id: Int): Int {
        var index = 0
        for (item in items) {
            if ((item as ReadingState).getVolumeIndex() == id)
                return index
            ++index
        }
        return index
    }

    /**
     * Same search by title. A key that matches no row also returns items.size.
     */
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
