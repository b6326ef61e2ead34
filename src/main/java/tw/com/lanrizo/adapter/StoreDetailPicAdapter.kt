/*
 * Pages through store pictures. inflateItems keeps the records and inflates one reusable view per
 * record. instantiateItem then sizes each page's image as a square, using the saved screen width,
 * and loads the picture with Glide. POSITION_NONE makes notifyDataSetChanged rebuild all pages.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import java.util.ArrayList

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ItemPointStoreDetailPicList
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.PreferenceStore

class StoreDetailPicAdapter(act:AppCompatActivity) : PagerAdapter(){
    var act: AppCompatActivity
    @JvmField
    var items: ArrayList<Record2>
    fun setItems(v: ArrayList<Record2>) = inflateItems(v)

    private var width:Int = 0
    /**
     * Page views are indexed like items. They are built in inflateItems and reused by
     * instantiateItem, not inflated per page.
     */
    private val itemViews: ArrayList<View>

    init {
        this.act = act
        items = ArrayList<Record2>()
        itemViews = ArrayList<View>()
    }

    fun inflateItems(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_task_store_deatil_pic_list, null, false)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
            view.layoutParams = lp

            itemViews.add(view)
        }
    }

    /**
     * The count comes from the records, not the views, so instantiateItem needs a view at every
     * record index.
     */
    override fun getCount(): Int {
        return this.items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container:ViewGroup, position: Int, obj:Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pic = this.items[position] as ItemPointStoreDetailPicList
        val view = this.itemViews[position]
        // The width is stored as text and parsed for each page. A value that is not a whole number
        // makes toInt throw.
        this.width = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // The image is a square whose side equals that width; for example, 1080 gives a 1080 x
        // 1080 image.
        val longsidelen = (this.width/1)
        val params = LinearLayout.LayoutParams(longsidelen, longsidelen)
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_task_store_detail_pic).layoutParams = params
        // Glide shows loading_pic until the picture at pic.fontName is ready. It then decodes the
        // picture at the square size and fits it inside without cropping.
        Glide.with(act.applicationContext)
        .load(pic.fontName)
        .placeholder(R.drawable.loading_pic)
        .override(longsidelen, longsidelen)
        .fitCenter()
        .listener(PicLoadListener())
        .into(view.findViewById<ImageView>(ResourceIds.ViewIds.iv_task_store_detail_pic))
        container.addView(view)
        return view
    }

    /**
     * On notifyDataSetChanged, this tells the pager that every page may have changed, so all shown
     * pages are destroyed and rebuilt.
     */
    override fun getItemPosition(obj: Any): Int {
        // 顯示新的內容需要傳回POSITION_NONE
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Both callbacks return false, which lets Glide continue its normal handling and set the image
     * or error drawable on the target.
     */
    class PicLoadListener : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            // failed
            return false
        }
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            // succeed
            return false
        }
    }
}
