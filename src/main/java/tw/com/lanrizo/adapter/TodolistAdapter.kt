package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.AdvertTodoHolder
import tw.com.lanrizo.holder.TodoListFooterViewHolder
import tw.com.lanrizo.holder.TodoListHeaderViewHolder
import tw.com.lanrizo.holder.TodoListItemViewHolder
import tw.com.lanrizo.holder.TodoListTypeTopViewHolder
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.ItemTodolistList
import tw.com.lanrizo.model.ItemTodolistTypeList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.PresenterTodolistListImpl
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewTodolistInfoActivity
import tw.com.lanrizo.view.ViewTodolistListActivity

/**
 * 待辦清單的轉接器。
 *
 * items 是異質清單（header / footer / item / advert / typeTop），onBindViewHolder 以多重 if-else 分派。
 */
class TodolistAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host activity, used to start screens; the status toggles cast it to
     * ViewTodolistListActivity, so hosting this adapter elsewhere makes those taps throw
     * ClassCastException.
     */
    lateinit var act: AppCompatActivity
    /**
     * Binding casts by kind: footer and item rows must be ItemTodolistList and typeTop rows
     * ItemTodolistTypeList, or onBindViewHolder throws ClassCastException.
     */
    lateinit var items: ArrayList<Slot2>   // 異質清單

    /**
     * Zero means "not loaded yet"; the first bind fills it from preferences.
     */
    private var screenWidth: Int = 0

    // 廣告模型
    val advertHelper: HomeItem = HomeItem()

    /**
     * Starts with an empty list, so getItemCount is 0 until the caller adds rows.
     */
    init {
        this.act = act
        items = ArrayList<Slot2>()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row's kind is passed through unchanged; onCreateViewHolder turns it into a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any kind not matched below falls back to the plain item layout and holder.
        when (viewType) {
            ViewTypes.UserSession.header() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_header, parent, false)
                return TodoListHeaderViewHolder(view)
            }
            ViewTypes.UserSession.footer() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_footer, parent, false)
                return TodoListFooterViewHolder(view)
            }
            ViewTypes.UserSession.advert() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_advert, parent, false)
                return AdvertTodoHolder(view)
            }
            ViewTypes.UserSession.typeTop() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_type_top, parent, false)
                return TodoListTypeTopViewHolder(view)
            }
            ViewTypes.UserSession.item() -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list, parent, false)
                return TodoListItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list, parent, false)
                return TodoListItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (screenWidth == 0) {
            // parseInt throws NumberFormatException if the stored widthPixels is missing or not a
            // number; a stored 0 causes a reload on every bind.
            screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        }

        val viewtype = getItemViewType(position)

        // Header
        if (viewtype == ViewTypes.UserSession.header()) {
            // Header rows take no data from items.
            val headerHolder = holder as TodoListHeaderViewHolder
        }

        // Footer
        else if (viewtype == ViewTypes.UserSession.footer()) {
            val footerHolder = holder as TodoListFooterViewHolder
            // The two footer flags are independent: isVisible controls the loading layout and
            // isEnabled the bottom layout.
            val option = items[position] as ItemTodolistList

            footerHolder.footerLoadingLayout.visibility = if (option.isVisible) View.VISIBLE else View.GONE
            footerHolder.footerBottomLayout.visibility = if (option.isEnabled) View.VISIBLE else View.GONE
        }

        // Item
        else if (viewtype == ViewTypes.UserSession.item()) {
            val itemHolder = holder as TodoListItemViewHolder

            val option = items[position] as ItemTodolistList

            itemHolder.titleText.text = option.description

            // 設定整體完成度
            if (option.level == 1) {
                // Level 1 is the open state and any other level counts as done. Holders are
                // recycled, so both branches set the icons and the strike-through flag explicitly;
                // the AND with the inverted flag clears only strike-through and keeps the other
                // paint flags.
                itemHolder.statusIcon1.visibility = View.VISIBLE
                itemHolder.statusIcon2.visibility = View.GONE
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                itemHolder.statusIcon1.visibility = View.GONE
                itemHolder.statusIcon2.visibility = View.VISIBLE
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // An empty extra hides the recommend button; otherwise extra becomes its label.
            if (option.extra == "") {
                itemHolder.defKeyLayout.visibility = View.GONE
            } else {
                itemHolder.defKeyButtonText.text = option.extra
                itemHolder.defKeyLayout.visibility = View.VISIBLE
            }
            // Only the icon's visibility depends on imageUrl; the URL itself is not loaded here.
            if (option.imageUrl == "") {
                itemHolder.descriptionIcon.visibility = View.GONE
            } else {
                itemHolder.descriptionIcon.visibility = View.VISIBLE
            }

            // Marks the item done. The icons, strike-through and the row's level change before the
            // server replies, and they stay as they are whatever status comes back. The listener
            // keeps the position and option from the bind that created it.
            itemHolder.statusIcon1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    ServerApi.logEventWithBundle("my_todolist_list", "todolist_set_2", bundle) { }
                    itemHolder.statusIcon1.visibility = View.GONE
                    itemHolder.statusIcon2.visibility = View.VISIBLE
                    itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    (items[position] as ItemTodolistList).level = 2

                    ((act as ViewTodolistListActivity).getPresenter() as PresenterTodolistListImpl).updateItemStatus(option.title, 2) { status ->
                        if (status) {
                            // Only the counters depend on status; for example, a type row with
                            // count 5 and index8 2 becomes count 4 and index8 3. Index 0 is
                            // skipped by the > 0 test, and -1 (no match) leaves counters
                            // untouched.
                            val typeIndex = findTypeIndex(option.subtitle)
                            if (typeIndex > 0) {
                                (items[typeIndex] as ItemTodolistTypeList).count = (items[typeIndex] as ItemTodolistTypeList).count - 1
                                (items[typeIndex] as ItemTodolistTypeList).index8 = (items[typeIndex] as ItemTodolistTypeList).index8 + 1

                                // Rebinds every row so that the typeTop row shows its new index8.
                                notifyDataSetChanged()
                            }
                        }

                        // The toast and the refData flag run after every reply, whether status is
                        // true or false.
                        ToastTools.helper.showFeedbackTaskList(24)
                        PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
                    }
                }
            })

            // Reopens the item, the reverse of the handler above, again before the server replies.
            itemHolder.statusIcon2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    ServerApi.logEventWithBundle("my_todolist_list", "todolist_set_1", bundle) { }
                    itemHolder.statusIcon1.visibility = View.VISIBLE
                    itemHolder.statusIcon2.visibility = View.GONE
                    itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                    (items[position] as ItemTodolistList).level = 1

                    ((act as ViewTodolistListActivity).getPresenter() as PresenterTodolistListImpl).updateItemStatus(option.title, 1) { status ->
                        if (status) {
                            val typeIndex = findTypeIndex(option.subtitle)
                            // The reverse adjustment: count 4 and index8 3 go back to 5 and 2.
                            if (typeIndex > 0) {
                                (items[typeIndex] as ItemTodolistTypeList).count = (items[typeIndex] as ItemTodolistTypeList).count + 1
                                (items[typeIndex] as ItemTodolistTypeList).index8 = (items[typeIndex] as ItemTodolistTypeList).index8 - 1

                                notifyDataSetChanged()
                            }
                        }

                        ToastTools.helper.showFeedbackTaskList(24)
                        PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
                    }
                }
            })

            // Opens the studio list in search and recommend mode, passing the row's tag as the
            // recommend data.
            itemHolder.defKeyLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    ServerApi.logEventWithBundle("my_todolist_list", "todolist_studio_recommend", bundle) { }

                    val intent = Intent(act.applicationContext, ViewBusinessStudioListActivity::class.java)
                    val bundle2 = Bundle()
                    bundle2.putString("w_bt", "")
                    bundle2.putBoolean("is_search", true)
                    bundle2.putString("target_recommend_title", "")
                    bundle2.putString("target_recommend_data", option.tag)
                    bundle2.putBoolean("is_studio_recommend", true)
                    intent.putExtras(bundle2)

                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.pageName())
                }
            })

            itemHolder.rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(act.applicationContext, ViewTodolistInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("target_todolist_id", option.title)
                    bundle.putString("type", option.subtitle)
                    intent.putExtras(bundle)

                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.pageName())
                }
            })
        }

        // Advert
        else if (viewtype == ViewTypes.UserSession.advert()) {
            // Each bind makes a new AdvertLinkHandler, fed the adapter's single shared
            // advertHelper.
            val advertHolder = holder as AdvertTodoHolder
            val advertLink = AdvertLinkHandler(act)

            advertLink.setAdvert(advertHelper)

            // 取回廣告圖
            advertLink.showAdvertIfDue({
                // showAdvertIfDue takes a show callback and a hide callback, and the hide callback
                // collapses the row. The banner is a quarter of the screen width high: a width of
                // 1080 gives 1080 by 270.
                val screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
                val screenHeight = (screenWidth * 0.25f).toInt()

                val layoutParam = LinearLayout.LayoutParams(screenWidth, screenHeight, 0.0f)
                // Centres the image button inside its FrameLayout at the same banner size.
                val button_Param = FrameLayout.LayoutParams(screenWidth, screenHeight, 0)
                button_Param.gravity = Gravity.CENTER
                advertHolder.layout.layoutParams = layoutParam
                advertHolder.linkButton.layoutParams = button_Param

                // Loads advert.tag at the banner size over a placeholder. The row becomes visible
                // only once the image is ready; both callbacks return false, so Glide still
                // handles display and errors itself.
                Glide.with(act.applicationContext).load(advertLink.advert.tag).override(screenWidth, screenHeight).placeholder(R.drawable.loading_pic).centerCrop().listener(object : RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(resource: GlideDrawable, model: String, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        advertHolder.listLayout.visibility = View.VISIBLE
                        return false
                    }

                    override fun onException(e: Exception?, model: String, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(advertHolder.linkButton as ImageView)

                advertHolder.linkButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Both callbacks are empty, so a tap only triggers the handler's own
                        // target handling.
                        advertLink.openAdvertTarget({ }, { })
                    }
                })

                // A categoryId of 0 hides the close button, so that advert cannot be dismissed.
                if (advertHelper.categoryId == 0) {
                    advertHolder.closeButton.visibility = View.GONE
                } else {
                    advertHolder.closeButton.visibility = View.VISIBLE
                }

                advertHolder.closeButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Hides the row at once and again in the second callback of
                        // recordAdvertClose.
                        advertLink.recordAdvertClose({ }, { advertHolder.listLayout.visibility = View.GONE })

                        advertHolder.listLayout.visibility = View.GONE
                    }
                })

                // An empty listener makes the row clickable, so taps outside the banner stop here.
                advertHolder.listLayout.setOnClickListener(View.OnClickListener { })

            }, { advertHolder.listLayout.visibility = View.GONE })
        }

        // Type Top
        else if (viewtype == ViewTypes.UserSession.typeTop()) {
            val typeTopHolder = holder as TodoListTypeTopViewHolder
            val option = items[position] as ItemTodolistTypeList

            // Shows total and index8, the counters that the status toggles keep up to date.
            typeTopHolder.allItemCountText.text = option.total.toString() + ""
            typeTopHolder.status2CountText.text = option.index8.toString() + ""

            typeTopHolder.typeTitleText.text = option.hint

            // Opens the info screen with an empty id and this row's type.
            typeTopHolder.addText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(act.applicationContext, ViewTodolistInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("target_todolist_id", "")
                    bundle.putString("type", option.type)
                    intent.putExtras(bundle)

                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.pageName())
                }
            })
        }
    }

    /**
     * Returns the position in items of the first typeTop row whose type matches. The index counts
     * every row, not only typeTop rows, so callers can use it directly with items. When no row
     * matches, as on an empty list, it returns -1.
     */
    fun findTypeIndex(type: String): Int {
        // Starts at -1 and is raised before each test, so the first row is 0. For example, for
        // [header, typeTop A, item, typeTop B], looking up B returns 3.
        var index = -1
        for (item in items) {
            index++

            if (item.kind == ViewTypes.UserSession.typeTop()) {
                if ((item as ItemTodolistTypeList).type == type)
                    return index
            }
        }

        return -1
    }
}
