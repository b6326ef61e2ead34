package tw.com.lanrizo.adapter

import android.widget.TextView
import tw.com.lanrizo.holder.MoreInfoViewHolder

// The more-info row's views under their layout ids, the names the service and video list
// adapters read them under.
internal val MoreInfoViewHolder.tv_list_more_info_top_tips: TextView get() = topTips
internal val MoreInfoViewHolder.tv_list_more_info_descri: TextView get() = descri
internal val MoreInfoViewHolder.tv_list_more_info_btn_title: TextView get() = btnTitle
internal val MoreInfoViewHolder.list_more_info_loading: TextView get() = loading
