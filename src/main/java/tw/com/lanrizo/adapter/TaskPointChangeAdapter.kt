/*
 * Feeds a RecyclerView a list framed by one header entry and one footer entry, with status rows
 * between them. loadItems and addItem build that frame, and getItemViewType takes each entry's
 * kind as its view type. onBindViewHolder turns a row's count, score, index5, weight and level
 * into the status label that is shown. It also sets the boxed flags that the row's
 * StatusItemClickListener reads, so the label chosen also decides whether a tap opens the detail
 * screen or the exchange dialog.
 */
package tw.com.lanrizo.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TaskPointChangeBlankHolder
import tw.com.lanrizo.holder.TaskPointChangeFooterHolder
import tw.com.lanrizo.holder.TaskPointChangeStatusHolder
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class TaskPointChangeAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host activity; the click listener starts the detail screen through it, and its context is
     * passed to Glide.
     */
    lateinit var act: AppCompatActivity
    /**
     * Every entry needs a non-null kind, because getItemViewType unwraps it with !! and throws
     * otherwise.
     */
    lateinit var items: ArrayList<Slot2>

    private var screenWidth:Int = 0
    private var flag = false

    init{

        this.act = act
        this.items = ArrayList<Slot2>()
    }
    fun setFlag(stat:Boolean){
        flag = stat
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position!!].kind!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.UserSession.headerType() ) {
            var myView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_task_point_change_status_list_header, parent, false)
            return TaskPointChangeBlankHolder(myView)
        } else if (viewType == ViewTypes.UserSession.footerType()) {
            var myView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_task_point_change_status_list_footer, parent, false)
            return TaskPointChangeFooterHolder(myView)
        } else if (viewType == ViewTypes.UserSession.itemType()) {
            var myView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_task_point_change_status_list, parent, false)
            return TaskPointChangeStatusHolder(myView)
        } else {
            var myView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_task_point_change_status_list, parent, false)
            return TaskPointChangeStatusHolder(myView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The width is read once on the first bind; !! throws if the setting is missing, and toInt
        // throws if it is not numeric.
        if (screenWidth == 0) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels")!!.toInt()
        }
        when(getItemViewType(position)) {
            //Header
            ViewTypes.UserSession.headerType() -> {
                var footerH = holder as TaskPointChangeBlankHolder
                var item = items[position!!] as ItemTaskPointChange
            }
            //Footer
            ViewTypes.UserSession.footerType() -> {
                var footerH = holder as TaskPointChangeFooterHolder
                var item = items[position!!] as ItemTaskPointChange
                // The loading area follows isVisible and the bottom area follows isSelected, and
                // both are set on every bind of a reused footer.
                footerH.loadingLayout.setVisibility(if(item.isVisible) View.VISIBLE else View.GONE)
                footerH.bottomLayout.setVisibility(if(item.isSelected) View.VISIBLE else View.GONE)
                if (item.isSelected) {
                } else {
                }
            }
            //Detail
            ViewTypes.UserSession.itemType() -> {
                var topicH = holder as TaskPointChangeStatusHolder
                var item = Ref.ObjectRef<ItemTaskPointChange>()
                item.element  = items[position!!] as ItemTaskPointChange

                var btn0:TextView = topicH.btn0Text
                var btn1:TextView = topicH.btn1Text
                var btn2:TextView = topicH.btn2Text
                var stop:TextView = topicH.stopText
                var take:TextView = topicH.isGetEndText
                var lose:TextView = topicH.canUseText
                var title:TextView = topicH.timeTitleText
                // RecyclerView reuses holders, so every status label is hidden and the title
                // cleared before this row's case shows its own; without this, a label from an
                // earlier row could stay visible.
                btn0.setVisibility(View.GONE)
                btn1.setVisibility(View.GONE)
                btn2.setVisibility(View.GONE)
                stop.setVisibility(View.GONE)
                take.setVisibility(View.GONE)
                lose.setVisibility(View.GONE)
                title.text = ""
                // flags read by the click listener of this row
                var openDetail = Ref.BooleanRef()
                // Both flags start false, so a row whose fields match no case below does nothing
                // when tapped.
                openDetail.element = false
                var showExchangeDialog = Ref.BooleanRef()
                showExchangeDialog.element = false
                // count picks the kind of row: 1 shows an expiry date from title, 2 or 3 uses
                // index5, and 4 shows a draw date from subtitle. Any other value leaves all labels
                // hidden and the title empty.
                when (item.element!!.count) {
                    1 -> {
                        title.text = item.element!!.title + " 到期"
                        when (item.element!!.score) {
                            0 -> {
                                openDetail.element = true
                                lose.text = "使用"
                                lose.setVisibility(View.VISIBLE)
                                // Only score 0 makes the row open the detail screen, with an
                                // underlined "使用" (use) label; scores 1 and 2 show received and
                                // expired text and the row stays inert.
                                lose.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
                            }
                            1 -> {
                                take.text = "已領取"
                                take.setVisibility(View.VISIBLE)
                            }
                            2 -> {
                                take.text = "已過期"
                                take.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                    in 2..3 -> {
                        title.text = ""

                        // index5 1 shows received, and 2 shows a processing label and opens the
                        // detail screen on tap; 0 or any other value shows nothing.
                        when (item.element!!.index5) {
                            0 -> {
                            }
                            1 -> {
                                take.text = "已領取"
                                take.setVisibility(View.VISIBLE)
                            }
                            2 -> {
                                openDetail.element = true
                                btn0.text = "處理中"
                                btn0.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                    4 -> { // 開獎時間
                        title.text = item.element!!.subtitle + " 開獎"
                        // weight 0 shows an awaiting-draw label and opens the detail screen on
                        // tap; 1 and 2 only reveal btn1 or btn2, whose text is not set here.
                        when (item.element!!.weight) {
                            0 -> { // 待開獎
                                openDetail.element = true
                                btn0.text = "待開獎"
                                btn0.setVisibility(View.VISIBLE)
                            }
                            1 -> {
                                btn1.setVisibility(View.VISIBLE)
                            }
                            2 -> {
                                btn2.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }

                // level 2 overrides every case above: it shows only the to-be-claimed stop label
                // and makes a tap open the exchange dialog. For example, count 1, score 0 and
                // level 2 ends with openDetail false and showExchangeDialog true.
                if(item.element!!.level == 2) {
                    openDetail.element = false
                    showExchangeDialog.element = true
                    btn0.setVisibility(View.GONE)
                    btn1.setVisibility(View.GONE)
                    btn2.setVisibility(View.GONE)
                    stop.setVisibility(View.GONE)
                    take.setVisibility(View.GONE)
                    lose.setVisibility(View.GONE)
                    stop.setVisibility(View.VISIBLE)
                    stop.text = "待領取"
                }

                var title1: TextView = topicH.titleText
                title1.text = item.element!!.imageUrl
                var studio_name: TextView = topicH.studioNameText
                studio_name.text = item.element!!.note

                // The picture is a square about 18.9% of the screen width: 1080 × 0.18888889
                // truncates to 204 px per side, and that size is used for the view and for Glide's
                // override.
                var pic_width = (screenWidth * 0.18888889f).toInt()
                var pic_height = (screenWidth * 0.18888889f).toInt()
                var resize = LinearLayout.LayoutParams(pic_width, pic_height)
                var imageview = topicH.picView
                imageview.setLayoutParams(resize)
                // The image is centre-cropped and then given corners rounded by 5 dp converted to
                // pixels, with the loading drawable shown until it arrives.
                Glide.with(act.applicationContext)
                        .load(item.element!!.description)
                        .bitmapTransform(CenterCrop(act), RoundedCornersTransform(act,DensityTools.helper.dpToPx(5f).toInt(),0,0))
                        .placeholder(R.drawable.loading) //loading photo
                        .override(pic_width, pic_height)
                        .into(imageview)

                var main_layout = topicH.mainLayout
                main_layout.setBackgroundResource(R.drawable.selector_point_change_status_black)

                var main_layout2 = topicH.rootView
                // Each bind sets a new listener holding this bind's boxes, so a reused view always
                // acts on the row that was last bound to it.
                var listener = StatusItemClickListener(openDetail, item, showExchangeDialog, this, position)
                main_layout2.setOnClickListener(listener)
            }
        }
    }

    /**
     * Replaces items with a new list made of one header, then only the entries whose kind equals
     * the item type, then one footer. For example, [A, footer X, B] becomes [header, A, B,
     * footer].
     */
    fun loadItems(list: ArrayList<Slot2>){

        var newList = ArrayList<Slot2>()

        var header = ItemTaskPointChange()
        header.limit = ViewTypes.UserSession.headerType()
        newList.add(header)
        for (item in list) {
            if(item.kind == ViewTypes.UserSession.itemType()) {
                newList.add(item)
            }
        }

        var footer = ItemTaskPointChange()
        footer.limit = ViewTypes.UserSession.footerType()
        newList.add(footer)

        this.items = newList
    }


    /**
     * Treats the last entry as the footer: it removes it, appends the item, then appends a new
     * footer. For example, [header, A, footer] becomes [header, A, B, footer], and an empty list
     * becomes [B, footer].
     */
    fun addItem(item: Slot2) {
        if(itemCount-1>=0) {
            items.removeAt(itemCount-1)
        }
        items.add(item)

        var footer = ItemTaskPointChange()
        footer.limit = ViewTypes.UserSession.footerType()
        items.add(footer)
    }
}

typealias AdapterTaskPointChangeStatus1List = TaskPointChangeAdapter
