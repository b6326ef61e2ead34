/*
 * Builds the rows of a list in which each row is a Grid item. Each row shows a title and up to
 * three rounded thumbnails of the Grid's inner Items, and a "+N" count over the third thumbnail.
 * Callers fill the adapter through addItem, and the list view then calls getCount and getView.
 * getView sizes three equal tiles from the stored screen width, resets them, and then shows one,
 * two or three of them depending on how many inner items the Grid holds. Each thumbnail is loaded
 * with Glide into the tile's button, and a placeholder picture stays visible until that load
 * succeeds. Tapping any tile, the title or the "more" view opens the full works list for that
 * Grid.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.WorksHolder
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2 as ItemBase
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.transform.RoundedCornersTransform

/**
 * The activity passed in supplies the contexts used for inflating views, for Glide requests and
 * for the image transformations.
 */
class StudioWorksAdapter(act: AppCompatActivity) : BaseAdapter() {
    /**
     * Assigned once in init from the constructor parameter, so it is set before the list can call
     * getView.
     */
    lateinit var act: AppCompatActivity

    /**
     * Rows in display order; getView casts each element to Grid, so only Grid instances may be
     * added even though the declared type is broader.
     */
    lateinit var items: ArrayList<ItemBase>
    /**
     * Shared across every getView call and overwritten on each one; getView copies it into a local
     * variable right away, so only the current row's holder is ever used from it.
     */
    lateinit var holder: HolderBase
    var label: String = ""

    /**
     * Starts with an empty list, so getCount returns 0 until addItem is called.
     */
    init {
        this.act = act
        this.items = ArrayList()
    }

    /**
     * Appends without notifying the list view; the caller must trigger a refresh for new rows to
     * appear.
     */
    fun addItem(item: ItemBase) {
        items.add(item)
    }

    /**
     * Inflates or reuses a row, sizes and resets its three tiles, and fills them according to the
     * Grid's item count. It then rebinds every click handler so that a recycled view never keeps
     * the targets of the row it last showed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Holds the recycled view if one is passed in; otherwise it is replaced by a freshly
        // inflated view below.
        var retval = convertView

        //設定畫面大小及其結構
        var tmpViewSize: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt() - DensityTools.helper.dpToPx(72f).toInt()

        // Tile height is one third of the usable width, less 2dp. For example, with a stored width
        // of 1080 and dpToPx(72f) returning 216, the usable width is 864. attr_2 is then 288, and
        // attr_1 is 288 minus dpToPx(2f), giving 282 if that call returns 6.
        val attr_1 = (tmpViewSize / 3) - DensityTools.helper.dpToPx(2f).toInt()
        // Tile width, and also the square size of each tile's outer layout.
        val attr_2 = (tmpViewSize / 3)

        // This single params object is given to all three tile layouts, so they share one
        // instance; changing its fields later would affect all three at once.
        val parame_pic = LinearLayout.LayoutParams(attr_2, attr_2, 0f)
        parame_pic.rightMargin = DensityTools.helper.dpToPx(10f).toInt()

        // A new view gets a WorksHolder stored in its tag. A recycled view reuses the holder from
        // its tag, which assumes every view reaching this adapter was inflated here.
        if (convertView == null) {
            //總layout
            retval = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_works_list, parent, false)
            // The holder looks up the row's child views once, so later calls only need to read the
            // tag.
            holder = WorksHolder(retval!!)

            retval.tag = holder
        } else {
            holder = convertView.tag as WorksHolder
        }

        val viewHolder = holder as WorksHolder
        // Throws ClassCastException if the element at this position is not a Grid.
        val item = items[position] as Grid
        //設置大小
        viewHolder.works1Layout.layoutParams = parame_pic
        viewHolder.works2Layout.layoutParams = parame_pic
        viewHolder.works3Layout.layoutParams = parame_pic
        //預設
        viewHolder.works1Layout.visibility = View.GONE
        viewHolder.works2Layout.visibility = View.GONE
        viewHolder.works3Layout.visibility = View.GONE

        // The branches differ only in how many tiles they fill. Each filled tile shows its
        // placeholder, clears its button background, sizes its button and starts a Glide load;
        // tiles that are not used are hidden.
        when (item.items.size) {
            1 -> {
                //設置顯示
                viewHolder.works1Layout.visibility = View.VISIBLE
                viewHolder.works1Button.visibility = View.VISIBLE
                viewHolder.works1Title.visibility = View.VISIBLE
                //設置顯示背景圖
                viewHolder.works1NullPic.visibility = View.VISIBLE
                viewHolder.works1Pic.visibility = View.GONE
                viewHolder.works1Title.visibility = View.GONE

                // The button background is cleared so that the loaded image, which Glide places
                // into this button, appears without a colored fill behind it.
                viewHolder.works1Button.setBackgroundResource(R.color.transparent)
                viewHolder.works1Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works1Pic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                // Inner items are cast to Item, so a Grid's items list must hold Item instances.
                val tmp: Item = item.items[0] as Item

                // The request is tied to the application context, so it is not paused or cleared
                // with the activity's lifecycle. CenterCrop runs first, and the rounded-corner
                // transform with a 6dp radius then applies to the cropped bitmap.
                Glide.with(act.applicationContext)
                    .load(tmp.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            // The placeholder is hidden only once an image has actually arrived;
                            // until then it keeps the tile from looking empty.
                            viewHolder.works1NullPic.visibility = View.GONE
                            // Returning false lets Glide go on to set the image into the target
                            // button as usual.
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide, so the placeholder
                            // stays visible when a load fails.
                            return false
                        }
                    })
                    .into(viewHolder.works1Button)

                // The second and third tiles are hidden again along with all their children, and
                // their placeholders still receive the tile size.
                viewHolder.works2Layout.visibility = View.GONE
                viewHolder.works2NullPic.visibility = View.GONE
                viewHolder.works2Pic.visibility = View.GONE
                viewHolder.works2Title.visibility = View.GONE
                viewHolder.works2Button.visibility = View.GONE
                viewHolder.works2NullPic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works3Layout.visibility = View.GONE
                viewHolder.works3NullPic.visibility = View.GONE
                viewHolder.works3Pic.visibility = View.GONE
                viewHolder.works3Title.visibility = View.GONE
                viewHolder.works3Button.visibility = View.GONE

                viewHolder.works3NullPic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
            }

            // Same as the single-item case for the first tile, and the second tile is now filled
            // from the Grid's second inner item.
            2 -> {
                //圖1內容設置顯示
                viewHolder.works1Layout.visibility = View.VISIBLE
                viewHolder.works1Button.visibility = View.VISIBLE

                viewHolder.works1Pic.visibility = View.GONE
                viewHolder.works1Title.visibility = View.GONE

                //設置顯示背景圖
                viewHolder.works1NullPic.visibility = View.VISIBLE

                viewHolder.works1Button.setBackgroundResource(R.color.transparent)
                viewHolder.works1Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works1Pic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                val tmp: Item = item.items[0] as Item

                Glide.with(act.applicationContext)
                    .load(tmp.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            viewHolder.works1NullPic.visibility = View.GONE
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(viewHolder.works1Button)

                //圖2內容設置顯示
                viewHolder.works2Layout.visibility = View.VISIBLE
                viewHolder.works2Button.visibility = View.VISIBLE

                viewHolder.works2Pic.visibility = View.GONE
                //設置顯示背景圖
                viewHolder.works2NullPic.visibility = View.VISIBLE
                viewHolder.works2Title.visibility = View.GONE

                viewHolder.works2Button.setBackgroundResource(R.color.transparent)
                viewHolder.works2Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works2Pic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                // Index 1 exists here because this branch runs only when the Grid holds exactly
                // two items.
                val tmp2: Item = item.items[1] as Item

                Glide.with(act.applicationContext)
                    .load(tmp2.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            viewHolder.works2NullPic.visibility = View.GONE
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(viewHolder.works2Button)

                viewHolder.works3Layout.visibility = View.GONE
                viewHolder.works3NullPic.visibility = View.GONE
                viewHolder.works3Pic.visibility = View.GONE
                viewHolder.works3Title.visibility = View.GONE
                viewHolder.works3Button.visibility = View.GONE
                viewHolder.works3NullPic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
            }

            // All three tiles are filled. The third tile also shows its picture and a title that
            // carries the count of items left over beyond the three shown.
            3 -> {
                //圖1內容設置顯示
                viewHolder.works1Layout.visibility = View.VISIBLE
                viewHolder.works1Button.visibility = View.VISIBLE

                viewHolder.works1Pic.visibility = View.GONE

                //設置顯示背景圖
                viewHolder.works1NullPic.visibility = View.VISIBLE
                viewHolder.works1Title.visibility = View.GONE

                viewHolder.works1Button.setBackgroundResource(R.color.transparent)
                viewHolder.works1Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                val tmp: Item = item.items[0] as Item

                Glide.with(act.applicationContext)
                    .load(tmp.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            viewHolder.works1NullPic.visibility = View.GONE
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(viewHolder.works1Button)

                //圖2內容設置顯示
                viewHolder.works2Layout.visibility = View.VISIBLE
                viewHolder.works2Button.visibility = View.VISIBLE

                viewHolder.works2Pic.visibility = View.GONE
                viewHolder.works2Title.visibility = View.GONE

                //設置顯示背景圖
                viewHolder.works2NullPic.visibility = View.VISIBLE

                viewHolder.works2Button.setBackgroundResource(R.color.transparent)
                viewHolder.works2Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works2Pic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                val tmp2: Item = item.items[1] as Item

                Glide.with(act.applicationContext)
                    .load(tmp2.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            viewHolder.works2NullPic.visibility = View.GONE
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(viewHolder.works2Button)

                //圖3內容設置顯示
                viewHolder.works3Layout.visibility = View.VISIBLE
                viewHolder.works3Button.visibility = View.VISIBLE

                viewHolder.works3Pic.visibility = View.VISIBLE
                viewHolder.works3Title.visibility = View.VISIBLE

                // The badge holds the Grid's total count, and the label shows how many items are
                // not displayed. For example, a badge of 10 gives "+7".
                viewHolder.works3Title.text = "+" + (item.badge.toInt() - 3)
                // When the badge is exactly 3, nothing is hidden from view, so the "+0" label is
                // removed. A badge below 3 would still show a negative label such as "+-1".
                if (item.badge.toInt() - 3 == 0) {
                    viewHolder.works3Title.visibility = View.GONE
                }

                //設置顯示背景圖
                viewHolder.works3NullPic.visibility = View.VISIBLE

                viewHolder.works3Button.setBackgroundResource(R.color.transparent)
                viewHolder.works3Button.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)
                viewHolder.works3Pic.layoutParams = FrameLayout.LayoutParams(attr_2, attr_1)

                // Index 2 exists here because this branch runs only when the Grid holds exactly
                // three items.
                val tmp3: Item = item.items[2] as Item

                Glide.with(act.applicationContext)
                    .load(tmp3.prefix)
                    .bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(object : RequestListener<String, GlideDrawable> {
                        //  成功顯示背景圖才隱藏
                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean,
                            isFromMemoryCache: Boolean
                        ): Boolean {
                            viewHolder.works3NullPic.visibility = View.GONE
                            return false
                        }

                        override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(viewHolder.works3Button)
            }
        }

        // The title is set outside the when block, so it shows for every row, including rows whose
        // tiles are all hidden.
        viewHolder.worksTitle.text = item.label
        // These locals are captured by the click lambdas below. Each call creates new listeners
        // holding this row's values, which replaces whatever the recycled view carried before.
        val label = item.color
        val label2 = item.notes

        // All five targets open the same screen with the same two values, so a tap anywhere on the
        // row's content behaves the same.
        viewHolder.works1Layout.setOnClickListener {
            Navigator.openStudioWorksAllList(label, label2)
        }

        viewHolder.works2Layout.setOnClickListener {
            Navigator.openStudioWorksAllList(label, label2)
        }

        viewHolder.works3Layout.setOnClickListener {
            Navigator.openStudioWorksAllList(label, label2)
        }

        viewHolder.worksTitle.setOnClickListener {
            Navigator.openStudioWorksAllList(label, label2)
        }

        viewHolder.worksMore.setOnClickListener {
            Navigator.openStudioWorksAllList(label, label2)
        }

        // Giving the root view a listener makes it clickable, so a tap on the row outside its
        // child targets is consumed here and does nothing, instead of reaching the list view's own
        // item click handling.
        retval!!.setOnClickListener(NoOpClickListener)

        return retval
    }

    /**
     * Counts only the entries added through addItem.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the stored element as it is, without casting it to Grid.
     */
    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A single shared listener instance is reused for every row's root view instead of a new
     * object being created on each getView call.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // do nothing
        }
    }
}
