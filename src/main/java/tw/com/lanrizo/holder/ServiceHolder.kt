/*
 * Looks up, once, the views of one service entry from the given view and keeps them in fields.
 * They fall into a base group for title, prices, cover and description, a countdown group and a
 * joint group. It is a plain HolderBase, not a RecyclerView.ViewHolder, so nothing here binds or
 * recycles it, and each instance stays tied to the view it was built with. Several lookups are
 * private, and mainLayout is the only one exposed again, read-only, through ll_main.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

class ServiceHolder(view: View) : HolderBase {
    /**
     * Private, and reached from outside only through the ll_main getter at the end, which returns
     * this same LinearLayout rather than looking it up again.
     */
    private val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val titleText: TextView = view.findViewById(ResourceIds.ViewIds.tv_service_title)
    val priceText: TextView = view.findViewById(ResourceIds.ViewIds.tv_service_price)
    val priceGoText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_service_price_go)

    private val serviceMainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_service_main)
    val coverPicContainer: FrameLayout = view.findViewById(ResourceIds.ViewIds.fl_service_cover_pic)
    val coverPic: ImageView = view.findViewById(ResourceIds.ViewIds.iv_service_cover_pic)
    private val descriptionLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_service_descri_main)
    val descriptionAllText: TextView = view.findViewById(ResourceIds.ViewIds.tv_service_descri_all)
    val moreLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_service_more)

    val coverPicBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_service_cover_pic_border)

    // 以下 timelimit
    val timelimitLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_timelimit_service_main)
    /**
     * The countdown splits into four number views, each with its own title view. Of those titles,
     * only the day title is public; the hour, minute and second titles are private.
     */
    val timelimitDayText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_day)
    val timelimitDayTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_day_title)
    val timelimitHourText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_hour)
    private val timelimitHourTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_hour_title)
    val timelimitMinuteText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_minute)
    private val timelimitMinuteTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_minute_title)
    val timelimitSecondText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_second)
    private val timelimitSecondTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_timelimit_service_main_second_title)

    val activeTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_active_title)

    // 以下 合購 參數
    val jointCoverPic = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_studio_service_joint_cover_pic)
    val jointBg = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_service_joint_bg)
    private val jointTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_joint_title)
    val jointInfoLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_service_joint_info_main)

    /**
     * Set in init below, after every lookup above has run, so the initialisers use the constructor
     * parameter view and must not read rootView.
     */
    lateinit var rootView: View

    init {
        rootView = view
    }

    // The layout ids, the names the adapters read these views under.
    val ll_main: LinearLayout get() = mainLayout
}
