/*
 * Binds a list whose every row shows up to two product cards side by side, taken from the left and
 * right halves of a ProductPairItem. Each call to getView sizes the cards from the stored screen
 * width and reuses a StudioProductHolder kept in the row's tag. For each half with a non-empty tag
 * it fills in the tag title, the picture, the title and the price. It also attaches click handlers
 * that record the product id and open the studio service with the adapter's current filter.
 */
package tw.com.lanrizo.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.StudioProductHolder
import tw.com.lanrizo.model.Slot2 as ItemBase
import tw.com.lanrizo.model.ProductPairItem
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ServiceProductAdapter(var act: AppCompatActivity) : BaseAdapter() {

    /**
     * Every entry must be a ProductPairItem, because getView casts each one to that type and any
     * other subtype throws ClassCastException.
     */
    var items = ArrayList<ItemBase>()
    /**
     * Reassigned on every getView call, so it only holds the holder of the row bound most
     * recently.
     */
    lateinit var holder : HolderBase

    @JvmField
    var filter=""
    fun setFilter(v: String) { filter = v }

    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged after adding items
     * for them to appear.
     */
    fun addItem(item: ItemBase) {
        items.add(item)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is just the position, so ids are not stable when items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // The stored setting must parse as an integer, or toInt throws NumberFormatException.
        val screenWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt()
        // For example, a width of 1080 gives itemWidth 456 and picHeight 312 after truncation by
        // toInt.
        val itemWidth  = (screenWidth*0.42222223f).toInt()
        val picHeight =(screenWidth*0.2888889f).toInt()
        val picLayoutParams = FrameLayout.LayoutParams(itemWidth,picHeight)
        picLayoutParams.gravity = Gravity.CENTER
        var convertView = convertView
        // A new row is inflated only when there is no view to recycle; otherwise the holder is
        // read back from the recycled view's tag.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_service_list_product, parent, false)!!

            holder = StudioProductHolder(convertView)
            convertView.tag = holder
        } else
            holder = convertView.tag as StudioProductHolder

        val viewHolder = holder as StudioProductHolder
        val item = items[position] as ProductPairItem
        val p1 = item.left
        val p2 = item.right

        // Both halves are hidden first so that a recycled row does not keep showing an earlier
        // product on a side whose tag is empty. INVISIBLE keeps that side's space in the row.
        viewHolder.productLeftLayout.visibility = View.INVISIBLE
        viewHolder.productRightLayout.visibility = View.INVISIBLE

        // A half is filled and shown only when its tag is non-empty.
        if(p1.tag!="") {
            // The tag title is reset to GONE before it may be shown again, since the recycled view
            // could still be visible from a previous item.
            viewHolder.productLeftTagTitle.visibility=View.GONE
            if(p1.tagTitle!="") viewHolder.productLeftTagTitle.visibility=View.VISIBLE
            viewHolder.productLeftTagTitle.text = p1.tagTitle

            viewHolder.productLeftPic.setLayoutParams(picLayoutParams)

            // The image is center-cropped first and then passed to RoundedCornersTransform with 5
            // dp converted to pixels.
            Glide.with(act.applicationContext).load(p1.picUrl)
                .bitmapTransform(
                    CenterCrop(act.applicationContext),
                    RoundedCornersTransform(
                        act,
                        DensityTools.helper.dpToPx(5f).toInt(),
                        0, 0)
                )
                .listener(object : com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                        obj: GlideDrawable?,
                        s: String?,
                        r: Target<GlideDrawable>?,
                        b: Boolean,
                        b2: Boolean
                    ): Boolean {
                        // Clears the picture's background once the image has loaded. Returning
                        // false lets Glide still put the drawable into the view.
                        viewHolder.productLeftPic.setBackgroundResource(R.color.transparent)
                        return false
                    }

                    override fun onException(
                        e: Exception?,
                        s: String?,
                        r: Target<GlideDrawable>?,
                        b: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, so the picture keeps
                        // whatever background it already had.
                        return false
                    }
                })
                .into(viewHolder.productLeftPic)


            // The container and the border are sized to match the picture, and the card is
            // itemWidth wide with a height that wraps its content.
            viewHolder.productLeftPicContainer.layoutParams = LinearLayout.LayoutParams(itemWidth,picHeight)
            viewHolder.productLeftBorder.layoutParams = FrameLayout.LayoutParams(itemWidth,picHeight)
            viewHolder.productLeftLayout.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewHolder.productLeftLayout.visibility = View.VISIBLE


            viewHolder.productLeftTitle.text = p1.title
            // Both branches set the same price text; only the visibility of productLeftPriceGo
            // depends on whether price differs from oldPrice.
            if(p1.price == p1.oldPrice ) {
                viewHolder.productLeftPrice.text = p1.price
                viewHolder.productLeftPriceGo.visibility = View.GONE
            } else {
                viewHolder.productLeftPriceGo.visibility = View.VISIBLE
                viewHolder.productLeftPrice.text = p1.price
            }


            // The title and the picture do the same thing: they record a click for p1.id, then
            // navigate using the current filter and p1.tag.
            viewHolder.productLeftTitle.setOnClickListener {
                ServerApi.setDataItemClick(p1.id)
                Navigator.openStudioService(filter,p1.tag)
            }
            viewHolder.productLeftPic.setOnClickListener {
                ServerApi.setDataItemClick(p1.id)
                Navigator.openStudioService(filter,p1.tag)
            }
        }

        // Mirrors the left half for p2, including the visibility resets that recycled views need.
        if(p2.tag!="") {
            viewHolder.productRightTagTitle.visibility=View.GONE
            if(p2.tagTitle!="") viewHolder.productRightTagTitle.visibility=View.VISIBLE
            viewHolder.productRightTagTitle.text = p2.tagTitle

            viewHolder.productRightPic.setLayoutParams(picLayoutParams)


            Glide.with(act.applicationContext).load(p2.picUrl)
                .bitmapTransform(
                    CenterCrop(act.applicationContext),
                    RoundedCornersTransform(
                        act,
                        DensityTools.helper.dpToPx(5f).toInt(),
                        0, 0)
                )
                .listener(object : com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                        obj: GlideDrawable?,
                        s: String?,
                        r: Target<GlideDrawable>?,
                        b: Boolean,
                        b2: Boolean
                    ): Boolean {
                        viewHolder.productRightPic.setBackgroundResource(R.color.transparent)
                        return false
                    }

                    override fun onException(
                        e: Exception?,
                        s: String?,
                        r: Target<GlideDrawable>?,
                        b: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(viewHolder.productRightPic)


            viewHolder.productRightPicContainer.layoutParams = LinearLayout.LayoutParams(itemWidth,picHeight)
            viewHolder.productRightBorder.layoutParams = FrameLayout.LayoutParams(itemWidth,picHeight)
            viewHolder.productRightLayout.layoutParams =
                LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewHolder.productRightLayout.visibility = View.VISIBLE

            viewHolder.productRightTitle.text = p2.title

            // As on the left, the price text is set the same way in both branches, and only
            // productRightPriceGo visibility changes.
            if(p2.price == p2.oldPrice ) {
                viewHolder.productRightPrice.text = p2.price
                viewHolder.productRightPriceGo.visibility = View.GONE
            } else {
                viewHolder.productRightPriceGo.visibility = View.VISIBLE
                viewHolder.productRightPrice.text = p2.price
            }

            viewHolder.productRightTitle.setOnClickListener {
                ServerApi.setDataItemClick(p2.id)
                Navigator.openStudioService(filter,p2.tag)
            }
            viewHolder.productRightPic.setOnClickListener {
                ServerApi.setDataItemClick(p2.id)
                Navigator.openStudioService(filter,p2.tag)
            }

        }



        // Swallow clicks on the row itself; only the products react
        convertView!!.setOnClickListener({

        })

        // Not null at this point, because it was either inflated above or supplied by the list for
        // reuse.
        return convertView
    }
}
