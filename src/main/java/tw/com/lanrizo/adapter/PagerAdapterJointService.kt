/*
 * Supplies ViewPager pages for joint service cards, one per Profile record. loadItems stores the
 * records and inflates one card view per record up front. instantiateItem later binds the record
 * at a position into its matching prebuilt view, sizing it from the saved screen width, loading
 * its image with Glide, and setting its texts and click handler. The view itself serves as the
 * page key. loadItems must run before the pager asks for pages, because instantiateItem indexes
 * views by position.
 */
package tw.com.lanrizo.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.text.DecimalFormat
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Profile
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class PagerAdapterJointService(
    var activity: AppCompatActivity
) : PagerAdapter() {
    var items: ArrayList<Record2> = ArrayList()
    /**
     * Prebuilt card views, index-aligned with items. destroyItem only detaches a view, so the same
     * view is added back when its page returns.
     */
    private val views: ArrayList<View> = ArrayList<View>()

    fun loadItems(items: ArrayList<Record2>) {
        this.items = items
        for (item in items) {
            // The view is inflated with a null parent, so the layout root's own params are dropped
            // and replaced just below.
            val view = LayoutInflater.from(activity.applicationContext)
                .inflate(R.layout.item_corporation_home_joint_service, null, false)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f
            )
            view.setLayoutParams(params)
            views.add(view)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView((obj as View))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]

        // The width is stored as a string setting and parsed here; a non-numeric value throws
        // NumberFormatException.
        val displayWidth = PreferenceStore.loadSetting(
            "setting",
            "widthPixels"
        ).toInt()
        val item = items[position]
        // Every record is cast to Profile; any other Record2 subtype throws ClassCastException.
        val pData: Profile = item as Profile

        val mDisplayWidth = displayWidth
        // The card frame scales with screen width: at 1080 px it is 1080*253/360 = 759 wide and
        // 1080*307/360 = 921 tall.
        val mImageWidth = mDisplayWidth * 253f / 360f
        val mImageHeight = mDisplayWidth * 307f / 360f

        val paramsFLDefault = LinearLayout.LayoutParams(
            mImageWidth.toInt(),
            mImageHeight.toInt()
        )
        val flCorporationHomeJointServiceMain = view.findViewById<FrameLayout>(R.id.fl_corporation_home_joint_service_main)
        flCorporationHomeJointServiceMain.setLayoutParams(paramsFLDefault)

        // The picture keeps the card width but uses 169/360 for its height, so a 1080 px screen
        // gives 759 by 507.
        val mImageWidth2Cal = mDisplayWidth.toFloat()
        val mImageWidth2_01 = 253 / 360f
        val mImageWidth2 = mImageWidth2Cal * mImageWidth2_01
        val mImageHeight2Cal = mDisplayWidth.toFloat()
        val mImageHeight2_01 = 169 / 360f
        val mImageHeight2 = mImageHeight2Cal * mImageHeight2_01
        // Glide decodes the image at that size, centre-crops it, then rounds its corners with a 25
        // dp radius converted to pixels.
        Glide.with(activity.applicationContext).load(pData.getImage()).override(mImageWidth2.toInt(), mImageHeight2.toInt()).listener(ImageLoadListener()).bitmapTransform(CenterCrop(activity as Context), RoundedCornersTransform(activity.applicationContext,
            DensityTools.helper.dpToPx(25f)
                .toInt(), 0, 1)).into(view.findViewById<ImageView>(R.id.iv_corporation_home_joint_service_pic))
        val defaultImage = LinearLayout.LayoutParams(
            mImageWidth2.toInt(),
            mImageHeight2.toInt()
        )
        val ivCorporationHomeJointServicePic = view.findViewById<ImageView>(R.id.iv_corporation_home_joint_service_pic)
        ivCorporationHomeJointServicePic.setLayoutParams(defaultImage)
        // An empty description hides the tag title rather than showing a blank tag.
        if (pData.getDescription() == "") {
            val tvCorporationHomeJointServiceTagTitle = view.findViewById<TextView>(R.id.tv_corporation_home_joint_service_tag_title)
            tvCorporationHomeJointServiceTagTitle.setVisibility(View.GONE)
        } else {
            val tvCorporationHomeJointServiceTagTitle2 = view.findViewById<TextView>(R.id.tv_corporation_home_joint_service_tag_title)
            tvCorporationHomeJointServiceTagTitle2.setText(pData.getDescription())
        }

        val tvCorporationHomeJointServiceTitle = view.findViewById<TextView>(R.id.tv_corporation_home_joint_service_title)
        tvCorporationHomeJointServiceTitle.setText(pData.getLabel())

        val tvCorporationHomeJointServicePriceShow = view.findViewById<TextView>(R.id.tv_corporation_home_joint_service_price_show)
        // The price shown comes from the profile's url field, prefixed with a dollar sign.
        tvCorporationHomeJointServicePriceShow.setText("$ " + pData.getURL())

        val pViewCount = pData.getCount()
        // This groups digits in thousands, so a count of 12345 becomes 12,345 before it is placed
        // between the fixed text.
        val formatter = DecimalFormat("#,###")
        val showViewCount = formatter.format(pViewCount)
        val tvCorporationHomeJointServiceViewCount = view.findViewById<TextView>(R.id.tv_corporation_home_joint_service_view_count)
        tvCorporationHomeJointServiceViewCount.setText("已有$showViewCount" + "人感興趣")
        // On tap, the handler logs the offer by name, records an item click by icon, then opens
        // the studio service for the code and name.
        view.findViewById<FrameLayout>(R.id.fl_corporation_home_joint_service_main).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val serverBundle = Bundle()
                serverBundle.putString("offer_id", pData.getName())
                ServerApi.logEventWithBundle("corporation_home", "flagship_offer", serverBundle) { }
                ServerApi.setDataItemClick(pData.getIcon())
                Navigator.openStudioService(pData.getCode(), pData.getName(), false, true)
            }
        })
        // addView requires the view to have no parent; destroyItem removing it is what allows the
        // same view to be added again here.
        container.addView(view)
        return view
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE: pages are always re-created on notifyDataSetChanged
        return -2
    }
}

/** The joint service's price text, kept in the profile's url. */
private fun Profile.getURL() = url
