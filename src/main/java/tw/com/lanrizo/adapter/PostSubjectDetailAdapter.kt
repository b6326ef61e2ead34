/*
 * Adapts a post's detail screen to a RecyclerView with a header row, the post body and info row,
 * one row per reply (or a no-reply row), and a footer that lists further posts. showItems and
 * addItem rebuild the `items` list around those fixed rows but never notify, so callers must
 * trigger the redraw. onBindViewHolder reads `subject`, `moreItems` and login values from
 * PreferenceStore each time it binds. Menu, like and reply taps call ServerApi or the host's
 * PostSubjectDetailPresenter, then record changes under "refData" and call notifyDataSetChanged.
 * Those paths cast `activity` to ViewPostSubjectDetailActivity, so this adapter must be hosted by
 * that screen.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.NoReplyViewHolder
import tw.com.lanrizo.holder.NoticeIntoViewHolder
import tw.com.lanrizo.holder.PostReplyFooterViewHolder
import tw.com.lanrizo.holder.PostReplyViewHolder
import tw.com.lanrizo.holder.PostSubjectViewHolder
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.SegmentHolder
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SlotEntry
import tw.com.lanrizo.presenter.PostSubjectDetailPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity


/**
 * Each row's `kind` chooses its holder and binding. `subject` feeds the INFO and FOOTER rows,
 * while reply rows read the SlotEntry stored at their position.
 */
class PostSubjectDetailAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init from the constructor argument. Click handlers later cast it to
     * ViewPostSubjectDetailActivity to reach the presenter.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Rows in display order. After showItems this is HEADER, optional INFO, replies or NO_DATA,
     * then FOOTER last; addItem relies on FOOTER being last. removeReply replaces the list object,
     * so never keep a reference to it.
     */
    lateinit var items: ArrayList<Slot2>
    /**
     * Zero means not loaded yet. The first bind fills it from the stored "widthPixels" setting,
     * and every avatar and image size below is a fraction of it.
     */
    private var screenWidth = 0
    /**
     * The post shown in the INFO row. Its counters also decide footer visibility, and its ids are
     * sent with every menu and like request.
     */
    var subject : BookInfo = BookInfo()
    /**
     * Overwritten with the tapped row's adapter position whenever a reply-entry area is tapped.
     */
    var sortType = 2
    /**
     * Set to true to force the INFO row to rebuild its description on the next bind. The bind
     * resets it to false after rebuilding.
     */
    var refreshDescription = false
    /**
     * Despite its name, showItems reads this to leave out the INFO row.
     */
    var footerHidden = false
    /**
     * Converted with dpToPx and added to a fixed 74 px of top padding on the header notice text.
     */
    var topInset = 0
    var detailVisible = false
    /**
     * Set to true when the footer's "more" area is tapped. Every later footer bind then hides that
     * area.
     */
    var replyListEnd = false

    /** Whether more replies can be loaded: the last page has not come back short yet. */
    fun hasMore() = !replyListEnd
    var onReloadListener: () -> Unit = {}
    /**
     * Posts rendered as extra rows in the footer. Each element is cast to BookInfo at bind time,
     * so other Record2 types would fail there.
     */
    var moreItems : ArrayList<Record2> = ArrayList()

    init {
        activity = act
        items = ArrayList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row's own `kind` is the view type, so the set of kinds put into `items` must match the
     * branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    /**
     * Each known view type gets its own layout and holder. Any other value falls through to the
     * reply holder, as REPLY does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.HEADER) {
            return NoticeIntoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_header, parent, false))
        }
        if (viewType == ViewTypes.FOOTER) {
            return PostReplyFooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_footer, parent, false))
        }
        if (viewType == ViewTypes.INFO) {
            return PostSubjectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_info, parent, false))
        }
        if (viewType == ViewTypes.REPLY) {
            return PostReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply, parent, false))
        }
        if (viewType == ViewTypes.NO_DATA) {
            return NoReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply_no_data, parent, false))
        }
        return PostReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_reply, parent, false))
    }

    /**
     * A single bind method dispatches on the row's kind. Holder casts assume onCreateViewHolder
     * built the matching holder for that type, and item casts assume every row is a SlotEntry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // The width is read lazily and cached. A stored value that is not numeric text makes
        // String.toInt throw NumberFormatException on the first bind.
        if (screenWidth == 0)
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        if (itemViewType == ViewTypes.HEADER) {
            val ev = holder as NoticeIntoViewHolder
            val it: SlotEntry = items[position] as SlotEntry
            // 設定狀態
            if (it.enabled) {
                ev.noticeIntoText.visibility = View.VISIBLE
                // The top padding is the converted inset plus 74 raw pixels. For example, if
                // dpToPx(topInset) gives 60, the padding is 134 px.
                ev.noticeIntoText.setPadding(0, DensityTools.helper.dpToPx(topInset.toFloat()).toInt() + 74, 0, 0)
            } else {
                ev.noticeIntoText.visibility = View.GONE
            }
        } else if (itemViewType == ViewTypes.FOOTER) {
            val ev = holder as PostReplyFooterViewHolder
            val it: SlotEntry = items[position] as SlotEntry
            // 設定狀態
            ev.replyFooterLoadingLayout.visibility = if (it.active) View.VISIBLE else View.GONE
            ev.replyFooterBottomLayout.visibility = View.GONE
            if (ev.replyFooterLoadingLayout.visibility == View.VISIBLE) {
                ev.replyFooterMoreLayout.visibility = View.VISIBLE
                ev.replyFooterLoadingLayout.visibility = View.GONE
            }
            // A tap marks the reply list as ended before asking the presenter for more, so the
            // next footer bind hides this button. The load callback is empty.
            ev.replyFooterMoreLayout.setOnClickListener {
                replyListEnd = true
                val post = (activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter
                post.loadMoreItems({
                })
            }
            // These hide checks run after the active check, so they win. Reaching the end, or
            // having a viewCount of 5 or less, hides the button even when the footer entry is
            // active.
            if (replyListEnd)
                ev.replyFooterMoreLayout.visibility = View.GONE
            if (subject.viewCount <= 5) {
                ev.replyFooterMoreLayout.visibility = View.GONE
            }
            if (moreItems.size > 0) {
                ev.replyFooterMoreMainLayout.visibility = View.VISIBLE
                // Earlier rows are cleared first because holders are recycled and a row can be
                // re-bound. Without this, each rebind would append a second copy of every extra
                // post.
                ev.replyFooterMoreItemsLayout.removeAllViews()
                moreItems.forEach { r ->
                    val post = r as BookInfo
                    val layout = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_post_subject_by_more, null, false)
                    val mTitle = layout.findViewById<TextView>(R.id.tv_post_subject_by_more_title)
                    mTitle.text = post.subtitle
                    // The labels mean like, comment and share, filled from wordCount, viewCount
                    // and downloadCount in that order.
                    val bookInfo = "讚 ${post.wordCount} ‧ 留言 ${post.viewCount} ‧ 分享 ${post.downloadCount}"
                    val bookInfoText = layout.findViewById<TextView>(R.id.tv_post_subject_by_more_count_info)
                    bookInfoText.text = bookInfo
                    // The first segment's url is the thumbnail, center-cropped with 6dp rounded
                    // corners. With no segments, the ImageView is made INVISIBLE, so its space in
                    // the row is kept.
                    if (post.segments.size > 0) {
                        Glide.with(activity.applicationContext)
                            .load(post.segments[0].url)
                            .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(activity),
                                RoundedCornersTransform(activity, DensityTools.helper.dpToPx(6f).toInt(), 0, 0))
                            .listener(ImageLoadListener())
                            .into(layout.findViewById<ImageView>(R.id.iv_post_subject_by_more_pic))
                    } else {
                        layout.findViewById<ImageView>(R.id.iv_post_subject_by_more_pic).setVisibility(View.INVISIBLE)
                    }
                    // Every extra post row opens through its own listener that holds the Record2.
                    layout.setOnClickListener(ExtendedArticleClickListener(r))
                    ev.replyFooterMoreItemsLayout.addView(layout)
                }
            } else {
                ev.replyFooterMoreMainLayout.visibility = View.GONE
            }
        } else if (itemViewType == ViewTypes.INFO) {
            val ev = holder as PostSubjectViewHolder
            // The like-target icon always shows the animated loading drawable, wrapped in a
            // GlideDrawableImageViewTarget.
            Glide.with(activity.applicationContext)
                .load(R.drawable.loading_20181113_128x128)
                .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(ev.likeTargetIcon))
            // 發文者頭像大小
            val likePicSize = (screenWidth * 0.11666667f).toInt()

            ev.title.text = subject.subtitle
            ev.funButton.visibility = View.INVISIBLE
            // The menu button starts INVISIBLE. It becomes visible for a logged-in user (non-empty
            // m_id_encode) whose stored role is empty or "1", and, by the check below, for the
            // post's own publisher.
            if (!PreferenceStore.loadSetting("login_data", "m_id_encode").equals("") && (PreferenceStore.loadSetting("login_data", "role").equals("") || PreferenceStore.loadSetting("login_data", "role").equals("1"))) {
                ev.funButton.visibility = View.VISIBLE
            }
            if (subject.publisher.equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                ev.funButton.visibility = View.VISIBLE
            }
            // The menu content depends on ownership. The publisher gets delete and edit, and
            // everyone else gets hide, report, follow and favorite. Both use the same bottom
            // layout, with the rows of the other case hidden.
            ev.funButton.setOnClickListener {
                val dialogFactory = DialogFactory()
                if(subject.publisher.equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                    // The configuring lambda receives the dialog as `it`. That is why the handlers
                    // inside can dismiss it after their request completes.
                    dialogFactory.createFullScreenDismissDialog(R.layout.alert_bottom_post_subject_dot_item_menu, false, false, null, {
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_hide).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_report).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_del).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_edit).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_track).visibility = View.GONE
                        it.findViewById<LinearLayout>(R.id.ll_post_subject_dot_item_favorites).visibility = View.GONE
                        // Delete asks for confirmation, sends `subject.author` as the post id, and
                        // records a "delete" refData entry for that id. It then finishes the
                        // activity and drops this row, using the position captured at bind time.
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_del).setOnClickListener { v ->
                            showConfirmDialog("刪除貼文", "您確定要刪除此篇貼文嗎？", "刪除", {
                                ServerApi.deletePostSubject(subject.author, {
                                    d2: JSONObject ->
                                    ToastTools.helper.showToast("貼文刪除成功")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subject.author)
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "delete")
                                    activity.finish()
                                    items.removeAt(position)
                                    notifyDataSetChanged()
                                    it.dismiss()
                                })
                            })
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_edit).setOnClickListener { v ->
                            Navigator.openEditPostSubject(subject.author)
                            it.dismiss()
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_menu_cancel).setOnClickListener(DialogDismissListener(it))
                    }).show()
                } else {
                    dialogFactory.createFullScreenDismissDialog(R.layout.alert_bottom_post_subject_dot_item_menu, false, false, null, {
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_hide).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_report).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_del).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_edit).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_track).visibility = View.VISIBLE
                        it.findViewById<LinearLayout>(R.id.ll_post_subject_dot_item_favorites).visibility = View.VISIBLE
                        // Premium posts keep every other option but lose Report.
                        if (subject.premium) {
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_report).visibility = View.GONE
                        }
                        // A pageCount of 1 is treated as already favorited, so the row shows the
                        // filled icon and the "already favorited" text. Any other value shows the
                        // plain "favorite this post" text.
                        if (subject.pageCount == 1) {
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_favorites).setText("已收藏貼文")
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_favorites).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity,
                            R.drawable.favorites), null, null, null)
                        } else {
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_favorites).setText("收藏貼文")
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_favorites).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity,
                                R.drawable.favorites_default_menu), null, null, null)
                        }
                        // A rating of 1 is treated as already following, so the row offers
                        // unfollow. Otherwise it offers follow.
                        if (subject.rating == 1) {
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_track).setText("取消追蹤")
                        } else {
                            it.findViewById<TextView>(R.id.tv_post_subject_dot_item_track).setText("追蹤成為粉絲")
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_track).setOnClickListener { v ->
                            ServerApi.setTrackPost(subject.publisher, {
                                    d2: JSONObject ->
                                if (d2.optInt("set_status") == 1) {
                                    ToastTools.helper.showToast("追蹤成功")
                                } else {
                                    ToastTools.helper.showToast("已取消追蹤")
                                }
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subject.author)
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "update")
                                notifyDataSetChanged()
                                it.dismiss()
                                (activity as ViewPostSubjectDetailActivity).refreshPostDetail()
                            })
                        }
                        it.findViewById<LinearLayout>(R.id.ll_post_subject_dot_item_favorites).setOnClickListener { v ->
                            ServerApi.setPostSubjectFavorite(subject.author, {
                                d2: JSONObject ->
                                if (d2.optInt("set_status") == 1) {
                                    ToastTools.helper.showToast("貼文收藏成功")
                                } else {
                                    ToastTools.helper.showToast("已取消貼文收藏")
                                }
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subject.author)
                                PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "update")
                                notifyDataSetChanged()
                                it.dismiss()
                                (activity as ViewPostSubjectDetailActivity).refreshPostDetail()
                            })
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_hide).setOnClickListener { v ->
                            showConfirmDialog("隱藏貼文", "你確定要隱藏此篇貼文嗎？", "隱藏", {
                                // Hide and report use the same endpoint, with mode 1 for hide and
                                // 2 for report. Both record a "delete" refData entry, but only
                                // hide finishes the activity.
                                ServerApi.hidePostSubjectByUser(subject.author, 1, {
                                    d2: JSONObject ->
                                    ToastTools.helper.showToast("貼文隱藏成功")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subject.author)
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "delete")
                                    activity.finish()
                                    notifyDataSetChanged()
                                    it.dismiss()
                                })
                            })
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_report).setOnClickListener { v ->
                            showConfirmDialog("檢舉貼文", "你確定要檢舉此篇貼文嗎？", "檢舉", {
                                ServerApi.hidePostSubjectByUser(subject.author, 2, {
                                    d2: JSONObject ->
                                    ToastTools.helper.showToast("貼文檢舉成功")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subject.author)
                                    PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "delete")
                                    notifyDataSetChanged()
                                    it.dismiss()
                                })
                            })
                        }
                        it.findViewById<TextView>(R.id.tv_post_subject_dot_item_menu_cancel).setOnClickListener(DialogDismissAltListener(it))
                    }).show()
                }
            }
            // The stored "inc" setting must be JSON text whose "post_subject_type" value is itself
            // JSON text mapping subject.title to a display name. The JSONObject constructor throws
            // JSONException when either text is not a JSON object.
            var typeArray = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
            var type = typeArray.optString("post_subject_type")
            var typeName = JSONObject(type).optString(subject.title)
            ev.typeLayout.visibility = View.GONE
            // An empty name, which optString returns for an unknown title, hides the type chip.
            if (typeName.equals("")) {
                ev.typeLayout.visibility = View.GONE
            } else {
                // These two title codes get the pink chip and colour, and every other type gets
                // the default chip.
                if (subject.title.equals("7098") || subject.title.equals("7121")) {
                    ev.typeText.setBackgroundResource(R.drawable.category_pink)
                    ev.typeText.setTextColor(ActivityAppCompat.currentActivity().resources.getColor(R.color.post_subject_type_color_98))
                } else {
                    ev.typeText.setBackgroundResource(R.drawable.category)
                    ev.typeText.setTextColor(ActivityAppCompat.currentActivity().resources.getColor(R.color.post_subject_type_color_other))
                }
                ev.typeLayout.visibility = View.VISIBLE
                ev.typeText.text = typeName
            }
            var typeNameDescri = "對${typeName}相關話題感興趣？"
            var typeNameSpan = SpannableString(typeNameDescri)
            // Both spans cover characters 1 to typeName.length + 1, which is exactly the inserted
            // name after the one-character prefix. For example, a 2-character name is styled over
            // [1, 3). An empty name gives an empty range.
            typeNameSpan.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.peacock_blue_main)), 1, typeName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            typeNameSpan.setSpan(StyleSpan(Typeface.BOLD), 1, typeName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ev.detailMoreTitle.text = typeNameSpan
            // 設定發文者頭像
            val replyTargetPicParams = LinearLayout.LayoutParams(likePicSize, likePicSize)
            ev.targetPic.setLayoutParams(replyTargetPicParams)
            Glide.with(activity.applicationContext)
                .load(subject.tagline)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(likePicSize, likePicSize)
                .centerCrop()
                .into(ev.targetPic)
            // The avatar, name and time all open the publisher's home page with target_m_id set to
            // `subject.publisher`, and log the same route.
            ev.targetPic.setOnClickListener {
                val intent = Intent(activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("target_m_id", subject.publisher)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(Routes.supportPostSubject())
            }
            ev.targetName.setOnClickListener {
                val intent = Intent(activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("target_m_id", subject.publisher)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(Routes.supportPostSubject())
            }
            ev.cTime.setOnClickListener {
                val intent = Intent(activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("target_m_id", subject.publisher)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                EventTracker.track(Routes.supportPostSubject())
            }
            // The counters are displayed as likes from wordCount, views from chapterCount, replies
            // from viewCount, shares from downloadCount, publisher name from summary, and time
            // from language.
            ev.likeCountText.text = subject.wordCount.toString()
            ev.viewCount.text = subject.chapterCount.toString()
            ev.replyCount.text = subject.viewCount.toString()
            ev.shareCount.text = subject.downloadCount.toString()
            ev.targetName.text = subject.summary
            ev.cTime.text = subject.language
            // A viewCount of zero shows the "waiting for a reply" text. Otherwise the title reads
            // "All replies (n)".
            if (subject.viewCount == 0) {
                ev.infoReplyTitle.text = "正等待有緣人回應"
            } else {
                ev.infoReplyTitle.text = "全部回覆 (${subject.viewCount})"

            }

            // A level of 1 shows the selected like icon.
            if (subject.level == 1) {
                ev.likeCountIcon.setImageResource(R.drawable.like_post_subject_info_top_selected_detail)
            } else {
                ev.likeCountIcon.setImageResource(R.drawable.like_post_subject_info_top_default_detail)
            }
            // The source and title are stored on ActivityAppCompat before the main tab screen is
            // started on navigation_raiders. This activity then finishes.
            ev.detailMoreLayout.setOnClickListener {
                val eventBundle = Bundle()
                ServerApi.logEventWithBundle("post_subject_detail", "go_to_see_more_btn", eventBundle, {})
                val intent = Intent(activity.applicationContext, ViewMainTabActivity::class.java)
                val bundle = Bundle()
                ActivityAppCompat.setSource("post_subject")
                ActivityAppCompat.setTitle(subject.title)
                bundle.putInt("nav_tab", R.id.navigation_raiders)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                activity.finish()
                EventTracker.track(Routes.supportPostSubject())
            }
            // Before the editor opens, the tap stores the position in sortType and blanks the
            // presenter's subjectId, picLink, subjectName and targetName and clears `loading`.
            // Both reply entry areas do the same.
            ev.replyLayout.setOnClickListener {
                sortType = position
                val presenter = (activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter
                presenter.subjectId = ""
                presenter.picLink = ""
                presenter.subjectName = ""
                presenter.loading = false
                presenter.targetName = ""
                (activity as ViewPostSubjectDetailActivity).showReplyEditor()
            }
            ev.replyLayoutV2.setOnClickListener {
                sortType = position
                val presenter = (activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter
                presenter.subjectId = ""
                presenter.picLink = ""
                presenter.subjectName = ""
                presenter.loading = false
                presenter.targetName = ""
                (activity as ViewPostSubjectDetailActivity).showReplyEditor()
            }

            ev.likeCountIcon.setOnClickListener(LikePostSubjectClickListener(ev, this@PostSubjectDetailAdapter, position))
            ev.likeLayout.setOnClickListener(PostSubjectLikeClickListener(ev, this@PostSubjectDetailAdapter, position))
            subject.segments.size
            var lastType = ""
            var positionLines = ArrayList<SegmentHolder>()
            for (l in subject.segments) {
                val holder = SegmentHolder()
                holder.type = ViewTypes.REPLY
                holder.index = l.index
                holder.segment = l
                positionLines.add(holder)
            }
            // The description is built only when the TextView is still empty or refreshDescription
            // is set. Otherwise a recycled holder keeps its text and avoids re-appending every
            // segment and reloading every image.
            if (ev.detailDescri.text.toString().equals("") || refreshDescription) {
                ev.detailDescri.text = ""
                refreshDescription = false
                var images = ""
                subject.segments.forEach { segment ->
                    if (segment.name == "image") {
                        if (!segment.url.equals("")) {
                            images = images + (if (images.equals("")) segment.url else "," + segment.url)
                        }
                    }
                }
                // Counts every segment, including skipped images. Any segment after the first
                // therefore gets a leading separator.
                var offset = 0
                for (line in this@PostSubjectDetailAdapter.subject.segments) {
                    when(line.name) {
                        "text" -> {
                            // Match indexes are found in line.text, but descri may start with an
                            // added "\n", so `lead` shifts them by one. For example, with offset
                            // 1, "hello world" and subtitle "world": start is 6 and end is 11,
                            // clamped to 10. The link span is [7, 11) and the colour span is [7,
                            // 12).
                            val lead = if (offset > 0) 1 else 0
                            var descri = SpannableString((if (offset > 0) "\n" else "") + line.text)
                            // The whole text segment is sized 16dp, because the second argument to
                            // AbsoluteSizeSpan is dip = true, and given the description colour.
                            descri.setSpan(AbsoluteSizeSpan(16, true), 0, descri.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            descri.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.post_subject_info_descri)), 0, descri.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // Each chapter's subtitle is matched case-insensitively, and only its
                            // first occurrence is linked.
                            subject.chapters.forEach { s ->
                                val start = line.text.indexOf(s.subtitle, 0,true)
                                if (start != -1) {
                                    var end = start + s.subtitle.length
                                    // Clamping end to length − 1 keeps end + 1 + lead within
                                    // descri's length, which the colour span's end needs. The
                                    // colour span reaches one character past the link span.
                                    if (end > line.text.length - 1) {
                                        end = line.text.length - 1
                                    }
                                    descri.setSpan(LinkClickableSpan(s), start + lead, end + lead, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    descri.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.com_facebook_blue)), start + lead, end + 1 + lead, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                            ev.detailDescri.append(descri)
                            // Without LinkMovementMethod, clickable spans in a TextView do not
                            // receive taps.
                            ev.detailDescri.setMovementMethod(LinkMovementMethod.getInstance())
                            lastType = "text"
                        }
                        "image" -> {
                            if (!line.url.equals("")) {
                                // The image is drawn 40dp narrower than the screen. Its height is
                                // endTime scaled by maxWidth / startTime in integer arithmetic.
                                // For example, endTime 600, startTime 800 and maxWidth 1000 give
                                // 750. A startTime of 0 throws ArithmeticException, and
                                // createBitmap rejects a width or height of zero or less.
                                val maxWidth = (screenWidth - DensityTools.helper.dpToPx(40f)).toInt()
                                val maxHeight = line.endTime * maxWidth / line.startTime
                                // The first segment gets no separator. A segment after an image
                                // gets a blank line ("\n\n"), and one after text gets a single
                                // "\n".
                                val extraText = if (offset > 0) (if (lastType.equals("image")) "\n\n" else   "\n") else ""
                                val lineBreakSpan= SpannableString(extraText)
                                ev.detailDescri.append(lineBreakSpan)
                                val url = line.url
                                // The span's text is the URL itself. The ImageSpan draws the
                                // bitmap over those characters, and TextLinkSpan over the same
                                // range makes them tappable.
                                val spannable = SpannableString(url)
                                val loading = BitmapFactory.decodeResource(activity.resources, R.drawable.loading_20161013_66x66)
                                val listener = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888)
                                val c: Canvas = Canvas(listener)
                                val  paint = Paint()
                                // 先以載入中圖示佔位，待圖片載入後再替換
                                c.drawBitmap(loading, 10f, 10f, paint)
                                c.save()
                                spannable.setSpan(ImageSpan(activity, listener), 0, url.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannable.setSpan(TextLinkSpan(url), 0, url.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                ev.detailDescri.append(spannable as CharSequence)
                                // Glide loads the real bitmap at the same maxWidth × maxHeight and
                                // passes it, with this spannable, its sizes and the row position,
                                // to DescriptionImageTarget.
                                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                                    .load(line.url)
                                    .asBitmap()
                                    .dontAnimate()
                                    .override(maxWidth, maxHeight)
                                    .into(DescriptionImageTarget(ev, spannable, maxWidth, maxHeight, url, maxWidth, maxHeight, this@PostSubjectDetailAdapter, position))
                            }
                            // Set even when the URL is empty, so a skipped image still makes the
                            // next image's separator "\n\n".
                            lastType = "image"
                        }
                    }

                    offset++
                }
            }
        } else if (itemViewType == ViewTypes.NO_DATA) {
            val ev = holder as NoReplyViewHolder
            // The "no replies" text opens the reply editor, blanking the same presenter fields as
            // the INFO row's reply areas.
            ev.noReplyText.setOnClickListener {
                val presenter = (activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter
                presenter.subjectId = ""
                presenter.picLink = ""
                presenter.subjectName = ""
                presenter.loading = false
                presenter.targetName = ""
                (activity as ViewPostSubjectDetailActivity).showReplyEditor()
            }
        } else if (itemViewType == ViewTypes.REPLY) {
            val ev = holder as PostReplyViewHolder
            // 留言圖形大小
            val replyPicSize = (screenWidth * 0.083333336f).toInt()
            val it: SlotEntry = items[position] as SlotEntry
            val detail = it.detail
            ev.replySubList.visibility = View.GONE
            // A reply with an empty name is left unbound. `name` is this reply's serial:
            // likeSubReply sends it and removeReply matches on it.
            if (!detail.name.equals("")) {
                ev.replyTime.text = detail.code
                ev.replyTargetName.text = detail.url
                ev.replyLikeCountSub.text = detail.size.toString()
                if (detail.size == 0) {
                    ev.replyLikeCountSub.visibility = View.GONE
                } else {
                    ev.replyLikeCountSub.visibility = View.VISIBLE
                }
                // `open` marks that the reply is already liked, and `size` is its like count. A
                // count of 0 hides the count text.
                if (detail.open) {
                    ev.replyLikeSub.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_1))
                } else {
                    ev.replyLikeSub.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_2))
                }
                // The row position is stored under the view's own id as the tag key. The like
                // methods read it back with parseInt, so they depend on this tag being set.
                ev.replyLikeSub.setTag(ev.replyLikeSub.id, position)
                ev.replyLikeSub.setOnClickListener(ReplyLikeClickListener(ev, this@PostSubjectDetailAdapter, position))
                var distri = SpannableString(detail.title)
                if (detail.title == "") {
                    ev.replyDescri.visibility = View.GONE
                } else {
                    ev.replyDescri.visibility = View.VISIBLE
                }
                // Each section's subheading is matched case-insensitively in the reply text, and
                // its first occurrence gets SubjectLinkSpanAlt plus the link colour.
                detail.sections.forEach { section ->
                    val start = detail.title.indexOf(section.subheading, 0, true)
                    if (start != -1) {
                        val end = start + section.subheading.length
                        distri.setSpan(SubjectLinkSpanAlt(section), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        distri.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.com_facebook_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                ev.replyDescri.text = distri
                ev.replyDescri.movementMethod = LinkMovementMethod.getInstance()
                if (detail.subtitle != "") {
                    // 依圖片寬高比決定顯示尺寸
                    val (ratio: Float, iconRatio: Float) = when {
                        detail.count > detail.total -> Pair(136f, 0.75f)
                        detail.count == detail.total -> Pair(106f, 1.0f)
                        detail.count < detail.total -> Pair(102f, 1.3333334f)
                        else -> Pair(200f, 1.0f)
                    }
                    val replyIconWidth = (ratio / 360 * screenWidth).toInt()
                    ev.replyDescriIcon.visibility = View.VISIBLE
                    Glide.with(activity.applicationContext)
                        .load(detail.subtitle)
                        .centerCrop()
                        .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.currentActivity().applicationContext),
                            RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(2f).toInt(), 0, 0))
                        .override(replyIconWidth, (iconRatio * replyIconWidth).toInt())
                        .into(ev.replyDescriIcon)
                    ev.replyDescriIcon.setOnClickListener(ContentLinkClickListener(detail))
                } else {
                    ev.replyDescriIcon.visibility = View.GONE
                }
                // The reply's options button is shown only to a logged-in user whose id equals
                // detail.note.
                ev.replyFunButton.visibility = View.INVISIBLE
                if (!PreferenceStore.loadSetting("login_data", "m_id_encode").equals("") && detail.note.equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                    ev.replyFunButton.visibility = View.VISIBLE
                }
                ev.replyFunButton.setOnClickListener(ReplyOptionsClickListener(detail, this@PostSubjectDetailAdapter, position))
                ev.replySub.setOnClickListener(ReplyEditClickListener(detail, this@PostSubjectDetailAdapter, position))
                // 設定留言者頭像
                val replyTargetPicParams = LinearLayout.LayoutParams(replyPicSize, replyPicSize)
                ev.replyTargetPic.setLayoutParams(replyTargetPicParams)
                Glide.with(activity.applicationContext)
                    .load(detail.image)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(replyPicSize, replyPicSize)
                    .centerCrop()
                    .into(ev.replyTargetPic)
                ev.replyTargetPic.setOnClickListener(OpenHomeInfoClickListener(detail, this@PostSubjectDetailAdapter, position))
                ev.replyTargetName.setOnClickListener(HomeInfoClickListener(detail, this@PostSubjectDetailAdapter, position))

                // `summary` holds the reply's first sub-reply, and `summary.total` is the count of
                // sub-replies. A total of 0 hides the whole sub-reply area unless the reply is
                // pinned, which the next block checks.
                if (detail.summary.total == 0) {
                    ev.replySubLayout.visibility = View.GONE
                    ev.replyDescriLastLayout.visibility = View.GONE
                    ev.replySubFirstMainLayout.visibility = View.GONE
                }

                if (detail.summary.total != 0 || detail.pinned) {
                    ev.replySubLayout.visibility = View.VISIBLE
                    ev.replySubFirstMainLayout.visibility = View.VISIBLE
                    // 第一筆留言圖形大小
                    val replySize = (screenWidth * 0.06666667f).toInt()
                    val replyTargetPicLastParams = LinearLayout.LayoutParams(replySize, replySize)
                    ev.replyTargetPicLast.setLayoutParams(replyTargetPicLastParams)
                    Glide.with(activity.applicationContext)
                        .load(detail.summary.subtitle)
                        .dontAnimate()
                        .placeholder(R.drawable.loading_pic)
                        .override(replySize, replySize)
                        .centerCrop()
                        .into(ev.replyTargetPicLast)
                    ev.replyTargetNameLast.text = detail.summary.title
                    ev.replyTargetPicLast.setOnClickListener(SubjectHomeClickListener(detail, this@PostSubjectDetailAdapter, position))
                    ev.replyTargetNameLast.setOnClickListener(SubjectHomeAltClickListener(detail, this@PostSubjectDetailAdapter, position))
                    ev.replySubFirstLayout.setOnClickListener(ReplySubLoadClickListener(ev, detail, this@PostSubjectDetailAdapter, position))
                    // When there is exactly one sub-reply, it is shown inline with its own text,
                    // image, like state and options. Any other count shows a button labelled "n
                    // replies" that loads them.
                    if (detail.summary.total == 1) {
                        ev.replySubFirstLayout.visibility = View.GONE
                        ev.replyDescriLastLayout.visibility = View.VISIBLE
                        var distri = SpannableString(detail.summary.author)
                        if (detail.summary.author == "") {
                            ev.replyDescriLast.visibility = View.GONE
                        } else {
                            ev.replyDescriLast.visibility = View.VISIBLE
                        }
                        detail.summary.sections.forEach { section ->
                            val start = detail.summary.author.indexOf(section.subheading, 0, true)
                            if (start != -1) {
                                val end = start + section.subheading.length
                                distri.setSpan(SubjectLinkSpan(section), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                distri.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.com_facebook_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        ev.replyDescriLast.text = distri
                        ev.replyDescriLast.movementMethod = LinkMovementMethod.getInstance()
                        // This uses the same image box rule as the reply above, with count
                        // compared to rank.
                        if (detail.summary.picture != "") {
                            // 依圖片寬高比決定顯示尺寸
                            val (ratio: Float, iconRatio: Float) = when {
                                detail.summary.count > detail.summary.rank -> Pair(136f, 0.75f)
                                detail.summary.count == detail.summary.rank -> Pair(106f, 1.0f)
                                detail.summary.count < detail.summary.rank -> Pair(102f, 1.3333334f)
                                else -> Pair(200f, 1.0f)
                            }
                            val replyIconWidth = (ratio / 360 * screenWidth).toInt()
                            ev.replyDescriIconLast.visibility = View.VISIBLE
                            Glide.with(activity.applicationContext)
                                .load(detail.summary.picture)
                                .centerCrop()
                                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.currentActivity().applicationContext),
                                    RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(2f).toInt(), 0, 0))
                                .override(replyIconWidth, (replyIconWidth * iconRatio).toInt())
                                .into(ev.replyDescriIconLast)
                            ev.replyDescriIconLast.setOnClickListener(ProfileLinkClickListener(detail))
                        } else {
                            ev.replyDescriIconLast.visibility = View.GONE
                        }
                        ev.replyLikeCountSubLast.text = detail.summary.size.toString()
                        if (detail.summary.size == 0) {
                            ev.replyLikeCountSubLast.visibility = View.GONE
                        } else {
                            ev.replyLikeCountSubLast.visibility = View.VISIBLE
                        }
                        if (detail.summary.open) {
                            ev.replyLikeSubLast.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_1))
                        } else {
                            ev.replyLikeSubLast.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_2))
                        }
                        // The first sub-reply's like control carries the row position under its
                        // own id key, for FirstSubReplyLikeClickListener.
                        ev.replyLikeSubLast.setTag(ev.replyLikeSubLast.id, position)
                        ev.replyLikeSubLast.setOnClickListener(FirstSubReplyLikeClickListener(ev, this@PostSubjectDetailAdapter, position))
                        ev.replyTimeLast.text = detail.summary.note
                        ev.replySubLast.setOnClickListener(ReplyDetailClickListener(detail, this@PostSubjectDetailAdapter, position))
                        ev.replyFirstFunButton.visibility = View.INVISIBLE
                        // Its options button is shown only when the logged-in id equals
                        // summary.image.
                        if (!PreferenceStore.loadSetting("login_data", "m_id_encode").equals("") && detail.summary.image.equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                            ev.replyFirstFunButton.visibility = View.VISIBLE
                        }
                        ev.replyFirstFunButton.setOnClickListener(FirstSubReplyOptionsClickListener(detail, this@PostSubjectDetailAdapter, position))
                    } else {
                        ev.replySubFirstLayout.visibility = View.VISIBLE
                        ev.replySubCountText.text = "${detail.summary.total}則回覆"
                        ev.replyDescriLastLayout.visibility = View.GONE
                    }
                    // A selected reply replaces the first-sub-reply block with a nested list,
                    // using detail.panel as its adapter. Otherwise, a visible "n replies" button
                    // is clicked programmatically on every bind, which runs
                    // ReplySubLoadClickListener immediately.
                    if (detail.selected) {
                        ev.replySubFirstMainLayout.visibility = View.GONE
                        var layoutManager = LinearLayoutManager(activity)
                        ev.replySubList.setLayoutManager(layoutManager)
                        ev.replySubList.setAdapter(detail.panel)
                        ev.replySubList.setVisibility(View.VISIBLE)
                    } else {
                        if (ev.replySubFirstLayout.visibility == View.VISIBLE)
                            ev.replySubFirstLayout.callOnClick()
                    }
                    // A pinned reply clears its hint before clicking, so loading starts without a
                    // cursor. `pinned` is reset so this happens only on the first bind.
                    if (detail.pinned) {
                        detail.hint = ""
                        detail.pinned = false
                        ev.replySubFirstLayout.callOnClick()
                    }
                }
            }
        }
    }


    /**
     * Toggles the like on a row's first sub-reply, sending summary.url as the serial. The row
     * comes from the tag set at bind time. Local state changes only after the server answers:
     * set_status 1 marks it liked and adds 1, and anything else unmarks it and subtracts 1.
     */
    fun likeReply(target: TextView) {
        val eventBundle = Bundle()
        ServerApi.logEventWithBundle("post_subject_detail", "like_post_subject_reply", eventBundle, {})
        val tag = target.getTag(target.id)

        val position = Integer.parseInt(tag.toString())
        val item: SlotEntry = items[position] as SlotEntry
        val detail = item.detail.summary
        val serialNumber = detail.url

        ServerApi.setReplyLike(subject.author, serialNumber, {
            d: JSONObject ->
            val eventDoneBundle = Bundle()
            ServerApi.logResultEvent("post_subject_detail", "like_post_subject_reply", eventDoneBundle, {})
            if (d.optInt("set_status") == 1) {
                target.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_1))
                (items[position] as SlotEntry).detail.summary.open = true
                (items[position] as SlotEntry).detail.summary.size = (items[position] as SlotEntry).detail.summary.size + 1
            } else {
                target.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_2))
                (items[position] as SlotEntry).detail.summary.open = false
                (items[position] as SlotEntry).detail.summary.size = (items[position] as SlotEntry).detail.summary.size - 1
            }
            // The full rebind redraws the count text and hides it again when the count is zero.
            notifyDataSetChanged()
        })
    }

    /**
     * Toggles the like on the reply itself, sending detail.name as the serial. It uses the same
     * tag lookup and set_status handling as likeReply, updating detail.open and detail.size.
     */
    fun likeSubReply(target: TextView) {
        val eventBundle = Bundle()
        ServerApi.logEventWithBundle("post_subject_detail", "like_post_subject_reply", eventBundle, {})
        val tag = target.getTag(target.id)

        val position = Integer.parseInt(tag.toString())
        val item: SlotEntry = items[position] as SlotEntry
        val detail = item.detail
        val serialNumber = detail.name

        ServerApi.setReplyLike(subject.author, serialNumber, {
            d: JSONObject ->
            val eventDoneBundle = Bundle()
            ServerApi.logResultEvent("post_subject_detail", "like_post_subject_reply", eventDoneBundle, {})
            if (d.optInt("set_status") == 1) {
                target.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_1))
                (items[position] as SlotEntry).detail.open = true
                (items[position] as SlotEntry).detail.size = (items[position] as SlotEntry).detail.size + 1
            } else {
                target.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.post_subject_reply_like_2))
                (items[position] as SlotEntry).detail.open = false
                (items[position] as SlotEntry).detail.size = (items[position] as SlotEntry).detail.size - 1
            }
            notifyDataSetChanged()
        })
    }

    /**
     * Asks the presenter for the sub-replies of the reply at `position`, passing detail.hint as
     * the cursor. The callback stores earliestSn as the next hint together with the visible and
     * enabled flags, then refreshes detail.panel. onDone runs before any of this.
     */
    fun loadSubReplies(position: Int, onDone: () -> Unit) {
        val itemDataHolder = items[position] as SlotEntry
        val detail = itemDataHolder.detail
        val postSubject = (activity as ViewPostSubjectDetailActivity).presenter as PostSubjectDetailPresenter
        postSubject.loadReplies(detail.name, detail.hint, { subList: ArrayList<SlotEntry>, earliestSn: String, detailVisible: Boolean, enabled: Boolean ->
            onDone()
            (items[position] as SlotEntry).detail.hint = earliestSn
            (items[position] as SlotEntry).detail.visible = detailVisible
            (items[position] as SlotEntry).detail.enabled = enabled
            // When both flags are false, the returned entries are appended to the panel. When
            // `visible` is set and the panel has entries, only the panel's last entry is marked
            // not enabled, and nothing is appended.
            if (!(items[position] as SlotEntry).detail.visible && !(items[position] as SlotEntry).detail.enabled) {
                subList.forEach {
                    ((items[position] as SlotEntry).detail.panel as PostSubjectReplySubAdapter).addReply(it)
                }
            } else {
                if ((items[position] as SlotEntry).detail.visible && (items[position] as SlotEntry).detail.panel != null && ((items[position] as SlotEntry).detail.panel as PostSubjectReplySubAdapter).items.size > 0) {
                    val panelItems = ((items[position] as SlotEntry).detail.panel as PostSubjectReplySubAdapter).items
                    (panelItems[((items[position] as SlotEntry).detail.panel as PostSubjectReplySubAdapter).items.size - 1] as SlotEntry).enabled = false
                }
                (items[position] as SlotEntry).detail.enabled
            }
            ((items[position] as SlotEntry).detail.panel as PostSubjectReplySubAdapter).notifyDataSetChanged()
        })
    }

    /**
     * Keeps every non-REPLY row and every reply whose name differs from prId. All matching replies
     * go, and a missing id leaves the list unchanged. It assigns a new list and rebinds.
     */
    fun removeReply(prId: String) {
        var save = ArrayList<Slot2>()
        items.forEach { item ->
            if (item.kind == ViewTypes.REPLY) {
                if (!(item as SlotEntry).detail.name.equals(prId)) {
                    save.add(item)
                }
            } else {
                save.add(item)
            }
        }
        items = save
        notifyDataSetChanged()
    }

    /**
     * Builds a new list of HEADER, INFO unless footerHidden, then NO_DATA if the input is empty or
     * else every given row, then FOOTER. For example, 3 replies give 6 rows. The given list is
     * copied, not kept, and nothing is notified.
     */
    fun showItems(items: ArrayList<Slot2>) {
        this.items = ArrayList()
        val header = SlotEntry()
        header.kind = ViewTypes.HEADER
        this.items.add(header)
        if (!footerHidden) {
            val info = SlotEntry()
            info.kind = ViewTypes.INFO
            this.items.add(info)
        }
        if (items.size == 0) {
            val noData = SlotEntry()
            noData.kind = ViewTypes.NO_DATA
            this.items.add(noData)
        } else {
            items.forEach {
                this.items.add(it)
            }
        }
        val footer = SlotEntry()
        footer.kind = ViewTypes.FOOTER
        this.items.add(footer)
    }

    /**
     * Drops the last row, expected to be the footer, then appends the item and a fresh footer. For
     * example, [H, I, R1, F] becomes [H, I, R1, R2, F]. A NO_DATA row stays where it is, and an
     * empty list becomes [item, F]. No notify is sent.
     */
    fun addItem(item: Slot2) {
        if (this.itemCount - 1 >= 0) {
            items.removeAt(this.itemCount - 1)
        }
        items.add(item)
        val footer = SlotEntry()
        footer.kind = ViewTypes.FOOTER
        items.add(footer)
    }

    /**
     * Shows the shared confirmation layout, passing the title, message, button label and onConfirm
     * to PostSubjectMenuDialogBinder. The menu actions send their server request only inside
     * onConfirm.
     */
    fun showConfirmDialog(title: String, str: String, btGoTitle: String, onConfirm: () -> Unit ) {
        var dialogFactory = DialogFactory()
        dialogFactory.createDismissDialog(R.layout.alert_post_subject_menu_check, false, false, null, PostSubjectMenuDialogBinder(title, str, btGoTitle, onConfirm)).show()
    }
}
