/*
 * Binds a list of studio reviews to list rows. getView reuses a row with its EvaluateHolder, fills
 * in name, title, text, source, date, avatar and score, and lays out up to three picture slots
 * sized from a screen width kept in PreferenceStore. Each picture is loaded through Glide into a
 * slot's button, with a listener from this package that hides that slot's placeholder once the
 * image arrives. Rows come from items, which addItem appends to, and every element must be an
 * ItemStudioEvaluateList because getView and its click handler cast to that type.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import tw.com.lanrizo.transform.RoundedCornersTransform

import tw.com.lanrizo.R
import tw.com.lanrizo.holder.EvaluateHolder
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

//婚紗工作室評論列表
class StudioEvaluateAdapter(act: AppCompatActivity) : BaseAdapter() {
    /**
     * Set once in init from the constructor argument. Its application context is used by the
     * inflater and by every Glide call.
     */
    lateinit var act: AppCompatActivity
    @JvmField
    var titleText: String = ""
    fun setTitleText(v: String) { titleText = v }
    /**
     * Declared as Record2 but read back as ItemStudioEvaluateList in getView, so any other kind of
     * element throws ClassCastException when its row is bound.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * Holds the holder of the row bound most recently. getView overwrites it on every call and
     * copies it into item_holder at once.
     */
    lateinit var holder: HolderBase

    /**
     * items starts empty, so getCount is 0 until addItem is called.
     */
    init {
        this.act = act
        this.items = ArrayList()
    }

    /**
     * Appends without notifying the view, so the list shows the new row only after the caller
     * triggers notifyDataSetChanged.
     */
    fun addItem(item: Record2) {
        items.add(item)
    }

    /**
     * Uses convertView and its tagged holder when given, and otherwise inflates
     * item_studio_evaluate_list. It then sets the row's texts, visibilities, sizes, images and
     * listeners from items[position], because a recycled row still carries the previous item's
     * state.
     */
    override fun getView(position: Int, convertView: View?, arg2: ViewGroup?): View? {
        // 顯示資料
        var v: View
        val pref = PreferenceStore
        // widthPixels is read as text from the setting store on each call and parsed with toInt.
        // It has to be stored as a whole number before the first row is bound, or
        // NumberFormatException is thrown.
        val pixels = pref.getValue("setting", "widthPixels").toInt()
        // For example, a width of 1080 gives 1080 * 0.11666667 = 126.0000036, truncated to 126 px
        // for both sides of the avatar.
        val avatarSize = (pixels * 0.11666667f).toInt() //大頭貼尺寸
        if (convertView == null) {
            val inflater = LayoutInflater.from(act.applicationContext)
            // attachToRoot is false so the list adds the row itself, and arg2 only supplies the
            // layout params.
            v = inflater.inflate(R.layout.item_studio_evaluate_list, arg2, false) // 從 XML 建立實體
            holder = EvaluateHolder(v)
            // The holder is stored as the tag so a recycled row gets the same holder back in the
            // else branch.
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as EvaluateHolder // 取出容器
        }
        val item_holder = holder as EvaluateHolder // 變型符合自定義容器元件
        // Throws ClassCastException if the element at this position is a Record2 that isn't an
        // ItemStudioEvaluateList.
        val item = items[position] as ItemStudioEvaluateList // 透過位置取得項目
        // 顯示資料
        item_holder.name.setText(item.userName)
        item_holder.title.setVisibility(if ("" == item.title) View.GONE else View.VISIBLE) //有標題才顯示
        item_holder.title.setText(item.title)
        item_holder.fullDescription.setText(item.content)
        val source = item.app
        // An app value of "1" puts a Facebook label before the date, and any other value shows the
        // date alone.
        if ("1" == source) item_holder.source.setText("Facebook· " + item.date) else item_holder.source.setText(
            item.date.toString()
        )
        //處理發文照片
        if (item.pictures.size > 0) {
            // The three slots share the width left after 72dp. For example, a width of 1080 with
            // dpToPx(72f) of 216 gives (1080 - 216) / 3 = 288 px, and integer division drops any
            // remainder.
            val picWidth = (pixels - DensityTools.helper.dpToPx(72f).toInt()) / 3 //取得圖片寬度
            // The height is the width less 5dp, for example 288 - 15 = 273 when dpToPx(5f) is 15.
            val picHeight = picWidth - DensityTools.helper.dpToPx(5f).toInt() //取得圖片高度
            val img_params_1 =
                LinearLayout.LayoutParams(picWidth, picHeight, 0f) //圖片width height容器設定
            img_params_1.rightMargin = DensityTools.helper.dpToPx(10f).toInt() //圖片邊界設定
            // One LayoutParams object, with its 10dp right margin, is set on all three containers,
            // so a change to it reaches every slot.
            val img_params_2: ViewGroup.LayoutParams = img_params_1
            item_holder.pic1Container.setLayoutParams(img_params_2) //定義圖片邊界
            item_holder.pic2Container.setLayoutParams(img_params_2) //定義圖片邊界
            item_holder.pic3Container.setLayoutParams(img_params_2) //定義圖片邊界
            //判斷圖片數量來顯示圖片
            item_holder.pic1Container.setVisibility(View.GONE)
            item_holder.pic2Container.setVisibility(View.GONE)
            item_holder.pic2Container.setVisibility(View.GONE)
            // With one picture, slot 1 shows the image with a "+1" label, and slots 2 and 3 show
            // only placeholders.
            if (item.pictures.size == 1) { //一張圖片
                item_holder.pic1Container.setVisibility(View.VISIBLE)
                item_holder.pic1Button.setVisibility(View.VISIBLE)
                item_holder.pic1Text.setVisibility(View.VISIBLE)
                item_holder.pic1Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic1Image.setVisibility(View.GONE)
                item_holder.pic1Text.setText("+" + item.pictures.size) //有照片，圖片數量在圖示顯示
                item_holder.pic1Button.setBackgroundResource(R.color.transparent) //清除背景顏色
                val frameContainer = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic1Button.setLayoutParams(frameContainer) //圖片邊界設定
                item_holder.pic1Image.setLayoutParams(FrameLayout.LayoutParams(picWidth, picHeight)) //圖片邊界設定
                // pic1Placeholder stays visible until PicOneLoadListener hides it on success, and
                // a failed load leaves it shown.
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(0).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicOneLoadListener(item_holder)).into(item_holder.pic1Button) //顯示圖片
                //其他兩圖容器佔位圖示
                item_holder.pic2Container.setVisibility(View.VISIBLE)
                // The empty slots keep placeholders of picWidth x picHeight, so the row still lays
                // out three equal columns.
                item_holder.pic2Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic2Image.setVisibility(View.GONE)
                item_holder.pic2Text.setVisibility(View.GONE)
                item_holder.pic2Button.setVisibility(View.GONE)
                val frameContainer_p2 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic2Placeholder.setLayoutParams(frameContainer_p2) //圖片邊界設定
                item_holder.pic3Container.setVisibility(View.VISIBLE)
                item_holder.pic3Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic3Image.setVisibility(View.GONE)
                item_holder.pic3Text.setVisibility(View.GONE)
                item_holder.pic3Button.setVisibility(View.GONE)
                val frameContainer_p3 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic3Placeholder.setLayoutParams(frameContainer_p3) //圖片邊界設定
            } else if (item.pictures.size == 2) { //二張圖片
                item_holder.pic1Container.setVisibility(View.VISIBLE)
                item_holder.pic1Button.setVisibility(View.VISIBLE)
                item_holder.pic1Image.setVisibility(View.GONE)
                item_holder.pic1Text.setVisibility(View.GONE)
                item_holder.pic1Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic1Button.setBackgroundResource(R.color.transparent) //清除背景顏色
                val frameContainer = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic1Button.setLayoutParams(frameContainer) //圖片邊界設定
                item_holder.pic1Image.setLayoutParams(FrameLayout.LayoutParams(picWidth, picHeight)) //圖片邊界設定
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(0).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicOneOfTwoLoadListener(item_holder)).into(item_holder.pic1Button) //顯示圖片
                item_holder.pic2Container.setVisibility(View.VISIBLE)
                item_holder.pic2Text.setVisibility(View.VISIBLE)
                item_holder.pic2Button.setVisibility(View.VISIBLE)
                item_holder.pic2Image.setVisibility(View.GONE)
                item_holder.pic2Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic2Text.setText("+" + item.pictures.size) //有照片，圖片數量在圖示顯示
                item_holder.pic2Button.setBackgroundResource(R.color.transparent) //清除背景顏色
                val frameContainer_p2 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic2Button.setLayoutParams(frameContainer_p2) //圖片邊界設定
                item_holder.pic2Image.setLayoutParams(FrameLayout.LayoutParams(picWidth, picHeight)) //圖片邊界設定
                // The second URL goes to pic2Button, and PicTwoLoadListener hides pic2Placeholder
                // once it is ready.
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(1).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicTwoLoadListener(item_holder)).into(item_holder.pic2Button) //顯示圖片
                item_holder.pic3Container.setVisibility(View.VISIBLE)
                item_holder.pic3Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic3Image.setVisibility(View.GONE)
                item_holder.pic3Text.setVisibility(View.GONE)
                item_holder.pic3Button.setVisibility(View.GONE)
                val frameContainer_p3 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic3Placeholder.setLayoutParams(frameContainer_p3) //圖片邊界設定
            } else if (item.pictures.size >= 3) { //三張以上圖片
                item_holder.pic1Container.setVisibility(View.VISIBLE)
                item_holder.pic1Button.setVisibility(View.VISIBLE)
                item_holder.pic1Image.setVisibility(View.GONE)
                item_holder.pic1Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic1Text.setVisibility(View.GONE)
                item_holder.pic1Button.setBackgroundResource(R.color.transparent) //清除背景顏色

                val frameContainer = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic1Button.setLayoutParams(frameContainer) //圖片邊界設定
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(0).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicOneOfThreeLoadListener(item_holder)).into(item_holder.pic1Button) //顯示圖片

                //第二圖出現
                item_holder.pic2Container.setVisibility(View.VISIBLE)
                item_holder.pic2Button.setVisibility(View.VISIBLE)
                item_holder.pic2Image.setVisibility(View.GONE)
                item_holder.pic2Text.setVisibility(View.GONE)
                item_holder.pic2Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic2Button.setBackgroundResource(R.color.transparent) //清除背景顏色
                val frameContainer_p2 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic2Button.setLayoutParams(frameContainer_p2) //圖片邊界設定
                item_holder.pic2Image.setLayoutParams(FrameLayout.LayoutParams(picWidth, picHeight)) //圖片邊界設定
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(1).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicTwoOfThreeLoadListener(item_holder)).into(item_holder.pic2Button) //顯示圖片

                //第三圖
                item_holder.pic3Text.setText("+" + item.pictures.size) //有照片，圖片數量在圖示顯示
                item_holder.pic3Container.setVisibility(View.VISIBLE)
                item_holder.pic3Button.setVisibility(View.VISIBLE)
                // Only in this branch is pic3Image made visible, together with pic3Text showing
                // the count.
                item_holder.pic3Image.setVisibility(View.VISIBLE)
                item_holder.pic3Text.setVisibility(View.VISIBLE)
                item_holder.pic3Placeholder.setVisibility(View.VISIBLE)
                item_holder.pic3Button.setBackgroundResource(R.color.transparent) //清除背景顏色
                val frameContainer_p3 = FrameLayout.LayoutParams(picWidth, picHeight) //frame 容器
                item_holder.pic3Button.setLayoutParams(frameContainer_p3) //圖片邊界設定
                item_holder.pic3Image.setLayoutParams(FrameLayout.LayoutParams(picWidth, picHeight)) //圖片邊界設定

                // The slot 1 and slot 2 loads above use the OfThree listeners, which hide the same
                // placeholders as the one- and two-picture listeners. This load uses
                // PicThreeLoadListener, which hides pic3Placeholder.
                Glide.with(act.applicationContext)
                    .load(item.pictures.get(2).url).bitmapTransform(
                        CenterCrop(act),
                        RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    )
                    .listener(PicThreeLoadListener(item_holder)).into(item_holder.pic3Button) //顯示圖片
            }
            item_holder.picListMain.setVisibility(View.VISIBLE) //圖片呈現位置
        } else {
            // With no pictures the whole picture strip is hidden, so no slot from a recycled row
            // stays on screen.
            item_holder.picListMain.setVisibility(View.GONE) //圖片呈現位置
        }
        //判斷是否需要顯示顯示更多按鈕(內文內容過多時)
        if (item.pictures.size > 3 || item.content != item.fullContent) {
            // Shown for more than three pictures or when content differs from fullContent. For
            // example, four pictures show it even when the full text is present, while three
            // pictures with identical texts hide it. The click listener below is replaced on every
            // bind, so a recycled row acts on its current item.
            item_holder.expandButton.setVisibility(View.VISIBLE)
        } else {
            item_holder.expandButton.setVisibility(View.GONE)
        }
        //更多按鈕的事件處理
        item_holder.expandButton.setOnClickListener(ShowMoreClickListener(item))
        // The avatar view and the Glide override both use avatarSize, so the decoded bitmap
        // matches the square view.
        item_holder.avatar.setLayoutParams(LinearLayout.LayoutParams(avatarSize, avatarSize, 0f))
        // loading_pic shows while loading and reviewer2 shows if the load fails, and dontAnimate
        // swaps the image in without a transition.
        Glide.with(act.applicationContext).load(item.avatarUrl).dontAnimate().placeholder(R.drawable.loading_pic)
            .override(avatarSize, avatarSize).centerCrop().error(R.drawable.reviewer2).into(item_holder.avatar)
        item_holder.starIcon.setImageResource(R.drawable.start) //star
        // Formats to one decimal in the default locale, so a score of 4 shows "4.0", and some
        // locales print a comma instead of a point.
        item_holder.startText.setText(String.format("%.1f", item.score.toDouble()))
        //點擊事件
        v.setOnClickListener {
            // The position is looked up when the row is clicked, not when it is bound, so this
            // reads whatever element sits at that index then.
            Navigator.openStudioEvaluate(
                (items[position] as ItemStudioEvaluateList).studioId,
                (items[position] as ItemStudioEvaluateList).evaluateId
            )
        }
        return v
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids change whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}

// Settings read through the store's companion, as this adapter holds it
private fun PreferenceStore.Companion.getValue(name: String, key: String): String = PreferenceStore.loadSetting(name, key)
