/*
 * Shows one reply thread of a post subject in a RecyclerView: a header row, either the sub-replies
 * or one empty placeholder row, then a footer row with a load-more control. setReplyItems builds
 * that row list, addReply appends sub-replies that arrive later, and removeReply and updateReply
 * rebuild the list after a delete or an edit. Each reply row binds its text, link spans, optional
 * picture, like state and avatar, and its buttons write reply or edit state into the hosting
 * ViewPostSubjectDetailActivity's presenter. The adapter therefore needs that activity as host,
 * and the stored "widthPixels" setting drives every size.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.PostReplySubHeaderViewHolder
import tw.com.lanrizo.holder.PlaceholderViewHolder
import tw.com.lanrizo.holder.PostReplyHolder
import tw.com.lanrizo.holder.PostReplySubFooterViewHolder
import tw.com.lanrizo.model.Section2
import tw.com.lanrizo.model.Slot2 as Slot
import tw.com.lanrizo.model.SlotEntry
import tw.com.lanrizo.presenter.PostSubjectDetailPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

class PostSubjectReplyAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Click target for one link inside a reply's text. A heading of "out" opens subheading as a
     * link; any other heading dispatches on body, and an unknown body also falls back to opening
     * subheading.
     */
    class ReplyLinkSpan(private val linkItem: Section2) : ClickableSpan() {
        override fun onClick(p0: View) {
            if (linkItem.heading == "out") {
                ApiTools.openLink(linkItem.subheading)
            } else {
                when(linkItem.body){
                    "topic_list" -> {
                        // The shared static fields on ActivityAppCompat are all set before
                        // finish(), so they already hold the topic value from header.subtitle when
                        // the current activity closes.
                        ActivityAppCompat.reloadOnResume = true
                        ActivityAppCompat.redirect = true
                        ActivityAppCompat.extras = Bundle()
                        ActivityAppCompat.extras.putString("w_bt", linkItem.header.subtitle)
                        ActivityAppCompat.currentActivity().finish()
                    }
                    "topic_detail" -> {
                        // Opens the topic page in ViewUrlOpenActivity. header.title goes into the
                        // link and is also passed as both the title and the topic_id extras.
                        val intent_facebook = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewUrlOpenActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("link", "https://www.wedding.example/topic/${linkItem.header.title}?is_app_into=1")
                        bundle.putString("title", linkItem.header.title)
                        bundle.putString("type", "link")
                        bundle.putString("topic_id", linkItem.header.title)
                        bundle.putBoolean("is_btn_fun", true)
                        intent_facebook.putExtras(bundle)
                        ActivityAppCompat.currentActivity().startActivity(intent_facebook)
                        EventTracker.track(Routes.UserSession.user_session_e)
                    }
                    "studio_service_detail" -> Navigator.openStudioService(linkItem.header.studioId, linkItem.header.serviceId)
                    "studio_works"-> Navigator.openStudioWorksAllList(linkItem.header.studioId, linkItem.header.studioSlug)
                    "studio_home" -> Navigator.openStudioHome(linkItem.header.studioId)
                    "marrybar_detail" -> Navigator.openPostSubjectDetail(linkItem.header.marryBarId)
                    else -> ApiTools.openLink(linkItem.subheading)
                }
            }
        }

        /**
         * super is not called, so the default ClickableSpan drawing (link colour plus underline)
         * is replaced: the span only sets the blue colour and is not underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.com_facebook_blue)
        }
    }

    /**
     * Cached device width in pixels, read once on the first bind; 0 means not loaded yet.
     */
    private var screenWidth = 0
    /**
     * Row list in display order: header, replies or placeholder, footer. Each row's kind picks its
     * view type.
     */
    var items = ArrayList<Slot>()
    /**
     * Must be a ViewPostSubjectDetailActivity for the reply and edit buttons, which cast it
     * without a check.
     */
    var activity = act
    var hasMore = false
    /**
     * Sent with every like and delete request.
     */
    var postSubjectId = ""
    /**
     * Copied into the presenter whenever reply or edit is chosen.
     */
    var replyTargetId = ""
    /**
     * Passed to onLoadMore and updateReplyPage; this class reads it but never changes it, so
     * whoever loads more must advance it.
     */
    var page = 1
    /**
     * Names of replies already added, used by addReply to skip duplicates. Key and value are both
     * the reply's name.
     */
    private val seen = HashMap<String, String>()

    /**
     * Called by the footer with the current page and a callback that hides the loading view. With
     * the default no-op the callback never runs, so the loading view stays shown.
     */
    var onLoadMore: (page:Int,callback: () -> Unit) -> Unit = {_,_ ->}

    override fun getItemCount() = items.size

    /**
     * The row's kind serves directly as the view type, so onCreateViewHolder and onBindViewHolder
     * both branch on the same constants.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    /**
     * Maps A to the header, B to the footer, C to a reply and AI to the no-data row. Any other
     * type also gets a reply holder, but onBindViewHolder has no branch for it and leaves it
     * unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View

        if(viewType == ViewTypes.UserSession.A) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_sub_header, parent, false)
            return PostReplySubHeaderViewHolder(v)
        } else if(viewType == ViewTypes.UserSession.B) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_sub_footer, parent, false)
            return PostReplySubFooterViewHolder(v)
        } else if(viewType == ViewTypes.UserSession.C) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_sub, parent, false)
            return PostReplyHolder(v)
        } else if(viewType == ViewTypes.UserSession.AI) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_sub_no_data, parent, false)
            return PlaceholderViewHolder(v)
        }

        // preset
        v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_sub, parent, false)
        return PostReplyHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0) {
            // toInt() throws NumberFormatException if the stored setting is empty or not numeric,
            // so the width must be saved before the first bind.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        when (getItemViewType(position)) {
            ViewTypes.UserSession.A -> { (holder as PostReplySubHeaderViewHolder).apply {

            }}
            ViewTypes.UserSession.B -> { (holder as PostReplySubFooterViewHolder).apply {
                // The "more" text shows only when the footer entry is active. Tapping it swaps to
                // the loading layout until onLoadMore calls back.
                if ((items[position] as SlotEntry).isActive) {
                    replySubMoreText.visibility = View.VISIBLE

                    replySubMoreText.setOnClickListener {
                        replySubMoreText.visibility = View.GONE
                        replySubFooterLoadingLayout.visibility = View.VISIBLE

                        onLoadMore(page){
                            replySubFooterLoadingLayout.visibility = View.GONE
                        }
                    }
                } else {
                    replySubMoreText.visibility = View.GONE
                }
            }}
            ViewTypes.UserSession.AI -> { (holder as PlaceholderViewHolder).apply {

            }}
            ViewTypes.UserSession.C -> { (holder as PostReplyHolder).apply {
                // The avatar side is one fifteenth of the screen width; with a width of 1080 that
                // gives 72 px.
                val avatarSize = (screenWidth * 0.06666667f).toInt()
                val detail = (items[position] as SlotEntry).detailP
                // A reply with an empty name gets no binding at all.
                if (detail.name != "") {
                    timeText.text = detail.code
                    targetName.text = detail.url

                    // The text is "@" plus footer plus title when header is non-empty, and just
                    // footer plus title otherwise. So header only decides whether the name prefix
                    // is marked.
                    var descri = "${if (detail.header != "") "@" else ""}${detail.footer}${detail.title}"
                    var descriHeaderP = SpannableString(descri)
                    if (descri == "") {
                        descriptionText.visibility = View.GONE
                    } else {
                        descriptionText.visibility = View.VISIBLE
                    }
                    if (detail.header != "") {
                        // The span covers the "@" and footer, hence length + 1. For example, a
                        // footer of "Ann" gives range 0..4 over "@Ann", which is drawn at 14dp in
                        // the name colour.
                        descriHeaderP.setSpan(AbsoluteSizeSpan(14, true), 0, detail.footer.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        descriHeaderP.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.post_subject_reply_descri_by_name)), 0, detail.footer.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    val descriP = descriHeaderP;

                    // Turn every link text found in the reply into a clickable span
                    for (linkItem in detail.sections) {
                        // The search ignores case and takes only the first match, so a link text
                        // that appears twice gets a span only once, and a match can land inside
                        // the name prefix.
                        val locIndex = descri.indexOf(linkItem.subheading, 0, true)
                        if (locIndex != -1) {
                            descriP.setSpan(ReplyLinkSpan(linkItem), locIndex, locIndex + linkItem.subheading.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            descriP.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.com_facebook_blue)), locIndex, locIndex + linkItem.subheading.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }

                    descriptionText.text = descriP
                    // LinkMovementMethod is what makes the ReplyLinkSpan clicks fire; without it
                    // the text would only be coloured.
                    descriptionText.movementMethod = LinkMovementMethod.getInstance()

                    if (detail.subtitle != "") {
                        // Sizes are in a 360-wide reference layout and are scaled by screenWidth /
                        // 360. For example, at 1080 px with count > total the picture is 408 x
                        // 306, with count == total it is 318 x 318, and with count < total it is
                        // 306 x 408. Because count and total are Ints, one branch always applies.
                        var w_size = 200f
                        var h_size = 1.0f
                        if (detail.count > detail.total) {
                            w_size = 136f
                            h_size = 0.75f
                        } else if (detail.count == detail.total) {
                            w_size = 106f
                        } else if (detail.count < detail.total) {
                            w_size = 102f
                            h_size = 1.3333334f
                        }

                        val w_size_pixels = (w_size / 360f * screenWidth).toInt()
                        val h_size_pixels = (h_size * w_size_pixels).toInt()

                        descriptionIcon.visibility = View.VISIBLE


                        // The picture is center-cropped and given rounded corners of 2dp, at the
                        // computed override size. Tapping it opens the full image.
                        Glide.with(activity.applicationContext).load(detail.subtitle).centerCrop()
                            .bitmapTransform(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.currentActivity().applicationContext),
                                RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(2f).toInt(), 0, 0)
                            ).override(w_size_pixels, h_size_pixels).into(descriptionIcon)

                        descriptionIcon.setOnClickListener {
                            ApiTools.openImage(detail.subtitle, "", true)
                        }
                    } else {
                        descriptionIcon.visibility = View.GONE
                    }

                    likeCountText.text = detail.size.toString()
                    // A zero count hides the number instead of showing "0".
                    if (detail.size == 0) {
                        likeCountText.visibility = View.GONE
                    } else {
                        likeCountText.visibility = View.VISIBLE
                    }
                    // isOpen holds whether the current user has liked this reply, and it decides
                    // which of the two like colours is used.
                    if(detail.isOpen){
                        likeText.setTextColor(ContextCompat.getColor(activity.applicationContext,R.color.post_subject_reply_like_1))
                    }else{
                        likeText.setTextColor(ContextCompat.getColor(activity.applicationContext,R.color.post_subject_reply_like_2))
                    }
                    likeText.setOnClickListener {
                    }


                    // The adapter position is stored under the view's own id so that likeReply can
                    // find the row from the view alone.
                    likeText.setTag(likeText.id, position)
                    likeText.setOnClickListener {
                        likeReply(likeText)
                    }

                    // INVISIBLE keeps the button's space. It becomes visible only when a logged-in
                    // member id exists and equals the reply's note, meaning the viewer wrote this
                    // reply.
                    funButton.visibility = View.INVISIBLE

                    if ((PreferenceStore.loadSetting("login_data", "m_id_encode") != "") &&
                        (detail.note == PreferenceStore.loadSetting("login_data", "m_id_encode"))
                    ) {
                        funButton.visibility = View.VISIBLE
                    }
                    //點選三點
                    funButton.setOnClickListener {
                        // The menu's message width is set to 80% of the stored screen width.
                        DialogFactory().createDismissDialog(R.layout.alert_post_reply_fun_v2) { dialog ->
                            val w = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
                            dialog.findViewById<TextView>(R.id.text_post_reply_fun_msg).setLayoutParams(
                                LinearLayout.LayoutParams((w * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0F)
                            )

                            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_cancel).setOnClickListener {
                                dialog.dismiss()
                            }

                            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_del).setOnClickListener {
                                // Delete needs a second confirmation. Only after it succeeds on
                                // the server is the row dropped locally through removeReply.
                                showConfirmDialog(
                                    "\u522a\u9664\u56de\u8986",
                                    "\u60a8\u78ba\u5b9a\u8981\u522a\u9664\u56de\u8986\u55ce\uff1f",
                                    "\u522a\u9664"
                                ) {
                                    dialog.dismiss()
                                    ServerApi.deletePostReply(postSubjectId, detail.name) {
                                        ToastTools.helper.showToast("\u522a\u9664\u6210\u529f")
                                        removeReply(detail.name)
                                    }
                                }
                            }

                            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_edit).setOnClickListener {
                                dialog.dismiss()
                                // The presenter is switched to edit mode with the reply's text,
                                // picture, count, total and page, and replyPrId and replyName are
                                // cleared. Handler() with no argument posts to the current
                                // thread's looper, and the input opens 300 ms after the menu is
                                // dismissed.
                                Handler().postDelayed({
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyTargetId = replyTargetId
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyPrId = ""
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyName = ""
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).isEditMode = true
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editPrId = detail.name
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editDescri = detail.title
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editPicLink = detail.subtitle
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editCount = detail.count
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editTotal = detail.total
                                    ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editPage = detail.page
                                    (activity as ViewPostSubjectDetailActivity).updateReplyPage(page)
                                    (activity as ViewPostSubjectDetailActivity).showReplyInput()
                                }, 300L)
                            }
                        }.show()
                    }
                    // Puts the presenter in reply mode aimed at this reply (its name and url) and
                    // clears the edit id and text before the input opens.
                    replyButton.setOnClickListener {
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyTargetId = replyTargetId
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyPrId = detail.name
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).replyName = detail.url
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).isEditMode = false
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editPrId = ""
                        ((activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter).editDescri = ""
                        (activity as ViewPostSubjectDetailActivity).updateReplyPage(page)
                        (activity as ViewPostSubjectDetailActivity).showReplyInput()
                    }
                    // The avatar and the name both open the author's home page, using note as the
                    // member id.
                    targetAvatar.setOnClickListener {
                        val intent = Intent(activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                        val data = Bundle()
                        data.putString("target_m_id", detail.note)
                        intent.putExtras(data)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.user_session_e)
                    }

                    // The avatar is forced to a square of avatarSize, and Glide loads it at that
                    // same size.
                    val headerProfilePicParams = LinearLayout.LayoutParams(avatarSize, avatarSize);
                    targetAvatar.layoutParams = headerProfilePicParams
                    Glide.with(activity.applicationContext).load(detail.image).dontAnimate()
                        .placeholder(R.drawable.loading_pic)
                        .override(avatarSize, avatarSize)
                        .centerCrop().into(targetAvatar)

                    targetName.setOnClickListener {
                        val intent = Intent(activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                        val data = Bundle()
                        data.putString("target_m_id", detail.note)
                        intent.putExtras(data)
                        activity.startActivity(intent)
                        EventTracker.track(Routes.UserSession.user_session_e)

                    }
                }

            }}
        }

    }

    /**
     * Reads the row back from the position tag set at bind. It sends the like toggle and updates
     * the local entry from the server's answer, where set_status 1 means liked.
     */
    fun likeReply(likeText:TextView) {
        ServerApi.logEventWithBundle("post_subject_detail", "like_post_subject_reply", Bundle()) {}

        val position = likeText.getTag(likeText.id).toString().toInt()
        val pr = items[position] as SlotEntry
        val pr_id = pr.detailP.name

        ServerApi.setReplyLike(postSubjectId, pr_id) {
            ServerApi.logResultEvent("post_subject_detail", "like_post_subject_reply", Bundle()) {}
            // Status 1 marks the reply liked and adds one to the count; any other value marks it
            // unliked and subtracts one. notifyDataSetChanged rebinds the rows so the count text
            // and its visibility follow.
            if (it.optInt("set_status") == 1) {
                likeText.setTextColor(
                    ContextCompat.getColor(
                        activity.applicationContext,
                        R.color.post_subject_reply_like_1
                    )
                );
                (items[position] as SlotEntry).detailP.isOpen = true
                (items[position] as SlotEntry).detailP.size += 1
            } else {
                likeText.setTextColor(
                    ContextCompat.getColor(
                        activity.applicationContext,
                        R.color.post_subject_reply_like_2
                    )
                );
                (items[position] as SlotEntry).detailP.isOpen = false
                (items[position] as SlotEntry).detailP.size -= 1
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps every non-reply row and drops every reply row whose name equals pr_id, so duplicates
     * with that name all go. The header and footer stay in place.
     */
    fun removeReply(pr_id: String) {
        val newItems = ArrayList<Slot>()
        for (item in items) {
            if (item.kind != ViewTypes.UserSession.C) {
                newItems.add(item)
            } else {
                if ((item as SlotEntry).detailP.name != pr_id) {
                    newItems.add(item)
                }
            }
        }
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Updates, in place, each reply entry whose name matches with the edited text, picture link,
     * count, total and page, then swaps in a new list holding the same entries and redraws.
     */
    fun updateReply(pr_id: String, descri: String, descri_pic_link: String, count:Int,total:Int,page:Int) {
        val newItems = ArrayList<Slot>()
        for (item in items) {
            if (item.kind != ViewTypes.UserSession.C) {
                newItems.add(item)
            } else {
                if ((item as SlotEntry).detailP.name == pr_id) {
                    item.detailP.title = descri
                    item.detailP.subtitle = descri_pic_link
                    item.detailP.count = count
                    item.detailP.total = total
                    item.detailP.page = page
                    newItems.add(item)
                } else {
                    newItems.add(item)
                }
            }
        }
        items = newItems
        notifyDataSetChanged()
    }

    /** The sub-replies as the sub-reply loader hands them over; setting builds the rows (setReplyItems). */
    var replyItems: ArrayList<SlotEntry>
        /**
         * The getter returns a fresh list of the reply rows only. The JvmName annotations are
         * needed because the generated setter would otherwise clash on the JVM with
         * setReplyItems(ArrayList<Slot>) after type erasure.
         */
        @JvmName("replyItemsValue") get() = ArrayList(items.filterIsInstance<SlotEntry>().filter { it.kind == ViewTypes.UserSession.C })
        @JvmName("assignReplyItems") set(value) { setReplyItems(ArrayList<Slot>(value)) }

    /**
     * Replaces the whole row list with header, then the replies (or one AI placeholder when the
     * list is empty), then the footer. Each entry must be a SlotEntry or the cast throws. This
     * method does not notify the adapter.
     */
    fun setReplyItems(items: ArrayList<Slot>) {
        var newItems = ArrayList<Slot>()

        val headerItem = SlotEntry()
        headerItem.kind = ViewTypes.UserSession.A
        newItems.add(headerItem)

        if (items.size == 0) {
            val emptyItem = SlotEntry()
            emptyItem.kind = ViewTypes.UserSession.AI
            newItems.add(emptyItem)
        } else {
            for (reply in items) {
                // Each name is recorded so that a later addReply of the same reply is skipped.
                seen.put((reply as SlotEntry).detailP.name, reply.detailP.name)
                newItems.add(reply)
            }
        }

        var paddingItem = SlotEntry()
        paddingItem.kind = ViewTypes.UserSession.B
        newItems.add(paddingItem)

        // The parameter shadows the field, so this. is needed to assign the new list.
        this.items = newItems
    }

    /**
     * Removes the last row, which is taken to be the footer, and appends the reply unless its name
     * is already in seen, then appends a new footer. A duplicate therefore still causes the footer
     * to be replaced. An empty list skips the removal.
     */
    fun addReply(item: Slot) {
        if (itemCount - 1 >= 0) {
            items.removeAt(itemCount - 1)
        }
        if (seen.containsKey((item as SlotEntry).detailP.name) == false) {
            seen.put((item).detailP.name, item.detailP.name)
            items.add(item)
        }
        var paddingItem = SlotEntry()
        paddingItem.kind = ViewTypes.UserSession.B
        items.add(paddingItem)
    }

    /**
     * Fills the shared check dialog with the given title, message and confirm label. Confirm
     * dismisses the dialog before running the callback; cancel only dismisses.
     */
    fun showConfirmDialog(title: String, msg: String, bt_go_title: String, callback: () -> Unit) {
        DialogFactory().createDismissDialog(R.layout.alert_post_subject_menu_check) { dialog ->
            val padding = 0F
            // The title is given 80% of the stored screen width, with layout weight 0.
            val w = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
            val distance: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                (w * 0.8).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                padding
            );

            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_check_title).setLayoutParams(distance)
            //重置Dialog内容
            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_check_title).text = title
            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_check_msg).text = msg

            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_go).text = bt_go_title
            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_go).setOnClickListener {
                dialog.dismiss()
                callback()
            }

            dialog.findViewById<TextView>(R.id.tv_post_subject_menu_cancel).setOnClickListener {
                dialog.dismiss()

            }

        }.show()
    }
}
