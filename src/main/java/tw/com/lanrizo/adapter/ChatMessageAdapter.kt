package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.ActiveBottomTipsViewHolder
import tw.com.lanrizo.holder.AskMultipleViewHolder
import tw.com.lanrizo.holder.HiddenVipMsgViewHolder
import tw.com.lanrizo.holder.LeftContactViewHolder
import tw.com.lanrizo.holder.LeftDescri10ViewHolder
import tw.com.lanrizo.holder.LeftDescri11ViewHolder
import tw.com.lanrizo.holder.LeftDescri12ViewHolder
import tw.com.lanrizo.holder.LeftDescri13ViewHolder
import tw.com.lanrizo.holder.LeftDescri14ViewHolder
import tw.com.lanrizo.holder.LeftDescri15ViewHolder
import tw.com.lanrizo.holder.LeftDescri16ViewHolder
import tw.com.lanrizo.holder.LeftDescri17ViewHolder
import tw.com.lanrizo.holder.LeftDescri1ViewHolder
import tw.com.lanrizo.holder.LeftDescri2ViewHolder
import tw.com.lanrizo.holder.LeftDescri3ViewHolder
import tw.com.lanrizo.holder.LeftDescri4ViewHolder
import tw.com.lanrizo.holder.LeftDescri5ViewHolder
import tw.com.lanrizo.holder.LeftMsgPicTwoViewHolder
import tw.com.lanrizo.holder.LeftMsgPicViewHolder
import tw.com.lanrizo.holder.LeftPicPriceViewHolder
import tw.com.lanrizo.holder.MsgV2FooterViewHolder
import tw.com.lanrizo.holder.MsgV2HeaderViewHolder
import tw.com.lanrizo.holder.PrivacyPromptViewHolder
import tw.com.lanrizo.holder.ReservationPromptViewHolder
import tw.com.lanrizo.holder.RightDescri13Holder
import tw.com.lanrizo.holder.RightDescri14Holder
import tw.com.lanrizo.holder.RightDescri15Holder
import tw.com.lanrizo.holder.RightDescri16Holder
import tw.com.lanrizo.holder.RightDescri17Holder
import tw.com.lanrizo.holder.RightDescri1Holder
import tw.com.lanrizo.holder.RightDescri2Holder
import tw.com.lanrizo.holder.RightDescri3Holder
import tw.com.lanrizo.holder.RightDescri5Holder
import tw.com.lanrizo.holder.RightDescri7Holder
import tw.com.lanrizo.holder.RightDescri8ViewHolder
import tw.com.lanrizo.holder.RightDescri9ViewHolder
import tw.com.lanrizo.holder.RightMsgPicDescriViewHolder
import tw.com.lanrizo.holder.RightMsgPicTipsViewHolder
import tw.com.lanrizo.holder.SimpleMsgViewHolder
import tw.com.lanrizo.holder.TopHotTitleViewHolder
import tw.com.lanrizo.model.Record2 as BaseItem
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2

/**
 * Adapter for chat message rows. Each row's layout comes from the kind of its ItemMsgDetailV2, and
 * that includes the header, top hot title and footer rows, which sit in items like any message.
 */
class ChatMessageAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerCount = 0
    private var footerCount = 0

    var loading = false
    var hasMore = false
    var showTitle = false

    var showAll = false

    var title = ""
    var headerText = ""

    private var viewCache = HashMap<String, View>()
    private var itemViews = HashMap<String, View>()

    private var savedState = Bundle()
    private var extras = Bundle()
    private var label = "作品"

    lateinit var activity: AppCompatActivity
    /**
     * Assigned in init, so it is always initialized once construction finishes. Code that changes
     * this list directly must notify the adapter afterwards, because getItemCount and
     * getItemViewType read it live.
     */
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    lateinit var items: ArrayList<BaseItem>
    fun getItems() = items

    init {
        this.activity = act

        this.items = ArrayList()
    }

    /**
     * Header and footer rows are already counted here because they are entries of items with their
     * own kind. headerCount and footerCount are not added on top.
     */
    override fun getItemCount() = items.size

    /**
     * Every entry must be an ItemMsgDetailV2, since any other BaseItem makes this cast throw
     * ClassCastException. The kind returned here is the viewType passed to onCreateViewHolder, so
     * it must equal one of the ViewTypes.UserSession values to get a dedicated layout.
     */
    override fun getItemViewType(pos: Int) = (items[pos] as ItemMsgDetailV2).kind

    var pageIndex = 0

    private var pageSize = 0
    private var columnCount = 0
    private var retryCount = 0
    private var maxCount = 0
    private var offset = 0
    private var selectedIndex = 0
    private var loadedCount = 0
    private var lastPosition = 0
    private var selectedPosition = 0
    private var dataVersion = 0

    private var createCount = 0

    private var bindCount = 0

    /**
     * Maps each view type to its layout and holder. Branches are tested top to bottom and the
     * first equal value wins, so if two ViewTypes functions ever return the same number, only the
     * earlier branch is reached. Left and right variants are not paired one to one: some numbers
     * have only a left branch, and several holders are named after their content rather than their
     * number.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Counts inflations only, not binds. Holders that RecyclerView recycles and reuses for the
        // same view type do not pass through here again.
        createCount++

        if (viewType == ViewTypes.UserSession.headerViewType()) {

            // attachToRoot is false because RecyclerView adds the view to the list itself. Passing
            // parent still lets the root LayoutParams of the layout be resolved against it. If the
            // view were attached here, RecyclerView would fail when adding a view that already has
            // a parent.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_header, parent, false)

            return MsgV2HeaderViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.topHotTitleViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_top_hot_title, parent, false)

            return TopHotTitleViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.footerViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_footer, parent, false)

            return MsgV2FooterViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.askMultipleViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_ask_multiple, parent, false)

            return AskMultipleViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.msgViewType()) {

            // This branch inflates the same layout and holder as the fallback at the end, so
            // moving or removing it does not change how this kind renders.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2, parent, false)

            return SimpleMsgViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescriHideViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_hide, parent, false)

            return HiddenVipMsgViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri1ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_1, parent, false)

            return LeftDescri1ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri1ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_1, parent, false)

            return RightDescri1Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri2ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_2, parent, false)

            return LeftDescri2ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri2ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_2, parent, false)

            return RightDescri2Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri3ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_3, parent, false)

            return LeftDescri3ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri3ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_3, parent, false)

            return RightDescri3Holder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescri4ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_4, parent, false)

            return LeftDescri4ViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.leftDescri5ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_5, parent, false)

            return LeftDescri5ViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.rightDescri5ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_5, parent, false)

            return RightDescri5Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri6ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_6, parent, false)

            return LeftContactViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri7ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_7, parent, false)

            return LeftPicPriceViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri7ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_7, parent, false)

            return RightDescri7Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri8ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_8, parent, false)

            return LeftMsgPicViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri8ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_8, parent, false)

            return RightDescri8ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.leftDescri9ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_9, parent, false)

            return LeftMsgPicTwoViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri9ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_9, parent, false)

            return RightDescri9ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri10ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_10, parent, false)

            return LeftDescri10ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri10ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_10, parent, false)

            return RightMsgPicTipsViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri11ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_11, parent, false)

            return LeftDescri11ViewHolder(itemView)

        }else if (viewType == ViewTypes.UserSession.rightDescri11ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_11, parent, false)

            return RightMsgPicDescriViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri12ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_12, parent, false)

            return LeftDescri12ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri13ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_13, parent, false)

            return LeftDescri13ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri13ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_13, parent, false)

            return RightDescri13Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri14ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_14, parent, false)

            return LeftDescri14ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri14ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_14, parent, false)

            return RightDescri14Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri15ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_15, parent, false)

            return LeftDescri15ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri15ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_15, parent, false)

            return RightDescri15Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri16ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_16, parent, false)

            return LeftDescri16ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri16ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_16, parent, false)

            return RightDescri16Holder(itemView)

        } else if (viewType == ViewTypes.UserSession.leftDescri17ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_left_descri_17, parent, false)

            return LeftDescri17ViewHolder(itemView)

        } else if (viewType == ViewTypes.UserSession.rightDescri17ViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_right_descri_17, parent, false)

            return RightDescri17Holder(itemView)

        }else if (viewType == ViewTypes.UserSession.privacyPromptViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_privacy_prompt, parent, false)

            return PrivacyPromptViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.activeBottomTipsViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_active_bottom_tips, parent, false)

            return ActiveBottomTipsViewHolder(itemView)
        }else if (viewType == ViewTypes.UserSession.reservationPromptViewType()) {

            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2_reservation_prompt, parent, false)

            return ReservationPromptViewHolder(itemView)
        }

        // Any kind not matched above, including a number that has only a left branch when used for
        // the right side, falls back to the plain message row. An unrecognized kind therefore
        // renders as a simple message instead of throwing.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_v2, parent, false)

        return SimpleMsgViewHolder(itemView)
    }

}
