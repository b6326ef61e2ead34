/*
 * Supplies list rows for studio videos from a list of Record2 entries, each of which getView casts
 * to StudioVideoItem. Callers fill the list through addItem. getView sizes each row's picture from
 * a stored screen width and loads the item's link through Glide with rounded corners. It then
 * binds the subtitle and a click that opens the video through Navigator.
 */
package tw.com.lanrizo.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.VideoHolder
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.StudioVideoItem
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

class StudioVideoAdapter(var act: AppCompatActivity) : BaseAdapter(){
    /**
     * Every entry must be a StudioVideoItem, because getView casts it and would throw
     * ClassCastException otherwise.
     */
    var items : ArrayList<Record2> = ArrayList()
    /**
     * Shared by all rows and overwritten on each getView call, so it refers only to the row bound
     * last.
     */
    lateinit var holder: HolderBase
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }

    fun addItem(item: Record2) {
        items.add(item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Screen width minus the horizontal margins; the margin is truncated to whole pixels first
        val widthGrid = (PreferenceStore.loadSetting("setting", "widthPixels").toInt()).toFloat() - DensityTools.helper.dpToPx(52f).toInt()

        val widthStd = widthGrid.toInt()
        // Keeps a 1.5375 width-to-height ratio: 1080 stored pixels at 3x density give 1080 - 156 =
        // 924 wide, and 924 / 1.5375 = 600.97 truncates to 600 high.
        val heightStd = (widthStd / 1.5375f).toInt()

        val viewCreated: View
        // A recycled row carries its VideoHolder in its tag, so only fresh rows inflate the
        // layout.
        if (convertView == null) {
            viewCreated = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_video_list, parent, false)
            holder = VideoHolder(viewCreated)
            viewCreated.tag = holder
        } else {
            viewCreated = convertView
            holder = convertView.tag as VideoHolder
        }

        val paramsPic = FrameLayout.LayoutParams(widthStd, heightStd, 0)
        val paramsText = LinearLayout.LayoutParams(widthStd, heightStd, 0f)

        paramsPic.gravity = Gravity.TOP

        val fl = holder as VideoHolder
        val videoBean = items[position] as StudioVideoItem

        fl.pic.layoutParams = paramsPic
        fl.picLayout.layoutParams = paramsText

        // Center-crops to exactly the row size, then rounds the corners with a 6dp radius; the
        // request is tied to the current activity rather than to act.
        Glide.with(ActivityAppCompat.currentActivity() as FragmentActivity)
                .load(videoBean.link)
                .placeholder(R.drawable.loading_pic)
                .override(widthStd, heightStd)
                .bitmapTransform(CenterCrop(ActivityAppCompat.currentActivity() as Context), RoundedCornersTransform(ActivityAppCompat.currentActivity() as Context, DensityTools.helper.dpToPx(6f).toInt(), 0, 0))
                .into(fl.pic)

        fl.title.text = videoBean.subtitle

        // Replaced on each bind, so a recycled row opens its current item.
        fl.picLayout.setOnClickListener {
            Navigator.openStudioVideo(videoBean.name, videoBean.title, videoBean.image, videoBean.subtitle, videoBean.summary)

        }

        viewCreated.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            }
        })

        return viewCreated
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Ids equal positions, so they change when items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}
