package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessHomeTitleHolder
import tw.com.lanrizo.model.ActionHandler
import tw.com.lanrizo.model.BusinessHomeEntry
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * The business home's list (ViewBusinessHomeListFragment): one row a section (ActionHandler) of
 * the "business"-"home_all" answer, drawn by its kind: works pictures (typeMainV2, BusinessHomeEntry),
 * recommended studios (typeCard02, BusinessHomeItem02) or paired studios (typeCard03,
 * BusinessHomeItem03). Each row has the section title and a "more" link to the section's full list.
 */
class BusinessHomeAdapter(private val act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: AppCompatActivity get() = act
    @JvmName("getActivityFn")
    fun getActivity(): AppCompatActivity = act

    /** The sections shown, in order. */
    var items = ArrayList<Slot2>()

    /** Set while the live-stream tips banner is shown above the list. */
    var showAdvert = false

    /** True while the list scrolls; exposure is reported only when it is false. */
    var showFooter = false

    /** The theme pavilion banners ("theme_pavilion"-"get_banner"), once loaded. */
    var promos = ArrayList<PromoGroup>()
        set(value) {
            field = value
            // The banner is a row of its own after the sections, once it has a picture.
            if (value.size > 0 && value[0].footer != "" && findItemPosition(THEME_PAVILION) == items.size) {
                val row = ActionHandler()
                row.kind = ViewTypes.UserSession.typeAd()
                row.typeId = THEME_PAVILION
                row.items = ArrayList<Any>(value)
                row.index = items.size
                items.add(row)
                notifyItemInserted(items.size - 1)
            }
        }

    /** Set once the banner was asked for, so reaching the end again asks no more. */
    var promosRequested = false

    /** Positions whose entries were reported as seen since the list was last set or shown again. */
    private val reported = HashSet<Int>()

    var screenWidth = 0

    /** The default list (works, studio...) that "more" opens for each business type (setting inc). */
    val listDefShow: JSONObject by lazy {
        try {
            JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("business_type_list_def_show"))
        } catch (e: Exception) {
            JSONObject()
        }
    }
    @JvmName("getListDefShowFn")
    fun getListDefShow(): JSONObject = listDefShow

    private var onMore: () -> Unit = {}
    private var onRefresh: () -> Unit = {}

    /** Called once the last row is bound (the end of the list is reached). */
    fun setOnMore(f: () -> Unit) { onMore = f }
    /** Called after a like is answered, so the list is loaded again with the server's states. */
    fun setOnRefresh(f: () -> Unit) { onRefresh = f }

    @JvmName("setShowFooterFn")
    fun setShowFooter(show: Boolean) { showFooter = show }

    /** Replaces the sections; sections without rows are left out. */
    fun setItemsWithHeaders(s: ArrayList<Slot2>) {
        items = ArrayList(s.filter { it !is ActionHandler || it.items.size > 0 })
        reported.clear()
        if (promos.size > 0) promos = promos
        notifyDataSetChanged()
    }

    /** Position of the section whose typeId is the category, or items.size when there is none. */
    fun findItemPosition(category: String): Int {
        val i = items.indexOfFirst { it is ActionHandler && it.typeId == category }
        return if (i < 0) items.size else i
    }

    /** Puts q in place of the section with its typeId, or adds it at the end. */
    fun replaceItem(q: ActionHandler) {
        val i = findItemPosition(q.typeId)
        if (i < items.size) {
            items[i] = q
            notifyItemChanged(i)
        } else if (q.items.size > 0) {
            items.add(q)
            notifyItemInserted(items.size - 1)
        }
    }

    fun refreshAll() = notifyDataSetChanged()

    /**
     * Reports the exposure of every entry of the sections now fully or partly on screen: on a
     * scroll only the sections not yet reported, on "resume" and "show" all of them again.
     */
    fun onScrollUpdate(manager: LinearLayoutManager, reason: String) {
        if (showFooter) return
        if (reason != "scroll") reported.clear()
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        for (p in first..minOf(last, items.size - 1)) {
            if (!reported.add(p)) continue
            val section = items[p] as? ActionHandler ?: continue
            for (e in section.items) {
                val cltk = when (e) {
                    is BusinessHomeEntry -> e.cltk
                    is BusinessHomeItem02 -> e.cltk
                    is BusinessHomeItem03 -> e.leftCltk
                    else -> ""
                }
                if (cltk != "") ServerApi.setDataItemExposure(cltk)
                if (e is BusinessHomeItem03 && e.rightCltk != "") ServerApi.setDataItemExposure(e.rightCltk)
            }
        }
    }

    /**
     * Likes or unlikes the studio whose member id is like0's tag ("like"-"studio") and swaps the
     * two marks (like0: not liked, like1: liked); the answer's like_status sets them, and the
     * list is refreshed, since the same studio may show in other sections.
     */
    fun bindLikeToggle(like0: LinearLayout?, like1: LinearLayout?) {
        val mId = (like0?.tag ?: like1?.tag) as? String ?: return
        val liked = like1?.visibility == View.VISIBLE
        like0?.visibility = if (liked) View.VISIBLE else View.GONE
        like1?.visibility = if (liked) View.GONE else View.VISIBLE
        ServerApi.likeStudio(mId) { result ->
            val nowLiked = result.optInt("like_status") == 1
            like0?.visibility = if (nowLiked) View.GONE else View.VISIBLE
            like1?.visibility = if (nowLiked) View.VISIBLE else View.GONE
            onRefresh()
        }
    }

    /** The same toggle for the marks of a paired row's side. */
    fun bindFollowToggle(like0: LinearLayout?, like1: LinearLayout?) = bindLikeToggle(like0, like1)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].kind

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (screenWidth == 0) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toIntOrNull() ?: 0
        }
        val view = LayoutInflater.from(act).inflate(R.layout.item_business_home_list_section, parent, false)
        return BusinessHomeTitleHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = items[position] as? ActionHandler
        val root = holder.itemView
        val list = root.findViewById<LinearLayout>(ViewIds.ll_business_home_list_type_01)
        list.removeAllViews()
        if (section == null) return
        val title = holder as BusinessHomeTitleHolder
        title.titleText?.text = sectionTitle(section.typeId)
        val typeKey = Ref.ObjectRef<String>()
        typeKey.element = section.typeId
        title.toListLayout?.visibility = View.VISIBLE
        title.toListLayout?.setOnClickListener(MoreListClickListener(typeKey, this, position))
        val inflater = LayoutInflater.from(act)
        when (section.kind) {
            ViewTypes.UserSession.typeAd() -> {
                title.toListLayout?.visibility = View.GONE
                title.titleText?.text = ""
                val row = inflater.inflate(R.layout.item_business_home_list_works, list, false)
                val promosRef = Ref.ObjectRef<ArrayList<PromoGroup>>()
                promosRef.element = ArrayList(section.items.map { it as PromoGroup })
                row.findViewById<TextView>(ViewIds.tv_business_home_list_01_title).text = promosRef.element[0].subtitle
                val pic = row.findViewById<ImageView>(ViewIds.ib_business_home_list_big_01)
                loadPic(promosRef.element[0].footer, pic)
                pic.setOnClickListener(ThemePavilionClickListener(promosRef, this, position))
                list.addView(row)
            }
            ViewTypes.UserSession.typeCard02() -> for (e in section.items) {
                val item = e as BusinessHomeItem02
                val row = inflater.inflate(R.layout.item_business_home_list_studio, list, false)
                row.findViewById<TextView>(ViewIds.tv_business_home_list_01_name).text = item.name
                row.findViewById<TextView>(ViewIds.tv_business_home_list_01_times_sub_loc).text =
                    listOf(item.timesLocStr, item.subLocStr).filter { it != "" }.joinToString(" ")
                loadPic(item.picLink, row.findViewById(ViewIds.ib_business_home_list_big_01))
                loadPic(item.coverLink, row.findViewById(ViewIds.ib_business_home_list_cover_01))
                bindLikeMarks(row, ViewIds.ll_is_like_0_main, ViewIds.ll_is_like_1_main, item.mId, item.isLike)
                row.findViewById<View>(ViewIds.ll_business_home_list_01_main)
                    .setOnClickListener(StudioDetailClickListener(item, Ref.IntRef(), Ref.IntRef(), this, position))
                val likeListener = StudioLikeClickListener(row, item, Ref.IntRef(), Ref.IntRef(), this, position)
                row.findViewById<View>(ViewIds.ll_is_like_0_main).setOnClickListener(likeListener)
                row.findViewById<View>(ViewIds.ll_is_like_1_main).setOnClickListener(likeListener)
                list.addView(row)
            }
            ViewTypes.UserSession.typeCard03() -> for (e in section.items) {
                val item = e as BusinessHomeItem03
                val row = inflater.inflate(R.layout.item_business_home_list_studio_pair, list, false)
                bindPairSide(row, item.leftMId, item.leftName, item.leftPicLink, item.leftCoverLink, item.leftIsLike, item.leftCltk,
                    ViewIds.ll_business_home_list_01_left_main, ViewIds.tv_business_home_list_01_name_left,
                    ViewIds.ib_business_home_list_01_big_left, ViewIds.ib_business_home_list_01_cover_left,
                    ViewIds.ll_is_like_0_main_left, ViewIds.ll_is_like_1_main_left)
                bindPairSide(row, item.rightMId, item.rightName, item.rightPicLink, item.rightCoverLink, item.rightIsLike, item.rightCltk,
                    ViewIds.ll_business_home_list_01_right_main, ViewIds.tv_business_home_list_01_name_right,
                    ViewIds.ib_business_home_list_01_big_right, ViewIds.ib_business_home_list_01_cover_right,
                    ViewIds.ll_is_like_0_main_right, ViewIds.ll_is_like_1_main_right)
                val leftLike = StudioLikeLeftClickListener(row, item, Ref.IntRef(), Ref.IntRef(), this, position)
                row.findViewById<View>(ViewIds.ll_is_like_0_main_left).setOnClickListener(leftLike)
                row.findViewById<View>(ViewIds.ll_is_like_1_main_left).setOnClickListener(leftLike)
                val rightLike = View.OnClickListener {
                    ServerApi.logClickEvent("business_tab", "like_studio") {}
                    bindLikeToggle(row.findViewById(ViewIds.ll_is_like_0_main_right), row.findViewById(ViewIds.ll_is_like_1_main_right))
                }
                row.findViewById<View>(ViewIds.ll_is_like_0_main_right).setOnClickListener(rightLike)
                row.findViewById<View>(ViewIds.ll_is_like_1_main_right).setOnClickListener(rightLike)
                list.addView(row)
            }
            else -> for (e in section.items) {
                val item = e as? BusinessHomeEntry ?: continue
                val row = inflater.inflate(R.layout.item_business_home_list_works, list, false)
                row.findViewById<TextView>(ViewIds.tv_business_home_list_01_title).text =
                    if (item.title != "") item.title else item.studioName
                val pic = row.findViewById<ImageView>(ViewIds.ib_business_home_list_big_01)
                loadPic(item.picLink, pic)
                val tab = Ref.ObjectRef<String>()
                tab.element = item.cltk
                val value = Ref.ObjectRef<String>()
                value.element = item.picId
                pic.setOnClickListener(RefreshTabClickListener(tab, typeKey, value, this, position))
                list.addView(row)
            }
        }
        if (position == items.size - 1) onMore()
    }

    private fun bindPairSide(row: View, mId: String, name: String, pic: String, cover: String, isLike: Int, cltk: String,
                             mainId: Int, nameId: Int, picId: Int, coverId: Int, like0Id: Int, like1Id: Int) {
        val main = row.findViewById<View>(mainId)
        // A row of an odd count has no right side.
        if (mId == "") {
            main.visibility = View.INVISIBLE
            return
        }
        main.visibility = View.VISIBLE
        row.findViewById<TextView>(nameId).text = name
        loadPic(pic, row.findViewById(picId))
        loadPic(cover, row.findViewById(coverId))
        bindLikeMarks(row, like0Id, like1Id, mId, isLike)
        main.setOnClickListener {
            ServerApi.setDataItemClick(cltk)
            Navigator.openStudioHome(mId)
        }
    }

    private fun bindLikeMarks(row: View, like0Id: Int, like1Id: Int, mId: String, isLike: Int) {
        val like0 = row.findViewById<View>(like0Id)
        val like1 = row.findViewById<View>(like1Id)
        like0.tag = mId
        like1.tag = mId
        like0.visibility = if (isLike == 1) View.GONE else View.VISIBLE
        like1.visibility = if (isLike == 1) View.VISIBLE else View.GONE
    }

    private fun loadPic(url: String, view: ImageView) {
        if (url == "") return
        Glide.with(act.applicationContext).load(url).placeholder(R.drawable.loading_pic).centerCrop().into(view)
    }

    /** The section's title: the business type's name from setting inc (business_type.basic), else its id. */
    private fun sectionTitle(typeId: String): String {
        return try {
            JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("business_type")).getJSONObject("basic").optString(typeId, typeId)
        } catch (e: Exception) {
            typeId
        }
    }

    companion object {
        /** typeId of the theme pavilion banner row. */
        const val THEME_PAVILION = "theme_pavilion_list"
    }
}
