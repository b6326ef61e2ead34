package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.TargetChatViewHolder
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ItemMsgList
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * Items are stored as Record2, but getView casts each one to ItemMsgList, so only ItemMsgList rows
 * may be added.
 */
class MsgListAdapter(act: AppCompatActivity) : BaseAdapter() {

    lateinit var act: AppCompatActivity
    lateinit var items: ArrayList<Record2>
    /**
     * Overwritten on every getView call, so it holds the holder of the last bound row.
     */
    lateinit var holder: HolderBase

    /**
     * Set to the id of the last clicked row.
     */
    var filter: String = ""

    // 回 MainTab
    var returnToMainTab: Boolean = false

    /**
     * Always empty. It is passed only on the return-to-main-tab path.
     */
    val sourceTag: String = ""

    init {
        this.act = act
        items = ArrayList()
    }
//
// # Public Methods
//

    fun addItem(item: Record2) {
        items.add(item)
    }

//
// # Overrides
//

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rows are recycled; the holder is kept in the view tag so reused rows skip inflation.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        val targetName: String
        val businessType: String
        val businessTypeByMarry: String
        val unreadCount: String
        val lastDescriTime: String
        val lastDescri: String
        val onlineIcon: String
        val deviceWidth: Int
        val convertView: View

        // 頭像邊長（依螢幕寬度）
        deviceWidth = (PreferenceStore.loadSetting("setting", "widthPixels")!!.toInt() * 0.13888889f).toInt()

        if (view == null) {
            convertView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_msg_list, viewGroup, false)
            holder = TargetChatViewHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = view
            holder = convertView.tag as TargetChatViewHolder
        }

        // 設置值
        val viewHolder = holder as TargetChatViewHolder

        val info = items[i] as ItemMsgList
        val kind = info.kind
        targetName = info.name
        viewHolder.targetName.text = targetName
        // Re-parsed on every bind. business_type and its abbr must be JSON-object strings, because
        // an empty value makes the JSONObject constructor throw.
        val inc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val businessTypeJson = JSONObject(inc.optString("business_type"))
        val businessTypeAbbr = JSONObject(businessTypeJson.optString("abbr"))
        // An unknown key yields "", which leaves the label INVISIBLE.
        businessType = businessTypeAbbr.optString(info.businessTypeKey)
        viewHolder.businessType.text = businessType


        viewHolder.businessType.visibility = View.INVISIBLE
        if(!viewHolder.businessType.text.equals("")) {
            viewHolder.businessType.visibility = View.VISIBLE
        }
        viewHolder.businessTypeByMarry.visibility = View.GONE

        // Any status other than "1" or "2" overrides the label above and shows the marry label
        // instead.
        if (info.status != "1" && info.status != "2") {
            viewHolder.businessType.visibility = View.GONE
            viewHolder.businessTypeByMarry.visibility = View.VISIBLE
        }


        //大頭照
        val coverPic = viewHolder.coverPic
        // Both cover views are made square with the computed side.
        val lp = FrameLayout.LayoutParams(deviceWidth, deviceWidth)
        coverPic.layoutParams = lp
        val coverPic2 = viewHolder.coverPic2
        val lp2 = FrameLayout.LayoutParams(deviceWidth, deviceWidth)
        coverPic2.layoutParams = lp2

        // 大頭照下載&顯示
        val coverUrl = info.coverUrl
        val context = act.applicationContext
        val coverImgListener = MsgImageLoadListener(viewHolder)
        // coverPic2 stays shown until the load succeeds; the listener then hides it.
        Glide
                .with(context)
                .load(coverUrl)
                .override(deviceWidth, deviceWidth)
                .dontAnimate()
                .listener(coverImgListener)
                .into(coverPic)

        // 在線狀態
        onlineIcon = info.online
        if (onlineIcon == "1") {
            viewHolder.onlineIcon.setImageResource(R.drawable.oval_online)
        } else {
            viewHolder.onlineIcon.setImageResource(R.drawable.oval_offline)
        }

        // 未讀數
        viewHolder.unreadIcon.visibility = View.INVISIBLE
        viewHolder.unreadCount.visibility = View.INVISIBLE

        // A zero or negative count hides the badge.
        if (info.unreadCount > 0) {
            viewHolder.unreadIcon.visibility = View.VISIBLE
            viewHolder.unreadCount.visibility = View.VISIBLE
        } else {
            viewHolder.unreadIcon.visibility = View.INVISIBLE
            viewHolder.unreadCount.visibility = View.INVISIBLE
        }
        // Only kind 2 shows the notice icon.
        if(kind==2)
        {
            viewHolder.noticeIcon.visibility=View.VISIBLE
        }else
        {
            viewHolder.noticeIcon.visibility=View.GONE
        }


        unreadCount = info.unreadCount.toString()
        viewHolder.unreadCount.text = unreadCount
        lastDescriTime = info.lastTime
        viewHolder.lastDescriTime.text = lastDescriTime
        // 最後聊天內容
        lastDescri = info.lastDescription
        viewHolder.lastDescri.text = lastDescri

        //設置背景
        convertView.setBackgroundResource(R.drawable.selector_listview_item)
        // The listener is recreated on each bind and captures position i.
        convertView.setOnClickListener {
            filter = (items[i] as ItemMsgList).id
            //區分回MAINTAB或是原本列表點擊進入
            if (returnToMainTab) {
                returnToMainTab = false
                (act as ViewMainTabActivity).setTabChecked(false) // 將MainActivity tab 狀態修正為未選
                // The third argument is true only when businessTypeKey equals "2020".
                Navigator.openMsgDetail((items[i] as ItemMsgList).id, (items[i] as ItemMsgList).name, (items[i] as ItemMsgList).businessTypeKey.equals("2020"), sourceTag)
            } else {

                Navigator.openMsgDetail((items[i] as ItemMsgList).id, (items[i] as ItemMsgList).name, (items[i] as ItemMsgList).businessTypeKey.equals("2020"))
            }

            //標題紅點O.O
            Handler().postDelayed({
                (items[i] as ItemMsgList).unreadCount=0
                notifyDataSetChanged()
            }, 600)

        }
        return convertView
    }

    //
    // # Load Image
    class MsgImageLoadListener(private val viewHolder: TargetChatViewHolder) :
            RequestListener<String, GlideDrawable> {

        /**
         * Returning false lets Glide run its default failure handling.
         */
        override fun onException(e: Exception?, url: String?,
                                 image: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        /**
         * Returning false lets Glide still put the drawable into coverPic.
         */
        override fun onResourceReady(drawable: GlideDrawable?,
                                     url: String?, image: Target<GlideDrawable>?,
                                     isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {

            val viewHolder = this.viewHolder
            viewHolder.coverPic2.visibility = View.GONE

            return false
        }
    }

}
