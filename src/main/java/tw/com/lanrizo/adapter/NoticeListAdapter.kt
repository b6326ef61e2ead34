/*
 * Shows system notices in a ListView, reusing each row's SystemNoticeHolder through the view tag.
 * Items are appended with addItem and drawn by getView, which styles each row by its read status
 * and attaches a click handler. Clicking an unread notice marks it read in place and opens it in
 * ViewUrlOpenActivity. Clicking a read one goes through ApiTools.openLink instead.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.app.AppCompatActivity

import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.SystemNoticeHolder
import tw.com.lanrizo.model.ItemMyselfSystemNoticeList
import tw.com.lanrizo.model.NoticeItemBase
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

//自己的系統通知列表
class NoticeListAdapter(act: AppCompatActivity) : BaseAdapter(){
    var activity=act
    var items= ArrayList<NoticeItemBase>()

    fun addItem(item: NoticeItemBase){
        items.add(item)
    }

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
     * Overwritten on every getView call, so it only holds the holder of the row bound last.
     */
    lateinit var holder: HolderBase
    override fun getView(position: Int, convertView: View?, group: ViewGroup?): View {
        val view: View
        if(convertView==null){
            view= LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_myself_system_notice_list,group,false)
            holder=SystemNoticeHolder(view)
            view.setTag(holder)
        }else{
            view=convertView
            // Recycled views carry the holder set when they were inflated, so the layout is
            // inflated only for new rows.
            holder= view.tag as SystemNoticeHolder
        }
        val noticeHolder=holder as SystemNoticeHolder
        // Every item must be an ItemMyselfSystemNoticeList; any other NoticeItemBase subtype added
        // through addItem throws ClassCastException here.
        val item=items[position] as ItemMyselfSystemNoticeList
        noticeHolder.title.setText(item.title)
        noticeHolder.time.setText(item.time)
        
        //已讀1，未讀2
        if (item.status==1){
            // The single-argument setTextAppearance exists from API 23 (M); older devices need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                noticeHolder.title.setTextAppearance(R.style.H5_secondary_bold)
            }else{
                noticeHolder.title.setTextAppearance(activity, R.style.H5_secondary_bold)
            }


            view.setBackgroundResource(R.drawable.selector_listview_item2)
            noticeHolder.newIcon.setImageResource(R.drawable.icon_news_1)
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                noticeHolder.title.setTextAppearance(R.style.H5_default_bold)
            }else{
                noticeHolder.title.setTextAppearance(activity, R.style.H5_default_bold)
            }
            view.setBackgroundResource(R.color.is_read_bt_color)
            noticeHolder.newIcon.setImageResource(R.drawable.icon_news)
        }
        
        // The item is looked up again by position at click time, so the handler acts on whatever
        // sits at that index when the row is tapped.
        view.setOnClickListener {
            val clickedItem= items[position] as ItemMyselfSystemNoticeList
            val link=clickedItem.link
            val title=clickedItem.title
            val targetId=clickedItem.targetId
            // Status is set to 1 before navigating; the row's read styling only appears when
            // getView binds it again.
            if (clickedItem.status==2){
                clickedItem.status=1

                val i=Intent(ApiTools.activity.applicationContext,ViewUrlOpenActivity::class.java)
                val b=Bundle()
                b.putString("link",link)
                b.putString("title",title)
                b.putString("target_id",targetId)
                b.putString("type","notice_link")
                i.putExtras(b)
                ApiTools.activity.startActivity(i)
                EventTracker.track(Routes.userId)
            }else {
                ApiTools.openLink(link,title,true)
            }
        }
        return view
    }

}
