/*
 * Feeds a RecyclerView of studio listings mixed with header, footer, active-info, matchmaking and
 * more-info rows, each told apart by its Slot2 kind. populateItems and addItem build the items
 * list and insert the extra rows around the studios. getItemViewType reads the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the item or
 * from the adapter-wide activeInfo, moreInfo and year fields. Studio rows size their images from a
 * screen width kept in settings. Neither list method notifies observers, so callers must refresh
 * the view after changing items.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import java.util.Locale

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessStudioFooterViewHolder
import tw.com.lanrizo.holder.BusinessStudioMatchmakingViewHolder
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.holder.StudioActiveInfoViewHolder
import tw.com.lanrizo.holder.StudioListHeaderViewHolder
import tw.com.lanrizo.holder.StudioViewHolder
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.StudioItem2 as ItemBusinessStudioListV2
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

class StudioListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows in display order; both list methods replace or extend it, and every bind reads it
     * by position.
     */
    lateinit var items: ArrayList<Slot2>
    lateinit var act: AppCompatActivity
    /**
     * Zero means the width has not yet been read from settings; the first bind loads it once.
     */
    private var screenWidth: Int = 0
    var filterActive: Boolean = false
    /**
     * Compared against "2018" when binding studio rows, and its first four characters are matched
     * against matchmaking keys in populateItems.
     */
    var year: String = ""
    var searchKeyword = ""
    /**
     * Shared by all active-info rows: a non-empty title makes populateItems insert such a row, and
     * binding reads its fields rather than the row's item.
     */
    var activeInfo = ActiveInfo()
    var moreAction: (()->Unit)->Unit = EmptyCallback.instance
    /**
     * Template for more-info rows; its topTips, descri and btnTitle are copied into fresh MoreInfo
     * objects for each inserted row.
     */
    var moreInfo = MoreInfo()

    var filterState = OtherInfo()
    init {
        this.act = act
        this.items = ArrayList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The Slot2 kind is the view type, so every row must carry one of the
        // ViewTypes.UserSession constants to get its own layout.
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {

            ViewTypes.UserSession.headerType-> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_header, parent, false)
                return StudioListHeaderViewHolder(view)
            }
            ViewTypes.UserSession.footerType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_footer, parent, false)
                return BusinessStudioFooterViewHolder(view)
            }
            ViewTypes.UserSession.matchmakingType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_matchmaking, parent, false)
                return BusinessStudioMatchmakingViewHolder(view)
            }
            ViewTypes.UserSession.activeInfoType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list_active_info, parent, false)
                return StudioActiveInfoViewHolder(view)
            }
            ViewTypes.UserSession.studioType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list, parent, false)
                return StudioViewHolder(view)
            }
            ViewTypes.UserSession.moreInfoType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_more_info, parent, false)
                return MoreInfoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_business_studio_list, parent, false)
                return StudioViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Settings store the width as a string; toInt throws if it is not a whole number.
        if (0 == screenWidth) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }
        when (getItemViewType(position)) {
            ViewTypes.UserSession.headerType -> {
                val holder =
                    holder as StudioListHeaderViewHolder

                val item = items[position] as ItemBusinessStudioListV2

                holder.getRecommendTitle().visibility = View.GONE

                holder.getTopLineImage().visibility = View.GONE

                holder.getBottomLineImage().visibility = View.GONE


                // Header rows show only the count line, centred and padded 15 dp above and 6 dp
                // below; every other header decoration is hidden.
                holder.getCountLayout().visibility = if (item.isCountVisible) View.VISIBLE else View.GONE



                holder.getCount().text = item.countText
                holder.getCount().setPadding(0, DensityTools.helper.dpToPx(15.0f).toInt(), 0, DensityTools.helper.dpToPx(6.0f).toInt())

                holder.getTopLine().visibility = View.GONE

                holder.getTopLineForSearch().visibility = View.GONE

                holder.getCountWhere().visibility = View.GONE

                holder.getCount().gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                holder.getHeaderTipsLayout().visibility = View.GONE

            }

            ViewTypes.UserSession.footerType -> {
                val holder =
                    holder as BusinessStudioFooterViewHolder

                val item = items[position] as ItemBusinessStudioListV2

                holder.getLoadingText().visibility = if (item.isLoading) View.VISIBLE else View.GONE

                holder.getIsBottomText().visibility = if (item.isBottomText) View.VISIBLE else View.GONE

                holder.getBottomLine().visibility = View.GONE

                // With a more-info button present, both footer texts turn INVISIBLE rather than
                // GONE, so the footer keeps its height but shows nothing.
                if (item.moreInfo.btnTitle != "") {
                    holder.getLoadingText().visibility = View.INVISIBLE
                    holder.getIsBottomText().visibility = View.INVISIBLE
                }

            }

            ViewTypes.UserSession.activeInfoType -> {


                val holder =
                    holder as StudioActiveInfoViewHolder


                // Active-info rows read the adapter-wide activeInfo, not items[position]; this
                // type decides which view opens on a tap.
                val aType = activeInfo.type

                holder.getActiveTitle().text = activeInfo.title

                holder.getActiveDescri().text = activeInfo.descri

                holder.getActiveLink().text = activeInfo.linkText

                // An empty description is hidden, so the title and link text close up.
                if ("" == activeInfo.descri) {

                    holder.getActiveDescri().visibility = View.GONE

                }

                holder.getPicLink().visibility = View.GONE

                when (aType) {
                    "page" -> {


                        // The banner is 72 dp narrower than the screen, with an 80:305 aspect
                        // ratio; for example, 1080 px at 3x density gives 864 px wide and
                        // 80*864/305 = 226 px high.
                        val width = screenWidth - DensityTools.helper.dpToPx(72.0f).toInt()
                        val height = (80.0f * width) / 305.0f

                        Glide.with(act.applicationContext)
                            .load(activeInfo.picLink)
                            .override(width, height.toInt())
                            .listener(PicLoadListener())
                            .bitmapTransform(
                                CenterCrop(act), RoundedCornersTransform(
                                    act,
                                    DensityTools.helper.dpToPx(6.0f).toInt(),
                                    0,
                                    0
                                )
                            )
                            .into(holder.getPicLink())

                        holder.getPicLink().visibility = View.VISIBLE

                        // Opens the theme pavilion screen for activeInfo.themePavilionId and
                        // records the route event; it is wired to the link text below.
                        val linkHandler = {
                            val intent =
                                Intent(act.applicationContext, ViewThemePavilionActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("theme_pavilion_id", activeInfo.themePavilionId)
                            intent.putExtras(bundle)
                            act.startActivity(intent)
                            EventTracker.track(Routes.UserSession.eventName)
                        }

                        holder.getActiveLink().setOnClickListener {
                            linkHandler()
                        }

                        holder.getActiveLink().setOnClickListener {
                            linkHandler()
                        }

                    }

                    "link" -> {

                        holder.getPicLink().visibility = View.GONE

                        holder.getActiveLink().setOnClickListener {
                            val intent =
                                Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("link", activeInfo.linkUrl)
                            bundle.putString("title", activeInfo.linkTitle)
                            bundle.putString("share_link", activeInfo.shareLink)
                            bundle.putString("type", "link")
                            intent.putExtras(bundle)
                            act.startActivity(intent)
                            EventTracker.track(Routes.UserSession.eventName)
                        }

                    }
                }

            }

            //Studio
            ViewTypes.UserSession.studioType -> {

                val holder =
                    holder as StudioViewHolder


                // The loading drawable stays as the button background until MaskLoadListener
                // clears it after the cover image arrives.
                holder.getBigPicButton().setBackgroundResource(R.drawable.loading_pic)

                val item = items[position] as ItemBusinessStudioListV2

                val coverPicUrl = item.coverPicUrl

                val maskUrl = item.maskUrl

                val askStatus = item.askStatus

                val likeStatus = item.likeStatus

                val studioId = item.studioId

                val bActionType = item.actionType

                // The card is 45 dp narrower than the screen and 31% as tall as it is wide; at
                // 1080 px and 3x density, width = 1080 - 135 = 945 px and height = 292 px.
                val space = DensityTools.helper.dpToPx(45.0f)

                val width = (screenWidth - space).toInt()

                val height = (width.toDouble() * 0.31).toInt()

                holder.getPriceShowTitle().visibility = View.VISIBLE

                holder.getPriceShow().visibility = View.VISIBLE

                holder.getPriceShow().text = item.priceText

                // An empty price string hides both the price and its title.
                if ("" == item.priceText) {
                    holder.getPriceShowTitle().visibility = View.GONE

                    holder.getPriceShow().visibility = View.GONE
                }


                holder.getPlaceholderPic().visibility = View.VISIBLE

                // The placeholder's background must be an AnimationDrawable or this cast fails;
                // the animation runs until MaskLoadListener hides the view.
                val frameAnimation = holder.getPlaceholderPic().background as AnimationDrawable

                frameAnimation.start()


                // The recommend tip shows only when tipsFlag is 1 and the row does not show the
                // active tag.
                if (item.tipsFlag == 1 ) {
                    if (!item.isShowActive) {
                        holder.getTipsRecommend().visibility = View.VISIBLE
                    } else {
                        holder.getTipsRecommend().visibility = View.GONE
                    }
                } else {

                    holder.getTipsRecommend().visibility = View.GONE
                }

                holder.getIsReservation().visibility = View.GONE

                // Reservation rows make the label INVISIBLE, keeping its space without showing it;
                // non-reservation rows keep it GONE. A non-empty reservationText replaces the
                // label's text.
                if (item.isReservation) {

                    holder.getIsReservation().visibility = View.INVISIBLE

                    if ("" != item.reservationText) {
                        holder.getIsReservation().text = item.reservationText
                    }

                }


                holder.getStudioName().text = item.studioName


                // The mask covers the bottom half of the card: for a 292 px card, it is 146 px
                // high and pushed down by a 146 px top margin.
                val paras = ConstraintLayout.LayoutParams(width, height / 2)
                paras.topMargin = height / 2
                paras.bottomToBottom = 0
                paras.rightToRight = 0
                paras.leftToLeft = 0
                holder.getMaskPic().layoutParams = paras


                // The cover button is 3 dp narrower than the card, and Glide is told the same
                // size, so the cropped image fits it exactly.
                holder.getBigPicButton()
                    .layoutParams = ConstraintLayout.LayoutParams(width - DensityTools.helper.dpToPx(3.0f).toInt(), height)


                Glide.with(act.applicationContext)
                    .load(coverPicUrl)
                    .override(
                        width - DensityTools.helper.dpToPx(3.0f).toInt(), height
                    )
                    .bitmapTransform(
                        CenterCrop(act.applicationContext),
                        RoundedCornersTransform(
                            act.applicationContext,
                            DensityTools.helper.dpToPx(6.0f).toInt(),
                            0,
                            1
                        )
                    )
                    .listener(MaskLoadListener(holder))
                    .into(holder.getBigPicButton())


                // Each tap reads items[position] with the position captured at bind time, reports
                // the item's clickId, and then opens that studio's home.
                holder.getStudioListLayout().setOnClickListener {
                    ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).clickId)
                    Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)
                }

                // The picture block is the card height plus 40 dp, leaving room below the image.
                val bigPicRLPara = LinearLayout.LayoutParams(width, height + DensityTools.helper.dpToPx(40.0f).toInt())

                holder.getBigPicLayout().layoutParams = bigPicRLPara

                val bigPicMainRLPara = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                holder.getBigPicMainLayout().layoutParams = bigPicMainRLPara

                // The square cover picture is 77% of the card height; a 292 px card gives 224 px.
                val coverPicHeight = (height.toDouble() * 0.77).toInt()
                val paras2 = ConstraintLayout.LayoutParams(coverPicHeight, coverPicHeight)
                paras2.topToTop = 0
                paras2.rightToRight = 0
                paras2.leftMargin = DensityTools.helper.dpToPx(25.0f).toInt()
                holder.getCoverPic().layoutParams = paras2

                Glide.with(this.act.applicationContext)
                    .load(maskUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(coverPicHeight, coverPicHeight)
                    .centerCrop()
                    .into(holder.getCoverPic())

                holder.getCoverPic().setOnClickListener {
                    ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).clickId)
                    Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)
                }


                holder.getStudioName().setOnClickListener {
                    ServerApi.setDataItemClick((items[position] as ItemBusinessStudioListV2).clickId)
                    Navigator.openStudioHome((items[position] as ItemBusinessStudioListV2).studioId)
                }



                holder.getAskText().visibility = View.GONE

                // The ask listener is attached only when askStatus is 1; whether the ask text is
                // visible is decided further down.
                if (askStatus == 1) {

                    holder.getAskText().setOnClickListener {
                        ServerApi.logClickEvent(
                            "business_studiolist",
                            "ask_studio"
                        ){}
                     Navigator.openMsgDetail(
                         (items[position] as ItemBusinessStudioListV2).studioId,
                         (items[position] as ItemBusinessStudioListV2).studioName,
                         false
                     )
                    }

                }


                // All three action views are reset first so a recycled holder keeps no state from
                // its previous row.
                holder.getIsLikeZeroText().visibility = View.GONE



                holder.getIsLikeOneText().visibility = View.GONE

                holder.getAskText().visibility = View.GONE


                // A "like" action type shows exactly one follow label, chosen by likeStatus; any
                // other type shows the ask text only when askStatus is 1.
                if ("like" == bActionType) {

                    //has like
                    if (likeStatus == 1) {

                        holder.getIsLikeOneText().visibility = View.VISIBLE

                    } else {  //no like

                        holder.getIsLikeZeroText().visibility = View.VISIBLE

                    }

                } else {

                    if (askStatus == 1) {

                        holder.getAskText().visibility = View.VISIBLE
                    }

                }


                // Loads the animated loading image into the spinner that the follow listeners
                // reveal while a request runs.
                Glide.with(act.applicationContext).load(R.drawable.loading_20181113_128x128).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.getIsLikeLoading()))



                // The not-followed label gets FollowClickListener and the followed label gets
                // UnfollowClickListener; both send likeStudio and let the server's reply pick the
                // label.
                holder.getIsLikeZeroText().setOnClickListener(FollowClickListener(holder, studioId))


                holder.getIsLikeOneText().setOnClickListener(UnfollowClickListener(holder, studioId))


                holder.getNoDataCount().visibility = View.GONE

                holder.getWorkCountTitle().visibility = View.VISIBLE

                holder.getWorkCount().visibility = View.VISIBLE


                holder.getVideoCountTitle().visibility = View.VISIBLE

                holder.getVideoCount().visibility = View.VISIBLE

                holder.getServiceCountTitle().visibility = View.VISIBLE

                holder.getServiceCount().visibility = View.VISIBLE

                // Only when photo, video and service counts are all zero is the no-data text
                // shown; each zero count also hides its own pair below. For example, photo 0,
                // video 3, service 0 leaves only the video count.
                if (item.photoCount == 0) {
                    if (item.videoCount == 0) {
                        if (item.serviceCount == 0) {
                            holder.getNoDataCount().visibility = View.VISIBLE
                            holder.getWorkCountTitle().visibility = View.GONE
                            holder.getWorkCount().visibility = View.GONE
                            holder.getVideoCountTitle().visibility = View.GONE
                            holder.getVideoCount().visibility = View.GONE
                            holder.getServiceCountTitle().visibility = View.GONE
                            holder.getServiceCount().visibility = View.GONE
                        }
                    }
                }


                if (item.photoCount == 0) {

                    holder.getWorkCountTitle().visibility = View.GONE
                    holder.getWorkCount().visibility = View.GONE

                }

                if (item.videoCount == 0) {


                    holder.getVideoCountTitle().visibility = View.GONE
                    holder.getVideoCount().visibility = View.GONE

                }

                if (item.serviceCount == 0) {
                    holder.getServiceCountTitle().visibility = View.GONE
                    holder.getServiceCount().visibility = View.GONE
                }

                holder.getWorkCount().text = item.photoCount.toString()

                holder.getVideoCount().text = item.videoCount.toString()

                holder.getServiceCount().text = item.serviceCount.toString()



                // When year is exactly "2018" and there are services, only the service count
                // stays, relabelled; the photo and video pairs are hidden.
                if ("2018" == year) {

                    if (item.serviceCount> 0) {

                        holder.getServiceCountTitle().text = "商品"

                        holder.getWorkCountTitle().visibility = View.GONE
                        holder.getWorkCount().visibility = View.GONE

                        holder.getVideoCountTitle().visibility = View.GONE
                        holder.getVideoCount().visibility = View.GONE

                    }

                }


                //各數據顯示
                if ("0" == item.starCount.toString()) {
                    holder.getStartImage().setImageResource(R.drawable.start_def)
                    holder.getEvaluateCount().visibility = View.VISIBLE
                    holder.getEvaluateStar().visibility = View.GONE
                    holder.getNoEvaluateCount().visibility = View.GONE
                } else {
                    holder.getStartImage().setImageResource(R.drawable.start)
                    holder.getEvaluateCount().visibility = View.GONE
                    holder.getEvaluateStar().visibility = View.VISIBLE
                    holder.getNoEvaluateCount().visibility = View.VISIBLE
                }
                // Locale.ENGLISH keeps a dot as the decimal separator; for example, a score of
                // 4.56 shows as "4.6".
                holder.getEvaluateStar().text = String.format(Locale.ENGLISH, "%.1f", item.score.toDouble())
                holder.getNoEvaluateCount().text = " (" + item.starCount + ") · "


                //Badge
                if (item.badges.size > 0) {

                    holder.getBadgeList().visibility = View.VISIBLE

                    holder.getBadgeListMain().visibility = View.VISIBLE


                    PreferenceStore.loadSetting("setting", "inc")

                    // Clearing first stops badges piling up when a recycled holder is bound again.
                    holder.getBadgeList().removeAllViews()

                    var index = 0

                    for (n in item.badges) {

                        // At most three badges are added; the loop stops before the fourth.
                        if (index == 3) {
                            break
                        }
                        index++


                        val myView = LayoutInflater.from(act.applicationContext)
                            .inflate(R.layout.item_studio_badge, null, false)
                        myView.findViewById<TextView>(ViewIds.tv_badge_type1).visibility = View.GONE
                        myView.findViewById<TextView>(ViewIds.tv_badge_type2).visibility = View.GONE
                        myView.findViewById<TextView>(ViewIds.tv_badge_type3).visibility = View.GONE

                        // Limit 1, 2 or 3 picks which styled text shows; any other limit falls
                        // back to the first style. All three get the name, so switching style
                        // never shows a stale name.
                        when (n.limit) {

                            1 -> myView.findViewById<TextView>(ViewIds.tv_badge_type1).visibility =
                                View.VISIBLE


                            2 -> myView.findViewById<TextView>(ViewIds.tv_badge_type2).visibility =
                                View.VISIBLE


                            3 -> myView.findViewById<TextView>(ViewIds.tv_badge_type3).visibility =
                                View.VISIBLE


                            else -> myView.findViewById<TextView>(ViewIds.tv_badge_type1).visibility =
                                View.VISIBLE


                        }


                        myView.findViewById<TextView>(ViewIds.tv_badge_type1).text = n.name.toString()
                        myView.findViewById<TextView>(ViewIds.tv_badge_type2).text = n.name.toString()
                        myView.findViewById<TextView>(ViewIds.tv_badge_type3).text = n.name.toString()
                        holder.getBadgeList().addView(myView)
                    }
                } else {

                    holder.getBadgeList().visibility = View.GONE

                    holder.getBadgeListMain().visibility = View.GONE

                }
                //End Badge


                //Active Info
                if ("" != item.activeTitleText) {
                    // Only when both the title and the description are non-empty does the
                    // active-info block appear, replacing the badge list and its top line.
                    if ("" != item.activeDescriText) {

                        holder.getBadgeList().visibility = View.GONE

                        holder.getBadgeTopLine().visibility = View.GONE

                        holder.getActiveInfoLayout().visibility = View.VISIBLE

                        holder.getActiveInfoTitle().text = item.activeTitleText

                        holder.getActiveInfoDescri().text = item.activeDescriText

                    } else {
                        holder.getActiveInfoLayout().visibility = View.GONE
                    }
                } else {
                    holder.getActiveInfoLayout().visibility = View.GONE
                }


                holder.getSearchLayout().visibility = View.GONE


                if ("" != item.searchText) {
                    holder.getSearchMsg().text = item.searchText
                    holder.getSearchLayout().visibility = View.VISIBLE
                }

                // This must follow the badge, active-info and search steps: the top line shows
                // only if the badge list or the search layout ended up visible.
                if (holder.getBadgeList().visibility != View.VISIBLE && holder.getSearchLayout().visibility != View.VISIBLE) {

                    holder.getBadgeTopLine().visibility = View.GONE

                } else {

                    holder.getBadgeTopLine().visibility = View.VISIBLE


                }

                // The active tag is cleared and hidden first, then shown with its label when
                // isShowActive is set; activeStyle 1 selects one tag background and any other
                // value the second.
                holder.getActiveTitle().setText("")

                holder.getActiveTitle().visibility = View.GONE

                holder.getListBorder().visibility = View.GONE


                if (item.isShowActive) {
                    holder.getActiveTitle().text = item.activeTitleLabel
                    holder.getActiveTitle().visibility = View.VISIBLE
                    if (item.activeStyle == 1) {
                        holder.getActiveTitle().setBackgroundResource(R.drawable.list_pic_border_active_left_tags_bg)
                    } else {
                        holder.getActiveTitle().setBackgroundResource(R.drawable.list_pic_border_active_left_tags_bg_2)
                    }
                }


                val mainLayoutParm = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mainLayoutParm.gravity = Gravity.CENTER_HORIZONTAL

                // Bordered rows use the blue border for activeStyle 2 and the other border
                // otherwise. The active tag moves 2 dp down and 20 dp in, and the border stays
                // hidden until the picture block has been measured.
                if (item.isBorderVisible) {
                    if (item.activeStyle == 2) {
                        holder.getListBorder().setBackgroundResource(R.drawable.border_active_blue)
                    } else {
                        holder.getListBorder().setBackgroundResource(R.drawable.home_pic_border_active)
                    }


                    val masterVegParam =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    masterVegParam.topMargin = DensityTools.helper.dpToPx(2.0f).toInt()
                    masterVegParam.leftMargin = DensityTools.helper.dpToPx(20.0f).toInt()
                    holder.getActiveTitle().layoutParams = masterVegParam


                    showBorderWhenMeasured(holder.getListBorder(), holder.getBigPicMainLayout())

                } else {


                    // Rows without a border keep the tag 20 dp in with no top margin, and the
                    // border stays GONE.
                    val masterVegParam2 =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    masterVegParam2.leftMargin = DensityTools.helper.dpToPx(20.0f).toInt()
                    holder.getActiveTitle().layoutParams = masterVegParam2

                    holder.getListBorder().visibility = View.GONE
                }

                holder.getStudioMain().layoutParams = mainLayoutParm

                //End Active Info


            }

            ViewTypes.UserSession.moreInfoType -> {
                // Unlike active-info rows, more-info rows read their texts from the row's own
                // moreInfo copy.
                val listItem = items[position] as ItemBusinessStudioListV2

                val moreInfo = listItem.moreInfo
                val holder =
                    holder as MoreInfoViewHolder


                holder.getTopTips().visibility = View.GONE

                holder.getDescri().visibility = View.GONE

                holder.getBtnTitle().visibility = View.GONE

                if ("" != moreInfo.topTips) {

                    holder.getTopTips().text = moreInfo.topTips

                    holder.getTopTips().visibility = View.VISIBLE
                }

                if ("" != moreInfo.descri) {

                    holder.getDescri().text = moreInfo.descri

                    holder.getDescri().visibility = View.VISIBLE
                }

                if ("" != moreInfo.btnTitle) {

                    holder.getBtnTitle().text = moreInfo.btnTitle

                    holder.getBtnTitle().visibility = View.VISIBLE

                    // While the button shows, the loading view is made INVISIBLE, keeping its
                    // space.
                    holder.getLoading().visibility = View.INVISIBLE
                }


                // The listener receives the holder, this adapter, the row's MoreInfo and the bound
                // position.
                holder.getBtnTitle().setOnClickListener(
                    MoreInfoClickListener(
                        holder,
                        this,
                        moreInfo,
                        position
                    )
                )
            }

            else -> { }
        }
    }

    // Retries every 800 ms until the container has been measured, then sizes the border to it.
    fun showBorderWhenMeasured(border: View, container: View) {
        // A zero width means layout has not run yet. Handler() posts on the calling thread's
        // looper, so this must be called on a thread that has one, such as the main thread; it
        // keeps retrying for as long as the width stays zero.
        if(container.measuredWidth == 0) {
            Handler().postDelayed({showBorderWhenMeasured(border, container)}, 800)
        } else {
            // The border is 1 dp narrower than the container and equally tall; a 945x400 px
            // container at 3x density gives 942x400 px, with gravity 0.
            border.layoutParams = FrameLayout.LayoutParams(
                container.measuredWidth - DensityTools.helper.dpToPx(1.0f).toInt(),
                container.measuredHeight - DensityTools.helper.dpToPx(0.0f).toInt(),
                0
            )
            border.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the whole list in this order: a header, an optional top more-info row, the studios
     * with an active-info row and a matchmaking row inserted among them, then a bottom more-info
     * row or a footer.
     */
    fun populateItems(items: ArrayList<Slot2>) {
        val allItems = ArrayList<Slot2>()
        //新增標題
        val headerItem = ItemBusinessStudioListV2()
        headerItem.kind = ViewTypes.UserSession.headerType
        allItems.add(headerItem)


        var isCanInsert = false

        // Matchmaking may be inserted for users who are not logged in (empty role) or whose role
        // is "1".
        if (PreferenceStore.loadSetting("login_data", "role") != "") {  //有登入

            if (PreferenceStore.loadSetting("login_data", "role") == "1") {

                isCanInsert = true

            }
        } else {  //沒登入
            isCanInsert = true
        }

        var inNum = 0
        var doFlag = 0
        var maxIndex = 6


        // Without an active title, no active-info row is inserted and matchmaking follows the 6th
        // studio; with one, the active row follows the 5th studio and matchmaking the 11th.
        if ("" != activeInfo.title) {
            inNum = 5
            maxIndex = 11
            doFlag = 1
        }

        // With fewer studios than inNum, the active row goes after the last one; for example, 3
        // studios put it after the third. With no studios, the active row is never inserted, since
        // index never reaches 0 inside the loop.
        val markNum = if (items.size < inNum) items.size else inNum



        //more info
        if (moreInfo.topTips != "") {
            val infoItem = ItemBusinessStudioListV2()
            infoItem.kind = ViewTypes.UserSession.moreInfoType
            val thisInfo = MoreInfo()
            thisInfo.topTips = moreInfo.topTips
            infoItem.moreInfo = thisInfo
            allItems.add(infoItem)
        }

        // end more info

        var index = 0
        for (n in items) {

           allItems.add(n)

            index++


            if (index == markNum && doFlag != 0) {
                val activeInfo = ItemBusinessStudioListV2()
                activeInfo.kind = ViewTypes.UserSession.activeInfoType
                allItems.add(activeInfo)
            }

            //match making
            if (index == maxIndex && isCanInsert) {


                // The "inc" setting must hold JSON with business_type and then matchmaking nested
                // as JSON strings, or the JSONObject constructor throws.
                val json = PreferenceStore.loadSetting("setting", "inc")

                val mObject = JSONObject(json)

                val jSONObj = mObject.optString("business_type")

                val mObject2 = JSONObject(jSONObj)

                val jSONObjMatching = mObject2.optString("matchmaking")


                val mObject3 = JSONObject(jSONObjMatching)
                val iter = mObject3.keys()

                var isCanInsertMatch = false

                while (iter.hasNext()) {
                    val key = iter.next()

                    // Matchmaking is added only if a key equals the first four characters of year;
                    // an empty year never matches.
                    if (year.length > 0) {
                        if (key == year.substring(0, 4)) {

                            isCanInsertMatch = true

                        }
                    }


                }

                if (isCanInsertMatch) {

                    val matchMakingItem = ItemBusinessStudioListV2()
                    matchMakingItem.kind = ViewTypes.UserSession.matchmakingType
                    allItems.add(matchMakingItem)
                }

            }
            //End match making


        }

        // A button title adds a bottom more-info row in place of the footer, so the list ends in
        // exactly one of the two.
        if (moreInfo.btnTitle != "") {

            val infoItem = ItemBusinessStudioListV2()
            infoItem.kind = ViewTypes.UserSession.moreInfoType
            val thisInfo = MoreInfo()
            thisInfo.descri = moreInfo.descri
            thisInfo.btnTitle = moreInfo.btnTitle
            infoItem.moreInfo = thisInfo
            allItems.add(infoItem)

        }

        if (moreInfo.btnTitle == "") {
            val footerItem = ItemBusinessStudioListV2()
            footerItem.kind = ViewTypes.UserSession.footerType
            allItems.add(footerItem)

        }

        this.items = allItems

    }

    /**
     * Appends one item to the end of the list: it first removes a trailing footer, then adds an
     * optional top more-info row, the item, an optional bottom more-info row, and finally a footer
     * when there is no button title.
     */
    fun addItem(item: Slot2, hasMoreInfoTop: Boolean, hasMoreInfoEnd: Boolean) {

        //手動刪除Footer
        if (itemCount - 1 >= 0) {
            if (items[itemCount - 1].kind == ViewTypes.UserSession.footerType) {
                this.items.removeAt(itemCount - 1)
            }
        }

        //more info
        if (moreInfo.topTips != "" && hasMoreInfoTop) {
            val infoItem = ItemBusinessStudioListV2()
            infoItem.kind = ViewTypes.UserSession.moreInfoType
            val thisInfo = MoreInfo()
            thisInfo.topTips = moreInfo.topTips
            infoItem.moreInfo = thisInfo
            this.items.add(infoItem)
        }

        this.items.add(item)

        if (moreInfo.btnTitle != "" && hasMoreInfoEnd) {

            val infoItem = ItemBusinessStudioListV2()
            infoItem.kind = ViewTypes.UserSession.moreInfoType
            val thisInfo = MoreInfo()
            thisInfo.descri = moreInfo.descri
            thisInfo.btnTitle = moreInfo.btnTitle
            infoItem.moreInfo = thisInfo
            this.items.add(infoItem)

        }

        if (moreInfo.btnTitle == "") {
            val footerItem = ItemBusinessStudioListV2()
            footerItem.kind = ViewTypes.UserSession.footerType
            this.items.add(footerItem)

        }

    }

}

// The more-info row's views, read through calls as this adapter does
private fun MoreInfoViewHolder.getTopTips(): TextView = topTips
private fun MoreInfoViewHolder.getDescri(): TextView = descri
private fun MoreInfoViewHolder.getBtnTitle(): TextView = btnTitle
private fun MoreInfoViewHolder.getLoading(): TextView = loading
