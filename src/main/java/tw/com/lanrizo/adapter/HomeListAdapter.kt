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
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.HomeHorizontalListViewHolder
import tw.com.lanrizo.holder.HomeHorizontalPicHolder
import tw.com.lanrizo.holder.HomeNoticeViewHolder
import tw.com.lanrizo.holder.HomeServiceViewHolder
import tw.com.lanrizo.holder.HomeSquareShowViewHolder
import tw.com.lanrizo.holder.HomeTextPicListViewHolder
import tw.com.lanrizo.holder.HomeVerticalListViewHolder
import tw.com.lanrizo.holder.ServiceListHolder
import tw.com.lanrizo.holder.HorizontalScrollViewHolder
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ListRecord
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * The main tab's home list: a header cap, the home sections (ServerConfig, one per server
 * template) and a footer cap. Grouped square sections (square_show_4) show one tab and one page
 * per group; the other templates each have a row of their own (studio, service and picture pagers,
 * tips, a vertical list, notices), and horizontal_scroll_show_1 or an unknown template shows its
 * items as pictured pages with a dot per page.
 */
class HomeListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: AppCompatActivity = act

    /** Row i of the list is items[i]; items[0] is the header cap and the last item the footer cap. */
    var items: ArrayList<Slot2> = ArrayList()

    /**
     * True while the list is moving (the fragment sets it on scroll state changes). Exposures are
     * reported only while it is false.
     */
    var hasHeader = false
        private set

    /** The footer cap leaves room for the live-stream tips banner while this is true. */
    var hasFooter = false
        private set

    var showAdvert = true
        private set

    // The selected group of a grouped section, copied from its tab by TabClickListener and
    // HomeListPageChangeListener, read by GroupMoreClickListener.
    var headerTitle = ""
    var linkUrl = ""
    var subtitle = ""
    var buttonText = ""
    var moreText = ""

    /** Event names to log for a group's "more", by the group's w_sl; others log the generic one. */
    var extras = HashMap<String, String>()

    /** Rows already reported while scrolling; a row is reported again once it has left the screen. */
    private val exposedRows = HashSet<Int>()

    /** The header and footer caps around the sections. */
    private class EndCap(override val kind: Int) : Slot2 {
        override val index: Int = 0
    }

    fun setHasHeader(v: Boolean) {
        hasHeader = v
    }

    fun setHasFooter(v: Boolean) {
        if (hasFooter != v) {
            hasFooter = v
            if (items.size > 0) notifyItemChanged(items.size - 1)
        }
    }

    fun setShowAdvert(v: Boolean) {
        showAdvert = v
    }

    /** Replaces the sections; the list becomes header cap, sections, footer cap. */
    fun setItemsWithEndCaps(sections: ArrayList<Slot2>) {
        items = ArrayList()
        items.add(EndCap(ViewTypes.UserSession.headerType()))
        items.addAll(sections)
        items.add(EndCap(ViewTypes.UserSession.footerType()))
        exposedRows.clear()
        notifyDataSetChanged()
    }

    /** Adds a section just before the footer cap (at the end if there are no caps yet). */
    fun addItem(item: Slot2) {
        val at = if (items.size > 0 && items[items.size - 1] is EndCap) items.size - 1 else items.size
        items.add(at, item)
        notifyItemInserted(at)
    }

    /**
     * Puts item in place of the section with the same w_sl (token) and returns its row; a section
     * not in the list is added before the footer.
     */
    fun replaceItemAndGetIndex(item: Slot2): Int {
        for (i in items.indices) {
            val old = items[i]
            if (old is ServerConfig && item is ServerConfig && old.token == item.token) {
                items[i] = item
                return i
            }
        }
        addItem(item)
        return items.indexOf(item)
    }

    fun notifyHeaderChanged() {
        if (items.size > 0) notifyItemChanged(0)
    }

    /**
     * Reports the exposure of the sections on screen. "scroll" reports only rows that came into
     * view since they were last reported; any other type ("resume", "show") reports every visible
     * row again.
     */
    fun updateVisibleItems(manager: LinearLayoutManager, type: String) {
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        exposedRows.retainAll { it in first..last }
        if (first < 0) return
        for (i in first..last) {
            if (i < 0 || i >= items.size) continue
            if (type == "scroll" && exposedRows.contains(i)) continue
            exposedRows.add(i)
            val section = items[i] as? ServerConfig ?: continue
            for (single in shownSingles(section)) {
                ServerApi.setDataItemExposure(single.trackData)
            }
        }
    }

    /** The items a section shows first: its own items, or those of its selected group. */
    private fun shownSingles(section: ServerConfig): List<ItemBt2004HomeListSingle> {
        if (section.offline) {
            val groups = section.servers.filterIsInstance<ListRecord>()
            if (groups.isEmpty()) return emptyList()
            val group = groups[Math.min(section.retryCount, groups.size - 1)]
            return group.children.filterIsInstance<ItemBt2004HomeListSingle>()
        }
        return section.servers.filterIsInstance<ItemBt2004HomeListSingle>()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is EndCap) return item.kind
        if (item is ServerConfig && item.offline) return ViewTypes.UserSession.viewSquare4()
        // The other flat templates have their own rows; horizontal_scroll_show_1 and any unknown
        // template show as the picture pager.
        if (item is ServerConfig && item.kind in venueKinds) return item.kind
        return ViewTypes.UserSession.viewHorizontal1()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewTypes.UserSession.viewSquare4() -> HomeSquareShowViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_square_show_4_list, parent, false)
            )
            ViewTypes.UserSession.viewHorizontal1() -> HorizontalScrollViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_horizontal_scroll_show_1_list, parent, false)
            )
            ViewTypes.UserSession.viewHorizontal2() -> HomeHorizontalListViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_horizontal_show_2_list, parent, false)
            )
            ViewTypes.UserSession.viewTips3() -> HomeTextPicListViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_tips_show_3_list, parent, false)
            )
            ViewTypes.UserSession.viewHorizontalService1() -> ServiceListHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_horizontal_show_2_list_service1, parent, false)
            )
            ViewTypes.UserSession.viewHorizontalService2() -> HomeServiceViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_horizontal_show_2_list_service2, parent, false)
            )
            ViewTypes.UserSession.viewVertical3() -> HomeVerticalListViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_vertical_show_3_list, parent, false)
            )
            ViewTypes.UserSession.viewNotice1() -> HomeNoticeViewHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_notice_show_1_list, parent, false)
            )
            ViewTypes.UserSession.viewHorizontalPic3() -> HomeHorizontalPicHolder(
                inflater.inflate(R.layout.item_bt2004_home_list_horizontal_show_2_pic_3_list, parent, false)
            )
            else -> {
                val cap = View(parent.context)
                cap.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                CapViewHolder(cap)
            }
        }
    }

    /** The flat sections drawn by a row of their own (HomeListAdapter draws the rest as pagers). */
    private val venueKinds = listOf(
        ViewTypes.UserSession.viewHorizontal2(), ViewTypes.UserSession.viewTips3(),
        ViewTypes.UserSession.viewHorizontalService1(), ViewTypes.UserSession.viewHorizontalService2(),
        ViewTypes.UserSession.viewVertical3(), ViewTypes.UserSession.viewNotice1(),
        ViewTypes.UserSession.viewHorizontalPic3()
    )

    private class CapViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeSquareShowViewHolder -> bindGroups(holder, items[position] as ServerConfig, position)
            is HorizontalScrollViewHolder -> bindSingles(holder, items[position] as ServerConfig, position)
            is HomeHorizontalListViewHolder -> bindStudioPages(holder, items[position] as ServerConfig, position)
            is HomeTextPicListViewHolder -> bindTips(holder, items[position] as ServerConfig)
            is ServiceListHolder -> bindServices(holder.titleText, holder.moreText, holder.pager, items[position] as ServerConfig, position)
            is HomeServiceViewHolder -> bindServices(holder.titleText!!, holder.moreText!!, holder.serviceViewPager!!, items[position] as ServerConfig, position)
            is HomeVerticalListViewHolder -> bindVertical(holder, items[position] as ServerConfig, position)
            is HomeNoticeViewHolder -> bindNotices(holder, items[position] as ServerConfig)
            is HomeHorizontalPicHolder -> bindPicPages(holder, items[position] as ServerConfig, position)
            else -> {
                // Only the footer cap has a height: room for the live-stream tips banner.
                val isFooter = position == items.size - 1 && position > 0
                val height = if (isFooter && hasFooter) DensityTools.helper.dpToPx(60f).toInt() else 0
                holder.itemView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
        }
    }

    /** A section of single items: title, "more", one pictured page per item and its dots. */
    private fun bindSingles(holder: HorizontalScrollViewHolder, section: ServerConfig, position: Int) {
        holder.title.text = section.host
        val singles = ArrayList(section.servers.filterIsInstance<ItemBt2004HomeListSingle>())
        val sectionRef = Ref.ObjectRef<ServerConfig>()
        sectionRef.element = section
        val titleRef = Ref.ObjectRef<String>()
        titleRef.element = section.host
        holder.moreButton.setOnClickListener(MoreClickListener(sectionRef, titleRef, this, position))

        val pages = ViewPagerAdapterAdvertList(activity)
        for (single in singles) {
            val page = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_hs1l_item, null, false)
            page.findViewById<TextView>(R.id.tv_bt2004_home_list_head).text = single.title
            Glide.with(activity.applicationContext)
                .load(single.picLink)
                .placeholder(R.drawable.loading_pic)
                .centerCrop()
                .into(page.findViewById<ImageView>(R.id.iv_bt2004_home_list_hs1l))
            page.setOnClickListener(singleClickListener(sectionRef, single, position))
            pages.addView(page)
        }
        holder.viewPager.clearOnPageChangeListeners()
        holder.viewPager.adapter = pages

        holder.dotList.removeAllViews()
        for (i in singles.indices) {
            val dot = ImageView(activity)
            dot.setImageResource(
                if (i == section.retryCount) R.drawable.bt2004_home_advert_top_circle
                else R.drawable.bt2004_home_advert_top_circle_def
            )
            holder.dotList.addView(dot)
        }
        val singlesRef = Ref.ObjectRef<ArrayList<ItemBt2004HomeListSingle>>()
        singlesRef.element = singles
        holder.viewPager.addOnPageChangeListener(DotIndicatorPageListener(holder, singlesRef, this, position))
        // The page shown last (kept in retryCount) is restored when the row is bound again.
        if (section.retryCount in singles.indices) holder.viewPager.setCurrentItem(section.retryCount, false)
    }

    /** A topic opens its page; any other item opens its studio's home. */
    private fun singleClickListener(
        sectionRef: Ref.ObjectRef<ServerConfig>,
        single: ItemBt2004HomeListSingle,
        position: Int
    ): View.OnClickListener {
        if (sectionRef.element.appName == "topic") {
            return TopicLinkClickListener(sectionRef, single, this, position)
        }
        return View.OnClickListener {
            ServerApi.setDataItemClick(single.trackData)
            Navigator.openStudioHome(single.memberIdEncoded)
        }
    }

    /** A grouped section: title, "more" for the selected group, one tab and one page per group. */
    private fun bindGroups(holder: HomeSquareShowViewHolder, section: ServerConfig, position: Int) {
        holder.titleText?.text = section.host
        val groups = ArrayList(section.servers.filterIsInstance<ListRecord>())
        val groupsRef = Ref.ObjectRef<ArrayList<ListRecord>>()
        groupsRef.element = groups
        val sectionRef = Ref.ObjectRef<ServerConfig>()
        sectionRef.element = section
        holder.moreText?.setOnClickListener(GroupMoreClickListener(sectionRef, this, position))

        val tabs = holder.subTitleLayout
        tabs?.removeAllViews()
        val pages = ViewPagerAdapterAdvertList(activity)
        for ((g, group) in groups.withIndex()) {
            val tab = LayoutInflater.from(activity)
                .inflate(R.layout.item_bt2004_home_list_square_show_4_list_group, tabs, false)
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_selected).text = group.title
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_def).text = group.title
            // The hidden values that a tab hands to the adapter when selected.
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl).text = group.hint
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_type).text = group.summary
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_main_title).text = section.host
            tab.findViewById<TextView>(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_title).text = group.title
            tab.tag = g
            tabs?.addView(tab)
            if (holder.squareViewPager != null) {
                tab.setOnClickListener(TabClickListener(holder, this, position))
            }
            pages.addView(groupPage(group, g, position))
        }

        val pager = holder.squareViewPager ?: return
        pager.clearOnPageChangeListeners()
        pager.adapter = pages
        val pageListener = HomeListPageChangeListener(holder, groupsRef, this, position)
        pager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                section.retryCount = i
            }
        })
        pager.addOnPageChangeListener(pageListener)
        val selected = if (section.retryCount in groups.indices) section.retryCount else 0
        if (groups.isNotEmpty()) {
            pager.setCurrentItem(selected, false)
            // Highlights the selected tab and copies its values, as a page change does.
            pageListener.onPageSelected(selected)
        }
    }

    /** One group's page: its items, two to a row. */
    private fun groupPage(group: ListRecord, groupIndex: Int, position: Int): View {
        val page = LinearLayout(activity)
        page.orientation = LinearLayout.VERTICAL
        var row: LinearLayout? = null
        val singles = group.children.filterIsInstance<ItemBt2004HomeListSingle>()
        for ((i, single) in singles.withIndex()) {
            if (i % 2 == 0) {
                row = LinearLayout(activity)
                row.orientation = LinearLayout.HORIZONTAL
                page.addView(row)
            }
            val cell = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_ss4l_item, row, false)
            cell.findViewById<TextView>(R.id.tv_bt2004_home_list_head).text = single.title
            Glide.with(activity.applicationContext)
                .load(single.picLink)
                .placeholder(R.drawable.loading_pic)
                .centerCrop()
                .into(cell.findViewById<ImageView>(R.id.iv_bt2004_home_list_ss4l))
            val cur = Ref.IntRef()
            cur.element = groupIndex
            val at = Ref.IntRef()
            at.element = i
            cell.setOnClickListener(StudioCenterOpenListener(cur, at, single, group, this, position))
            row!!.addView(cell)
        }
        return page
    }

    private fun refOf(section: ServerConfig): Ref.ObjectRef<ServerConfig> {
        val ref = Ref.ObjectRef<ServerConfig>()
        ref.element = section
        return ref
    }

    private fun titleRefOf(section: ServerConfig): Ref.ObjectRef<String> {
        val ref = Ref.ObjectRef<String>()
        ref.element = section.host
        return ref
    }

    private fun load(url: String, into: ImageView, listener: RequestListener<String, GlideDrawable>?) {
        Glide.with(activity.applicationContext)
            .load(url)
            .placeholder(R.drawable.loading_pic)
            .centerCrop()
            .listener(listener)
            .into(into)
    }

    /** horizontal_scroll_show_2(_eval): a page per studio (its picture, name and, for _eval, its stars); a page opens its studio. */
    private fun bindStudioPages(holder: HomeHorizontalListViewHolder, section: ServerConfig, position: Int) {
        holder.titleText?.text = section.host
        holder.moreText?.setOnClickListener(SingleMoreClickListener(refOf(section), titleRefOf(section), this, position))
        val pages = ViewPagerAdapterAdvertList(activity)
        for (single in section.servers.filterIsInstance<ItemBt2004HomeListSingle>()) {
            val page = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_hs2li_item, null, false)
            load(single.picLink, page.findViewById(ResourceIds.ViewIds.iv_bt2004_home_hs2li), Hs2liImageLoadListener(page))
            page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_name).text = single.studioName
            if (section.endpoint == "horizontal_scroll_show_2_eval") {
                page.findViewById<View>(ResourceIds.ViewIds.ll_bt2004_home_hs2li_studio_eval_info_main).visibility = View.VISIBLE
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_eval_info_star).text =
                    activity.getString(R.string.venue_home_eval_star, single.evaluateStar)
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_eval_info_star_count).text =
                    activity.getString(R.string.venue_home_eval_count, single.evaluateCount)
            }
            page.setOnClickListener(HomeStudioCenterClickListener(single, refOf(section)))
            pages.addView(page)
        }
        holder.listViewPager?.adapter = pages
    }

    /** tips_show_3: three pictured tips; a tip opens the studio list of its keywords (kwds). */
    private fun bindTips(holder: HomeTextPicListViewHolder, section: ServerConfig) {
        holder.titleText?.text = section.host
        val tips = section.servers.filterIsInstance<ItemBt2004HomeListSingle>()
        val slots = listOf(
            listOf(holder.pic1Icon!!, holder.tips1Text!!, holder.tips12Text!!),
            listOf(holder.pic2Icon!!, holder.tips2Text!!, holder.tips22Text!!),
            listOf(holder.pic3Icon!!, holder.tips3Text!!, holder.tips32Text!!)
        )
        for ((i, slot) in slots.withIndex()) {
            val tip = tips.getOrNull(i)
            val cell = slot[0].parent as View
            cell.visibility = if (tip == null) View.INVISIBLE else View.VISIBLE
            if (tip == null) continue
            val listener: RequestListener<String, GlideDrawable> = when (i) {
                0 -> BannerBackgroundListener(holder)
                1 -> ListBackgroundListener(holder)
                else -> ThumbBackgroundListener(holder)
            }
            load(tip.picLink, slot[0] as ImageView, listener)
            (slot[1] as TextView).text = tip.title1
            (slot[2] as TextView).text = tip.title2
            cell.setOnClickListener {
                when (i) {
                    0 -> TipsAction(tip).invoke()
                    1 -> TipsTwoTracker(tip).invoke()
                    else -> TipsThreeTracker(tip).invoke()
                }
            }
        }
    }

    /** horizontal_scroll_show_2_service1 / _service2: a page per service; a page opens its service, 看更多 the service list. */
    private fun bindServices(title: TextView, more: TextView, pager: ViewPager, section: ServerConfig, position: Int) {
        title.text = section.host
        more.setOnClickListener(SingleLastMoreClickListener(refOf(section), titleRefOf(section), this, position))
        val first = section.endpoint == "horizontal_scroll_show_2_service1"
        val pages = ViewPagerAdapterAdvertList(activity)
        for (single in section.servers.filterIsInstance<ItemBt2004HomeListSingle>()) {
            val page: View
            if (first) {
                page = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_hs2li_service1_item, null, false)
                load(single.picLink, page.findViewById(ResourceIds.ViewIds.iv_bt2004_home_hs2li_service1), Hs2liService1ImageListener(page))
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_line1_service1).text = single.title
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_name_service1).text = single.studioName
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_price_show_service1).text = single.priceShow
            } else {
                page = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_hs2li_service2_item, null, false)
                load(single.picLink, page.findViewById(ResourceIds.ViewIds.iv_bt2004_home_hs2li_pic_link_service2), ServiceLinkImageListener(page))
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_service_title_service2).text = single.title
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_service_descri_service2).text = single.descri
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_name_service2).text = single.studioName
                page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2li_studio_price_show_service2).text = single.priceShow
            }
            page.setOnClickListener(HomeStudioServiceClickListener(single, refOf(section)))
            pages.addView(page)
        }
        pager.adapter = pages
    }

    /** vertical_show_3: a row per studio (picture, name, area and stars); a row opens its studio. */
    private fun bindVertical(holder: HomeVerticalListViewHolder, section: ServerConfig, position: Int) {
        holder.titleText?.text = section.host
        holder.moreText?.setOnClickListener(SingleMoreClickListener(refOf(section), titleRefOf(section), this, position))
        val list = holder.verticalListLayout ?: return
        list.removeAllViews()
        for (single in section.servers.filterIsInstance<ItemBt2004HomeListSingle>()) {
            val row = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_vs3l_item, list, false)
            load(single.picLink, row.findViewById(ResourceIds.ViewIds.iv_bt2004_home_vs3l_pic), Vs3lImageListener(row))
            row.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_vs3l_title).text = single.studioName
            row.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_vs3l_w_tg_title).text =
                activity.getString(R.string.venue_home_vs3l_line, single.timesLocStr, single.evaluateStar, single.evaluateCount)
            row.setOnClickListener(HomeStudioCenterClickListener(single, refOf(section)))
            list.addView(row)
        }
    }

    /** notice_show_1: a line per notice; a line opens the notice's page. */
    private fun bindNotices(holder: HomeNoticeViewHolder, section: ServerConfig) {
        val list = holder.mainLayout ?: return
        list.removeAllViews()
        for (single in section.servers.filterIsInstance<ItemBt2004HomeListSingle>()) {
            val line = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_notice_show_1_item, list, false) as TextView
            line.text = single.title
            line.setOnClickListener(NoticeLinkClickListener(single))
            list.addView(line)
        }
    }

    /** horizontal_scroll_show_2_pic_3: a page per studio with three of its pictures (pic_link_item); a page opens its studio. */
    private fun bindPicPages(holder: HomeHorizontalPicHolder, section: ServerConfig, position: Int) {
        holder.titleText?.text = section.host
        holder.moreText?.setOnClickListener(SingleMoreClickListener(refOf(section), titleRefOf(section), this, position))
        val pics = listOf(
            ResourceIds.ViewIds.iv_bt2004_home_hs2pic3li_1, ResourceIds.ViewIds.iv_bt2004_home_hs2pic3li_2,
            ResourceIds.ViewIds.iv_bt2004_home_hs2pic3li_3
        )
        val pages = ViewPagerAdapterAdvertList(activity)
        for (single in section.servers.filterIsInstance<ItemBt2004HomeListSingle>()) {
            val page = LayoutInflater.from(activity).inflate(R.layout.item_bt2004_home_list_hs2pic3li_item, null, false)
            for ((i, id) in pics.withIndex()) {
                val pic = single.picLinkItems.getOrNull(i)
                if (pic != null) load(pic.picLink, page.findViewById(id), null)
            }
            page.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_hs2pic3li_studio_name).text = single.studioName
            page.setOnClickListener(HomeStudioCenterClickListener(single, refOf(section)))
            pages.addView(page)
        }
        holder.viewPager.adapter = pages
    }
}
