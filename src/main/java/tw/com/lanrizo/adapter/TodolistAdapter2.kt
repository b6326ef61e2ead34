package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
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
 * The activity passed in is used to start screens, to build the advert handler and, in the status
 * handlers, to reach the presenter.
 */
class TodolistAdapter2(act: AppCompatActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the constructor argument in init. The status click handlers cast it to
     * ViewTodolistListActivity, so a tap fails with ClassCastException under any other host
     * activity.
     */
    lateinit var activity: AppCompatActivity
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    lateinit var items: ArrayList<Slot2>
    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    fun getItems() = items

    /**
     * Used in three places. refreshList adds the advert row only when enabled is "ok". The advert
     * bind hides the close button when categoryId is 0, and the value is handed to
     * AdvertLinkHandler.
     */
    @JvmField
    var userInfo = HomeItem()
    fun setUserInfo(v: HomeItem) { userInfo = v }
    /**
     * Zero means the width has not been read yet. The first bind loads it from the "widthPixels"
     * setting and parses it with toInt.
     */
    private var screenWidth = 0

    init {
        activity = act
        items = ArrayList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row type comes from the slot itself, which is why refreshList stamps the header, advert
     * and footer slots with their kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getViewKind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        val viewKind = viewType
        if( viewKind == ViewTypes.UserSession.header() ) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_header, parent, false)
            holder = TodoListHeaderViewHolder(view)
        }
        else if( viewKind == ViewTypes.UserSession.footer() ) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_footer, parent, false)
            holder = TodoListFooterViewHolder(view)
        }
        else if( viewKind == ViewTypes.UserSession.advert() ) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_advert, parent, false)
            holder = AdvertTodoHolder(view)
        }
        else if( viewKind == ViewTypes.UserSession.typeTop() ) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list_type_top, parent, false)
            holder = TodoListTypeTopViewHolder(view)
        }
        else if( viewKind == ViewTypes.UserSession.item() ) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list, parent, false)
            holder = TodoListItemViewHolder(view)
        }
        else {
            // An unknown kind still gets the plain item layout. onBindViewHolder has no branch for
            // such a kind, so the row stays unfilled.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_todolist_list, parent, false)
            holder = TodoListItemViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The read happens only once, because every later bind sees a non-zero value.
        if( this.screenWidth == 0 ) {
            val prefData = PreferenceStore["setting", "widthPixels"]
            this.screenWidth = prefData.toInt()
        }

        val viewKind = this.getItemViewType(position)
        if( viewKind == ViewTypes.UserSession.header() ) {
            // The header row has nothing to fill; only the cast is done.
            val itemHolder = holder as TodoListHeaderViewHolder

        }
        else if( viewKind == ViewTypes.UserSession.footer() ) {
            val itemHolder = holder as TodoListFooterViewHolder
            val information = items[position] as ItemTodolistList
            // A null visible counts as hidden, while a null enabled still shows the bottom layout,
            // because only an explicit false hides it.
            itemHolder.footerLoadingLayout.visibility = if( information.visible == true ) View.VISIBLE else View.GONE
            itemHolder.footerBottomLayout.visibility = if( information.enabled == false ) View.GONE else View.VISIBLE
        }
        else if( viewKind == ViewTypes.UserSession.item() ) {
            val itemHolder = holder as TodoListItemViewHolder
            val information = items[position] as ItemTodolistList

            itemHolder.titleText.text = information.description
            // Level 1 shows the first icon with plain text. Any other level, for example 2, shows
            // the second icon with struck-through text.
            if( information.level == 1 ) {
                itemHolder.statusIcon1.visibility = View.VISIBLE
                itemHolder.statusIcon2.visibility = View.GONE
                // The strike flag is cleared with a mask because holders are recycled. Without it,
                // a row last used for a level-2 item would keep the strike.
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            else {
                itemHolder.statusIcon1.visibility = View.GONE
                itemHolder.statusIcon2.visibility = View.VISIBLE
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // An empty extra hides the recommend button. Otherwise extra becomes its label.
            if( information.extra == "" ) {
                itemHolder.defKeyLayout.visibility = View.GONE
            }
            else {
                itemHolder.defKeyButtonText.text = information.extra
                itemHolder.defKeyLayout.visibility = View.VISIBLE
            }

            // Only the icon's visibility depends on imageUrl; no image is loaded here.
            if( information.imageUrl == "" ) {
                itemHolder.descriptionIcon.visibility = View.GONE
            }
            else {
                itemHolder.descriptionIcon.visibility = View.VISIBLE
            }

            // The listener is set anew on every bind, replacing the earlier one. It captures this
            // bind's position and information, which the later callback uses.
            itemHolder.statusIcon1.setOnClickListener {
                val pData = Bundle()
                ServerApi.logEventWithBundle("my_todolist_list", "todolist_set_2", pData) {
                }

                // 轉換成圈圈圈叉叉顯示。
                itemHolder.statusIcon1.visibility = View.GONE
                // The display and the stored level change before the backend answers, so the row
                // already looks done while the request runs.
                itemHolder.statusIcon2.visibility = View.VISIBLE
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                (items[position] as ItemTodolistList).level = 2

                // 更新後端
                val presenter = (activity as ViewTodolistListActivity).presenter as PresenterTodolistListImpl
                // The item's title is sent as its id, with the new level 2. On success the section
                // is found by the item's subtitle. The position must be above 0, which rules out
                // -1; slot 0 is always the header. Example: count 3 and index 1 become count 2 and
                // index 2. The toast and the preference flag run whatever the result.
                presenter.updateItemStatus(information.title, 2) {
                    if( it == true ) {
                        val topPosition = this.findTypeIndex(information.subtitle)
                        if( topPosition > 0 ) {
                            (this.items[topPosition] as ItemTodolistTypeList).count -= 1
                            (this.items[topPosition] as ItemTodolistTypeList).index += 1
                            notifyDataSetChanged()
                        }
                    }
                    ToastTools.helper.showFeedbackTaskList(24)
                    PreferenceStore["refData", "is_ref_data_myself"] = "1"
                }
            }

            // Mirrors the handler above, turning a done item back to level 1.
            itemHolder.statusIcon2.setOnClickListener {
                val pData = Bundle()
                ServerApi.logEventWithBundle("my_todolist_list", "todolist_set_1", pData) {
                }

                // 轉換成圈叉叉圈顯示。
                itemHolder.statusIcon1.visibility = View.VISIBLE
                itemHolder.statusIcon2.visibility = View.GONE
                itemHolder.titleText.paintFlags = itemHolder.titleText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                (items[position] as ItemTodolistList).level = 1

                // 更新後端
                val presenter = (activity as ViewTodolistListActivity).presenter as PresenterTodolistListImpl
                // On success the section counters move the other way. Example: count 2 and index 2
                // become count 3 and index 1.
                presenter.updateItemStatus(information.title, 1) {
                    if( it == true ) {
                        val topPosition = this.findTypeIndex(information.subtitle)
                        if( topPosition > 0 ) {
                            (this.items[topPosition] as ItemTodolistTypeList).count += 1
                            (this.items[topPosition] as ItemTodolistTypeList).index -= 1
                            notifyDataSetChanged()
                        }
                    }
                    ToastTools.helper.showFeedbackTaskList(24)
                    PreferenceStore["refData", "is_ref_data_myself"] = "1"
                }
            }

            // Opens the studio list in search and recommend mode, with the item's tag as the
            // recommendation data, then records a screen event.
            itemHolder.defKeyLayout.setOnClickListener {
                val pData = Bundle()
                ServerApi.logEventWithBundle("my_todolist_list", "todolist_studio_recommend", pData) {
                }

                val content = Intent(activity.applicationContext, ViewBusinessStudioListActivity::class.java)

                val bundle = Bundle()
                bundle.putString("w_bt", "")
                bundle.putBoolean("is_search", true)
                bundle.putString("target_recommend_title", "")
                bundle.putString("target_recommend_data", information.tag)
                bundle.putBoolean("is_studio_recommend", true)

                content.putExtras(bundle)
                activity.startActivity(content)

                val screenName: String = Routes.UserSession.screenName()
                EventTracker.track(screenName)
            }

            // A tap anywhere on the row opens the detail screen for this item, with title as its
            // id and subtitle as its type.
            itemHolder.rootView.setOnClickListener {
                val content = Intent(activity.applicationContext, ViewTodolistInfoActivity::class.java)

                val bundle = Bundle()
                bundle.putString("target_todolist_id", information.title)
                bundle.putString("type", information.subtitle)

                content.putExtras(bundle)
                activity.startActivity(content)

                val screenName: String = Routes.UserSession.screenName()
                EventTracker.track(screenName)
            }
        }
        else if( viewKind == ViewTypes.UserSession.advert() ) {
            val itemHolder = holder as AdvertTodoHolder

            // A new handler is built on every bind and given userInfo. The handler decides which
            // lambda runs. The first lays out, loads and wires the banner, and the second hides
            // the advert area.
            val advertLinkHandler = AdvertLinkHandler(activity)
            advertLinkHandler.setAdvert(userInfo)
            advertLinkHandler.showAdvertIfDue({
                val screenWidthData = PreferenceStore["setting", "widthPixels"]
                val screenWidth = screenWidthData.toInt()
                // The banner is a quarter of the screen width tall. For example, 1080 pixels wide
                // gives an image 270 pixels high.
                val imageHeight = (screenWidth * 0.25f).toInt()
                val linearParams = LinearLayout.LayoutParams(screenWidth, imageHeight, 0f)
                val frameParams = FrameLayout.LayoutParams(screenWidth, imageHeight, 0)
                frameParams.gravity = Gravity.CENTER

                itemHolder.layout.layoutParams = linearParams
                itemHolder.linkButton.layoutParams = frameParams

                // The advert's tag is loaded as the image source at the banner size. Both listener
                // methods return false, so Glide still handles the result itself. The advert area
                // becomes visible only once an image is ready, so a failed load leaves it as it
                // was.
                Glide
                    .with(activity.applicationContext)
                    .load(advertLinkHandler.getAdvert().tag)
                    .override(screenWidth, imageHeight)
                    .placeholder(R.drawable.loading_pic)
                    .centerCrop()
                    .listener(object: RequestListener<String, GlideDrawable> {
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            itemHolder.listLayout.visibility = View.VISIBLE
                            return false
                        }

                    })
                    .into(itemHolder.linkButton)

                // Both callbacks given to openAdvertTarget are empty, so the tap has no follow-up
                // in this adapter.
                itemHolder.linkButton.setOnClickListener {
                    advertLinkHandler.openAdvertTarget({
                    }, {
                    })
                }

                // A categoryId of 0 hides the close button; any other value shows it.
                if (userInfo.categoryId == 0) {
                    itemHolder.closeButton.visibility = View.GONE
                }
                else {
                    itemHolder.closeButton.visibility = View.VISIBLE
                }
                // The area is hidden at once on tap. The second callback hides it again when the
                // handler calls it.
                itemHolder.closeButton.setOnClickListener {
                    advertLinkHandler.recordAdvertClose({
                    }, {
                        itemHolder.listLayout.visibility = View.GONE
                    })
                    itemHolder.listLayout.visibility = View.GONE
                }
                // Swallows taps on the advert area.
                itemHolder.listLayout.setOnClickListener {
                }
            }, {
                // Runs when the handler does not show the advert, so the row collapses.
                itemHolder.listLayout.visibility = View.GONE
            })
        }
        else if( viewKind == ViewTypes.UserSession.typeTop() ) {
            val itemHolder = holder as TodoListTypeTopViewHolder
            // The section header shows total as the item count and index as the second counter.
            // The status handlers raise index when an item goes to level 2 and lower it when the
            // item goes back.
            val information = items[position] as ItemTodolistTypeList
            itemHolder.allItemCountText.text = information.total.toString()
            itemHolder.status2CountText.text = information.index.toString()
            itemHolder.typeTitleText.text = information.hint

            // Opens the detail screen with an empty id and this section's label as the type.
            itemHolder.addText.setOnClickListener {
                val content = Intent(activity.applicationContext, ViewTodolistInfoActivity::class.java)

                val bundle = Bundle()
                bundle.putString("target_todolist_id", "")
                bundle.putString("type", information.label)

                content.putExtras(bundle)
                activity.startActivity(content)

                val screenName: String = Routes.UserSession.screenName()
                EventTracker.track(screenName)
            }
        }
    }

    /**
     * Returns the position of the first type slot whose label equals type. If none matches, as
     * on an empty list, it gives -1.
     */
    fun findTypeIndex(type: String): Int {
        var count = -1
        for( slot in items ) {
            // The counter is increased before the check, so on a match it holds the index of the
            // matching slot.
            count++
            if( slot.getViewKind() == ViewTypes.UserSession.typeTop() ) {
                if( (slot as ItemTodolistTypeList).label == type ) {
                    return count
                }
            }
        }

        return -1
    }

    /**
     * Builds the rows in a fixed order. Example: advert enabled, and sections A with two items and
     * B with none, give header, advert, A, a1, a2, B, footer, which is 7 rows. Every element
     * passed in is cast to ItemTodolistTypeList, so any other Slot2 throws ClassCastException.
     */
    fun refreshList(items: ArrayList<out Slot2>) {
        val newItems = ArrayList<Slot2>()

        // The header and footer are new ItemTodolistList objects that differ only by the view kind
        // set here. The footer keeps the default visible and enabled values.
        val header = ItemTodolistList()
        header.setViewKind(ViewTypes.UserSession.header())
        newItems.add(header)

        if( userInfo.enabled == "ok" ) {
            val information = ItemTodolistList()
            information.setViewKind(ViewTypes.UserSession.advert())
            newItems.add(information)
        }

        for( slot in items ) {
            newItems.add(slot)
            // A section's children follow it directly. This layout is what lets findTypeIndex
            // locate the section later.
            if( (slot as ItemTodolistTypeList).items.size > 0 ) {
                for( information in slot.items ) {
                    newItems.add(information)
                }
            }
        }

        val footer = ItemTodolistList()
        footer.setViewKind(ViewTypes.UserSession.footer())
        newItems.add(footer)

        // Swaps in a new list object, so a list obtained earlier from getItems no longer matches
        // the adapter. No notify call is made here.
        this.items = newItems
    }
}
