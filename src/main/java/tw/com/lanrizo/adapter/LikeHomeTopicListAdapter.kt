/*
 * Binds a list of topic records to recycled rows showing counts, author, title, a rounded
 * thumbnail and a like toggle, and sends like requests to the server. getView reuses each row's
 * holder through the view tag, stores the row position as a tag on the like layouts, and attaches
 * listeners that call back into this adapter. toggleLike reads that position tag, calls
 * ServerApi.likeTopic, then flips the item's maxLength flag and refreshes the list.
 */
package tw.com.lanrizo.adapter

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.HolderLikeHomeList05
import tw.com.lanrizo.model.LayoutConfig as ItemLikeHomeList05
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.transform.RoundedCornersTransform

class LikeHomeTopicListAdapter(act: AppCompatActivity) : BaseAdapter() {
    var act: AppCompatActivity
    /**
     * getView and toggleLike cast each entry to LayoutConfig, so every Record2 added here must be
     * a LayoutConfig or those casts throw ClassCastException.
     */
    var items = ArrayList<Record2>()
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound last.
     */
    lateinit var holder: HolderBase
    private var defaultCount = 5
    /**
     * Set from the clicked item's minLength in toggleLike just before the like request that sends
     * it.
     */
    private var topicId = ""


    init {
        this.act = act
    }
    fun addItem(item: Record2) {
        this.items.add(item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        // A new row is inflated and its holder is kept in the view tag; a recycled row reuses the
        // holder found in that tag.
        if (view == null) {
            view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_like_home_list_05_v2, parent, false)
            holder = HolderLikeHomeList05(view!!)
            view.tag = holder
        } else {
            holder = view.tag as HolderLikeHomeList05
        }

        Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))

        val itemHolder = holder as HolderLikeHomeList05

        // 表示要設定大小, imageViewSize 為實際的顯示寬度
        val imageViewSize = DensityTools.helper.dpToPx(106f).toInt()

        val item = this.items[position] as ItemLikeHomeList05


        itemHolder.tv_share_count.text = " " + item.count
        itemHolder.tv_view_count.text = " " + item.total
        itemHolder.tv_author_name.text = item.code
        itemHolder.tv_topic_title.text = item.hint

        // 淡入淡出的loading
        itemHolder.iv_placeholder.visibility = ViewGroup.VISIBLE;
        (itemHolder.iv_placeholder.getBackground() as AnimationDrawable).start()
        // The thumbnail is a fixed 106 dp square, and Glide is given the same size below so the
        // decoded image matches the view.
        itemHolder.ib_topic_pic.layoutParams = FrameLayout.LayoutParams(imageViewSize, imageViewSize)

        // This loading background stays until PicLoadListener clears it on success; if the load
        // fails it remains.
        itemHolder.ib_topic_pic.setBackgroundResource(R.drawable.loading_pic)

        // Loads the image from item.tag, centre-crops it, then rounds its corners with a 5 dp
        // radius.
        Glide.with(act.applicationContext)
                .load(item.tag)

                .override(imageViewSize, imageViewSize)
                .crossFade()

                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(5f).toInt(), 0, 0))
                .listener(PicLoadListener(itemHolder))
                .into(itemHolder.ib_topic_pic)

        itemHolder.ib_topic_pic.setOnClickListener(
                OpenTopicClickListener(item, this, position)
        )

        itemHolder.tv_topic_title.setOnClickListener(
                OpenTopicTitleClickListener(item, this, position)
        )

        // Both layouts are reset on every bind because a recycled row may still show the other
        // state; maxLength 1 shows the selected layout, any other value the default one.
        itemHolder.ll_topic_like_target_def.setVisibility(View.VISIBLE)
        itemHolder.ll_topic_like_target_selected.setVisibility(View.GONE)

        if (item.maxLength == 1) {
            itemHolder.ll_topic_like_target_def.setVisibility(View.GONE)
            itemHolder.ll_topic_like_target_selected.setVisibility(View.VISIBLE)
        }

        Glide.with(act.applicationContext).load(R.drawable.loading_20181113_128x128).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(itemHolder.likeTargetLoadingIcon))

        // 以 tag 記錄列表位置，供按讚時取回
        itemHolder.ll_topic_like_target_def.setTag(itemHolder.ll_topic_like_target_def.id, position)

        itemHolder.ll_topic_like_target_def.setOnClickListener(
                LikeDefaultClickListener(itemHolder, this, position)
        )

        // Both like layouts carry the position under their own id key, but toggleLike only reads
        // the one on the default layout.
        itemHolder.ll_topic_like_target_selected.setTag(itemHolder.ll_topic_like_target_selected.id, position)
        itemHolder.ll_topic_like_target_selected.setOnClickListener(
                LikeSelectedClickListener(itemHolder, this, position)
        )

        return view
    }

    fun toggleLike(targetDef: LinearLayout, targetSelected: LinearLayout, targetLoading: LinearLayout) {
        val b = Bundle()
        // The event is logged on every click, before the position tag is checked; without a tag
        // nothing else happens.
        ServerApi.logEventWithBundle("like_home", "like_topic", b, {})

        if (targetDef.getTag(targetDef.id) != null) {
            // The tag holds the Int position, e.g. 3 becomes "3" and parses back to index 3.
            val position = Integer.parseInt(targetDef.getTag(targetDef.id).toString())
            val item = this.items[position] as ItemLikeHomeList05
            topicId = item.minLength.toString()

            // 等待回應時只顯示 loading
            if (ActivityGate.isLoggedIn()) {
                // When logged out the layouts are left as they are, but the like request is still
                // sent.
                targetLoading.visibility = ViewGroup.VISIBLE
                targetDef.visibility = ViewGroup.GONE
                targetSelected.visibility = ViewGroup.GONE
            }

            ServerApi.likeTopic(topicId, {
                targetLoading.visibility = ViewGroup.GONE
                // The loading layout is hidden in every case; the flag only changes when logged
                // in, and notifyDataSetChanged then makes getView reset both layouts from the new
                // maxLength.
                if (ActivityGate.isLoggedIn()) {
                    val b2 = Bundle()
                    ServerApi.logResultEvent("like_home", "like_topic", b2, {})

                    // 直接切換
                    if ((this.items[position] as ItemLikeHomeList05).maxLength == 0) {
                        // 已讚圖示
                        (this.items[position] as ItemLikeHomeList05).maxLength = 1
                        targetDef.visibility = ViewGroup.VISIBLE
                        targetSelected.visibility = ViewGroup.GONE
                        // 送出收藏成功的訊息
                        ToastTools.helper.showToast("收藏成功")

                        // 要能刷新任務
                        ToastTools.helper.showFeedbackTaskList(24)

                    } else {
                        // 切換成未讚
                        (this.items[position] as ItemLikeHomeList05).maxLength = 0
                        ToastTools.helper.showToast("取消收藏")
                        targetDef.visibility = ViewGroup.GONE
                        targetSelected.visibility = ViewGroup.VISIBLE

                    }

                    // 呼叫listview更新資料
                    this.notifyDataSetChanged()
                }
            })

        }
    }

    override fun getCount() : Int{
        return items.size
    }

    override fun getItem(position: Int) : Any{
        return items[position]
    }

    /**
     * The id is the row position, not a value taken from the record.
     */
    override fun getItemId(position: Int) : Long {
        return position.toLong()
    }

}
