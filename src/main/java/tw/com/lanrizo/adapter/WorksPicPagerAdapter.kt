/*
 * Builds one rounded-corner product card per record for a pager. inflateViews stores the records
 * and inflates all card views up front. instantiateItem fills the card at that position with
 * texts, a like counter and a picture sized from the stored screen width. It also sets two click
 * handlers that open the studio works list, then attaches the card to the container; destroyItem
 * only detaches it.
 */
package tw.com.lanrizo.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import tw.com.lanrizo.transform.RoundedCornersTransform

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

class WorksPicPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    lateinit var act: AppCompatActivity
    lateinit var items: ArrayList<Record2>
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var itemViews: ArrayList<View>

    init {
        this.act = act
        items = ArrayList()
        itemViews = ArrayList()
    }

    fun inflateViews(items: ArrayList<Record2>) {
        this.items = items
        for (item: Record2 in items) {
            var v: View = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_v3, null, false)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0F)
            v.layoutParams = lp
            itemViews.add(v)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(itemViews[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val item = items[position] as ProductItem
        val v: View = itemViews[position]
        // Card width is the screen width minus 38dp, and height is 52% of that: at 1080 px wide
        // and density 3, 1080 − 114 = 966, and 966 × 0.52 = 502.32, truncated to 502.
        val sizeW: Int = (screenWidth - DensityTools.helper.dpToPx(38F)).toInt()
        val sizeH: Int = (sizeW * 0.52).toInt()
        val tvTitle: TextView = v.findViewById(ResourceIds.ViewIds.tv_works_title)
        tvTitle.text = item.unit
        val tvUnit = v.findViewById<TextView>(ResourceIds.ViewIds.tv_work_pic_count)
        // Picture count label; for example, sold 12 gives 共12張.
        val sold = "共" + item.sold + "張"
        tvUnit.text = sold

        //追蹤
        val tvLikeCount: TextView = v.findViewById(ResourceIds.ViewIds.tv_like_count)
        tvLikeCount.text = item.rating.toString()
        val llLikeCount: LinearLayout =v.findViewById(ResourceIds.ViewIds.ll_like_count)
        // The like row starts hidden on each call and is shown only when the rating's text is not
        // "0", since the view at a position is reused.
        llLikeCount.visibility = View.GONE

        if( item.rating.toString() != "0"){
            val llLikeCount: LinearLayout =v.findViewById(ResourceIds.ViewIds.ll_like_count)
            llLikeCount.visibility = View.VISIBLE
        }

        // The mask overlay takes the same size as the picture and is pinned to the top.
        val maskLp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(sizeW, sizeH)
        maskLp.gravity = Gravity.TOP
        val ivMaskPic: ImageView = v.findViewById(ResourceIds.ViewIds.iv_mask_pic)
        ivMaskPic.layoutParams = maskLp

        val ivIRTag: ImageView = v.findViewById(ResourceIds.ViewIds.iv_ir_tag)
        ivIRTag.visibility = View.VISIBLE

        val pic: ImageButton = v.findViewById(ResourceIds.ViewIds.ib_works_pic)
        pic.layoutParams = FrameLayout.LayoutParams(sizeW, sizeH)
        // Center-crops to the card size, then rounds the corners with a 6dp radius. When the
        // picture is ready, BusinessPicLoadListener hides the placeholder and clears the button
        // background.
        Glide
                .with(act.applicationContext)
                .load(item.size)
                .override(sizeW, sizeH)
                .bitmapTransform(CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(6F).toInt(), 0, 1))
                .listener(BusinessPicLoadListener(v))
                .into(v.findViewById<ImageButton>(ResourceIds.ViewIds.ib_works_pic))

        // Both this inner layout and the whole card open the same list; a tap inside the layout
        // stops at its own handler.
        v.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_main).setOnClickListener({
                Navigator.openStudioWorksAllList(item.title, item.brand)
        })

        v.setOnClickListener(BusinessItemClickListener(item))

        container.addView(v)
        return v
    }
}
