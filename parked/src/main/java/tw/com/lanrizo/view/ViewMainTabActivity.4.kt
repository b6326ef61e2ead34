package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.PreferenceStore

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    lateinit var presenter: MainTabPresenter
    private var currentTag: String? = null
    private var homeImageUrl: String? = null
    private var currentTab2: Int = 0

    /**
     * Resets every tab in the active bar to its default icon and colour, then highlights the tab
     * matching tabId. An id with no matching branch leaves every tab unselected. The bar is chosen
     * by the stored "login_data" role.
     */
    fun updateNavTabs(tabId: Int) {
        // Role "2" has its own navigation bar
        if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
            // Shows the custom LinearLayout bar and hides the BottomNavigationView in the same
            // include. isNavHidden goes back to false because a bar is visible again.
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<LinearLayout>(ViewIds.ll_nav_new_role2).visibility = View.VISIBLE
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<BottomNavigationView>(ViewIds.navigation_role2).visibility = View.GONE
            ActivityAppCompat.isNavHidden = false

            findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_1)
                    .setImageResource(R.drawable.ic_nav_icon4_def)
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_1)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_2)
                    .setImageResource(R.drawable.ic_nav_icon_role2_2_def)
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_2)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_3)
                    .setImageResource(R.drawable.ic_nav_icon_role2_3_def)
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_3)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_4)
                    .setImageResource(R.drawable.ic_nav_icon5_def)
            findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_4)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            // Only the role2 menu ids match here. Any other id leaves all four tabs at their
            // defaults.
            when (tabId) {
                R.id.navigation_me_role2 -> {
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_4).setImageResource(R.drawable.ic_nav_icon5)
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_4)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_offer_info_role2 -> {
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_3).setImageResource(R.drawable.ic_nav_icon_role2_3)
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_3)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_me_studio_role2 -> {
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_2).setImageResource(R.drawable.ic_nav_icon_role2_2)
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_2)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_msg_role2 -> {
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_1).setImageResource(R.drawable.ic_nav_icon4)
                    findCachedViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_1)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
            }
        } else {
            // Every role other than "2", including an absent one, uses this bar.
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<LinearLayout>(ViewIds.ll_nav_new).visibility = View.VISIBLE
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<BottomNavigationView>(ViewIds.navigation).visibility = View.GONE
            ActivityAppCompat.isNavHidden = false

            findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1_def)
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1).text = getString(R.string.nav_icon_title1)
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            // A null currentTag is not equal to "", so null also takes the remote-image path. Only
            // an exact empty string uses the bundled default icon.
            if (currentTag != "") {
                // post queues the load on the view's message queue, so it runs after this method
                // returns rather than inline.
                findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home).post {
                    // Icon size: 21/360 of the screen width
                    val iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 21.toFloat() / 360).toInt()
                    // The application context ties the request to the app lifecycle, so it is not
                    // paused or cleared when this activity stops.
                    Glide.with(context.applicationContext)
                            .load(getDefaultPicLink())
                            .asBitmap()
                            .a(R.drawable.loading_pic)
                            .override(iconSize, iconSize)
                            .a()
                            .into(findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home))
                }
            } else {
                findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home)
                        .setImageResource(R.drawable.ic_nav_icon_bt2004_home_def)
            }
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_bt2004_home)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_raiders)
                    .setImageResource(R.drawable.ic_nav_icon_raiders_def)
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_raiders)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_4).setImageResource(R.drawable.ic_nav_icon4_def)
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_4)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_5).setImageResource(R.drawable.ic_nav_icon5_def)
            findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_5)
                    .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_def))

            // This is read before the when so the posted selected-icon load can capture it. For
            // example, a stored width of 1080 gives 1080 * 21 / 360 = 63 px. toInt throws
            // NumberFormatException if the stored value is not integer text.
            var iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 21.toFloat() / 360).toInt()

            when (tabId) {
                R.id.navigation_bt2004_home -> {
                    // As with currentTag, a null homeImageUrl counts as set and loads the remote
                    // selected image.
                    if (homeImageUrl != "") {
                        // Both this load and the default load are posted to the same view, so they
                        // run in queue order. The selected load starts last and replaces the
                        // default one in that ImageView.
                        findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home).post {
                            Glide.with(context.applicationContext)
                                    .load(getSelectedPicLink())
                                    .asBitmap()
                                    .a(R.drawable.loading_pic)
                                    .override(iconSize, iconSize)
                                    .a()
                                    .into(findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home))
                        }
                    } else {
                        findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home)
                                .setImageResource(R.drawable.ic_nav_icon_bt2004_home)
                    }
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_bt2004_home)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                // This tab swaps no icon and only recolours its title, which was reset above.
                R.id.navigation_business_home -> {
                    // currentTab2 becomes 1 only when the current layout is not the business list.
                    // updateNavBadge runs in either case.
                    if (ActivityAppCompat.layoutRes != R.layout.act_business_home_list_fragment) {
                        currentTab2 = 1
                    }
                    updateNavBadge()
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))

                }
                R.id.navigation_raiders -> {
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_raiders)
                            .setImageResource(R.drawable.ic_nav_icon_raiders)
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_raiders)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_msg -> {
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_4).setImageResource(R.drawable.ic_nav_icon4)
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_4)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_me -> {
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_5).setImageResource(R.drawable.ic_nav_icon5)
                    findCachedViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_5)
                            .setTextColor(ContextCompat.getColor(context.applicationContext, R.color.abn_text_selected))
                }
            }
        }
    }

}
