/*
 * Provides the pages of a tab pager, one page per section, each holding a pull-to-refresh list and
 * a separate scrolling list. populate inflates one page view per section, and instantiateItem
 * reuses that view by position, configures it and, when the section is not yet expanded, either
 * asks the host screen's presenter to load works or builds 3D space rows from the presenter's
 * bundle. Pulling to refresh calls resetItem after a delay, which clears the section and notifies
 * the pager. Because getItemPosition returns POSITION_NONE, every page is then rebuilt and the
 * cleared section loads again.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Section3
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.StudioWorksPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity

class StudioWorksTabPagerAdapter(
    act: AppCompatActivity
) : PagerAdapter() {

    lateinit var activity: AppCompatActivity
    /**
     * Holds the sections shown by the pager; views holds the matching page views at the same
     * positions, so both must stay aligned.
     */
    lateinit var items: ArrayList<Record2>
    val views = ArrayList<View>()

    /**
     * Starts with no sections; getCount returns zero until populate is called.
     */
    init {
        activity = act
        items = arrayListOf()
    }

    /**
     * Clears one section's state and sets expanded to false, so the next instantiateItem for it
     * reloads from scratch; hint is left as is, so the reload takes the same branch. Throws if the
     * item at position is not a Section3.
     */
    fun resetItem(position: Int) {
        (items[position] as Section3).selected = false
        (items[position] as Section3).title = ""
        (items[position] as Section3).subtitle = ""
        (items[position] as Section3).sortKey = "first"
        (items[position] as Section3).minValue = "0"
        (items[position] as Section3).maxValue = "0"
        (items[position] as Section3).expanded = false
        (items[position] as Section3).position = 0
        (items[position] as Section3).count = 0

        notifyDataSetChanged()
    }

    /**
     * Replaces the section list and appends one freshly inflated page view per section to views.
     */
    fun populate(items: ArrayList<Record2>) {
        this.items = items
        this.items.forEach {
            views.add(
                LayoutInflater
                    .from(activity.applicationContext)
                    .inflate(R.layout.item_studio_works_all_list_page, null, false)!!
                    .apply {
                        // Pages fill the pager in both directions; the weight of zero adds no
                        // extra share.
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0.0f
                        )
                    }
            )
        }
    }

    /**
     * The screen hands over its tab pages as list slots; every one is a Section3.
     */
    @JvmName("populateSlots")
    fun populate(items: ArrayList<Slot2>) {
        // Each slot is cast to Record2, so any element that is not a Record2 throws here.
        populate(ArrayList<Record2>(items.map { it as Record2 }))
    }

    override fun getCount(): Int = items.size

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getItemPosition(obj: Any): Int {
        // Tells the pager that no page keeps its position, so notifyDataSetChanged destroys and
        // re-instantiates every page; resetItem depends on this to show its changes.
        return PagerAdapter.POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view; it stays in views and is attached again when the page is
        // re-instantiated.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val section: Section3 = (items[position] as Section3)
        val view: View = views[position]

        // Stops any spinner left running by RefreshListener once the page is rebuilt.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).isRefreshing = false

        // The spinner starts 60dp from the top and is pulled down to 100dp.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(60f).toInt(),
            DensityTools.helper.dpToPx(100f).toInt()
        )
        view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        // The listener captures this page's position and section so that a refresh resets the
        // right item.
        view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).setOnRefreshListener(
            StudioWorksTabPagerAdapter.RefreshListener(view, this, position, section)
        )

        val layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).layoutManager = layoutManager

        // Expanded sections keep their existing adapter and content; only unexpanded ones get a
        // new adapter and start loading with the loading indicator shown.
        if (!section.expanded) {
            section.adapter = StudioWorksTabPicAdapter(activity)
            view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).visibility = View.GONE
            view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE

            (section.adapter as StudioWorksTabPicAdapter).listType = section.hint
            val hint = section.hint
            // Throws ClassCastException if the adapter was built with any other activity or
            // presenter type.
            val presenter = (activity as ViewStudioWorksAllListActivity).presenter as StudioWorksPresenter
            when (hint) {
                "_is_lc" -> {
                    view.findViewById<ScrollView>(ResourceIds.ViewIds.sv_3dspace_list).visibility = View.GONE
                    presenter.loadPhotographyWorks(
                        section,
                        StudioWorksAllListCallback(view, this, position, section)
                    )
                }
                "_3dspace" -> {
                    (items[position] as Section3).apply {
                        // Marking the section expanded keeps later re-instantiation from
                        // rebuilding the rows until resetItem clears it.
                        expanded = true
                    }
                    // Clears rows from an earlier build so they are not duplicated.
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_3dspace_list).removeAllViews()
                    // Bundles are keyed by page number as text, "1" through totalPages; when
                    // totalPages is below 1, no rows are added but the empty list is still shown.
                    for (i in 1..presenter.totalPages) {
                        val photo = ObjectRef<Bundle?>()
                        photo.element = presenter.photoBundle.getBundle(i.toString())
                        val itemView = LayoutInflater
                            .from(activity.applicationContext)
                            .inflate(R.layout.item_studio_3dspace, null, false)!!

                        // Width is the stored screen width minus a 52dp margin; for example, 1080
                        // pixels with dpToPx(52f) giving 156 yields 924, and the height becomes
                        // about 615.1, truncated to 615.
                        val picWidth = (
                                PreferenceStore.loadSetting(
                                    "setting",
                                    "widthPixels"
                                ).toInt() - DensityTools.helper.dpToPx(52f).toInt()
                                ).toInt()
                        // thumbnails keep a fixed aspect ratio
                        val picHeight = picWidth / 1.5022222f
                        itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_3dspace_pic).layoutParams =
                            FrameLayout.LayoutParams(picWidth, picHeight.toInt(), Gravity.NO_GRAVITY).apply {
                                gravity = Gravity.TOP
                            }
                        itemView.findViewById<FrameLayout>(ResourceIds.ViewIds.ll_3dspace_pic).layoutParams =
                            LinearLayout.LayoutParams(picWidth, picHeight.toInt(), 0.0f)

                        // A page without a bundle still adds a row, but with no image, title or
                        // click handling.
                        if (photo.element != null) {
                            Glide
                                .with(activity.applicationContext)
                                .load(photo.element!!.getString("pic_link")!!)
                                .placeholder(R.drawable.loading_pic)
                                .override(picWidth, picHeight.toInt())
                                .transform(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(activity),
                                    RoundedCornersTransform(
                                        activity,
                                        DensityTools.helper.dpToPx(6f).toInt(),
                                        0,
                                        0
                                    )
                                )
                                .into(itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_3dspace_pic))
                            itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_3dspace_title).text =
                                photo.element!!.getString("title")!!
                            itemView.setOnClickListener(ThreeDSpaceClickListener(photo))
                        }

                        view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_3dspace_list).addView(itemView)
                    }
                    // This branch shows only the scrolling 3D space list.
                    view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).visibility =
                        View.GONE
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility =
                        View.GONE
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility =
                        View.GONE
                    view.findViewById<ScrollView>(ResourceIds.ViewIds.sv_3dspace_list).visibility = View.VISIBLE
                }
                else -> {
                    view.findViewById<ScrollView>(ResourceIds.ViewIds.sv_3dspace_list).visibility = View.GONE
                    // Any hint other than the two above loads tagged works.
                    presenter.loadTaggedWorks(section, WorksListCallback(view, this, position, section))
                }
            }
        }

        // Removes listeners from earlier instantiations, so repeated rebuilds attach only one
        // WorksScrollListener.
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).clearOnScrollListeners()
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_studio_works_all_list).addOnScrollListener(
            WorksScrollListener(view, this, section, position)
        )

        container.addView(view)
        return view
    }

    /**
     * Handles a pull on one page's refresh layout. It shows the spinner, then after 400 ms resets
     * the section; the resulting notifyDataSetChanged rebuilds the page, where instantiateItem
     * stops the spinner and reloads because expanded is now false.
     */
    class RefreshListener(
        private val view: View,
        private val pagerAdapter: StudioWorksTabPagerAdapter,
        private val position: Int,
        private val sectionRef: Section3
    ) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            view.findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_all_list).isRefreshing = true
            Handler().postDelayed(
                {
                    pagerAdapter.resetItem(position)
                },
                400
            )
        }
    }
}
