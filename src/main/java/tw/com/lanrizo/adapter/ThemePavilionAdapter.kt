/*
 * Shows theme pavilion banners in a RecyclerView between a blank header row and a blank footer
 * row, and picks the layout and holder from each entry's kind. setItemsWithHeader wraps the given
 * entries in new header and footer PromoLimit entries without notifying the view. Each banner
 * loads its image with Glide at a size derived from the stored screen width, which is read when
 * the first holder is created. Tapping a banner reports it through ServerApi, opens
 * ViewThemePavilionActivity for that pavilion and records an EventTracker event.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.AdvertBlankHolder
import tw.com.lanrizo.holder.ServiceBlankHolder
import tw.com.lanrizo.holder.ThemePavilionHolder
import tw.com.lanrizo.model.PromoLimit
import tw.com.lanrizo.model.index7
import tw.com.lanrizo.model.limit
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewThemePavilionActivity

class ThemePavilionAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: AppCompatActivity
    var items: ArrayList<Slot2>
    /**
     * Stays zero until the first onCreateViewHolder loads it. onBindViewHolder sizes images from
     * it, which works because a holder is always created before it is bound.
     */
    var screenWidth: Int = 0
    var emptyText: String = ""

    init
    {
        this.activity = act
        this.items = arrayListOf<Slot2>()
    }

    override fun getItemCount(): Int
    {
        return this.items.size
    }

    override fun getItemViewType(i: Int): Int
    {
        return this.items[i].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder
    {
        if( this.screenWidth == 0 )
        {
            // Read once from the stored widthPixels setting and cached for all later rows.
            this.screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        return when
        {
            i == ViewTypes.headerType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_pavilion_home_list_header, parent, false)
                AdvertBlankHolder(itemView)
            }
            i == ViewTypes.footerType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_pavilion_home_list_footer, parent, false)
                ServiceBlankHolder(itemView)
            }
            i == ViewTypes.itemType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_pavilion_home_list, parent, false)
                ThemePavilionHolder(itemView)
            }
            else -> {
                // 預設
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_pavilion_home_list, parent, false)
                // An unknown kind gets a banner holder, but onBindViewHolder has no branch for it,
                // so the row stays unbound.
                ThemePavilionHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, i: Int)
    {
        val kind = getItemViewType(i)

        when
        {
            // Header and footer rows are blank and take no data.
            kind == ViewTypes.headerType() -> {
                val holder = viewholder as AdvertBlankHolder
            }

            kind == ViewTypes.footerType() -> {
                val holder = viewholder as ServiceBlankHolder
            }

            kind == ViewTypes.itemType() -> {
                val holder = viewholder as ThemePavilionHolder
                // Item rows must hold PromoLimit entries, or the cast throws ClassCastException.
                // The image is requested at about 0.894 by 0.338 of the screen width, for example
                // 965 by 364 px on a 1080 px screen, center-cropped with 5 dp rounded corners and
                // a loading placeholder.
                val item = this.items[i] as PromoLimit

                // 檔案路徑
                var imageUrl = item.hint

                // 圖片
                Glide.with(activity.applicationContext).load(imageUrl).override((0.89361702127659574468085106382979f * this.screenWidth).toInt(), (0.33776595744680851063829787234043f * this.screenWidth).toInt()).placeholder(R.drawable.loading_pic).centerCrop().listener(object: com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
                    // Both callbacks return false, so Glide handles the loaded image or the
                    // failure as if no listener were set.
                    override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable, model: String, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean
                    {
                        return false
                    }

                    override fun onException(e: Exception, model: String, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>, isFirstResource: Boolean): Boolean
                    {
                        return false
                    }
                }).bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), RoundedCornersTransform(activity, DensityTools.helper.dpToPx(5f).toInt(), 0, 0)).into(holder.pic)
                // Each bind sets a new listener that replaces the previous one, so a tap always
                // uses the entry bound last to this row.
                holder.pic.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(arg0: View)
                    {
                        // Reports the tap with an empty first argument and the entry's index7.
                        // NoopActionB is the callback, so nothing runs when it is invoked.
                        ServerApi.setAdvertAgents("", item.index7, NoopActionB)

                        // The pavilion is opened by the entry's label, passed under the
                        // theme_pavilion_id extra.
                        val intent = Intent(activity.applicationContext, ViewThemePavilionActivity::class.java)
                        var bundle = Bundle()
                        bundle.putString("theme_pavilion_id", item.label)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)

                        // Records the theme pavilion route after the new screen has been started.
                        EventTracker.track(Routes.themePavilion())
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the list as a header PromoLimit, then every given entry unchanged and in order,
     * then a footer PromoLimit; nothing is filtered. An empty input gives just a header and a
     * footer. The list is replaced, and the view is not notified.
     */
    fun setItemsWithHeader(items: ArrayList<Slot2>) {
        var newItems = arrayListOf<Slot2>()

        val itemFirst = PromoLimit()
        itemFirst.limit = ViewTypes.headerType()
        newItems.add(itemFirst)

        for (limitItem: Slot2 in items)
        {
            newItems.add(limitItem)
        }

        val itemLast = PromoLimit()
        itemLast.limit = ViewTypes.footerType()
        newItems.add(itemLast)

        this.items = newItems
    }
}
