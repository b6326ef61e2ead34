package tw.com.lanrizo.view

import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.util.ToastTools

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    private var currentTab: String? = "首頁"
    /**
     * 0: 表示未設定的狀態
     * 1: 表示 ic_nav_icon1 的 icon
     * 2: 表示 ic_nav_icon1_2 的 icon
     */
    private var currentTab2: Int = 0

    var navLabel :String?=""
        private set

    private var homeFlowAction: (() -> Unit)? = null
    private var loginFlowAction: (() -> Unit)? = null


    var onTabThreeSelected: (() -> Unit)? = null
        private set


    private var checkInPointsAction: (() -> Unit)? = null


    private var onFifthTabClick: (() -> Unit)? = null


    fun updateNavState(check_current: Int = 0) {
        // With 0 the state toggles: 1 (list icon) switches to map and 2 switches to list. Passing
        // 1 or 2 forces that mode. If nothing has been set yet (0), no branch runs.
        val isMap = check_current == 2 || (currentTab2 == 1 && check_current == 0)
        val isList = check_current == 1 || (currentTab2 == 2 && check_current == 0)

        when {
            isList -> {
                getViewById(R.id.il_nav_main_0)
                    .findViewById<LinearLayout>(R.id.ll_nav_1)
                    .findViewById<ImageView>(R.id.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1)
                currentTab2 = 1
                getViewById(R.id.il_nav_main_0)
                    .findViewById<TextView>(R.id.tv_nav_1)
                    .text = getString(R.string.nav_icon_title1)
                // Scrolling happens only on a toggle. The cast requires the home fragment to be
                // ViewBusinessHomeListFragment, or it throws.
                if (check_current == 0) {
                    (getHomeFragment() as ViewBusinessHomeListFragment).scrollToDefault()
                }
            }
            isMap -> {
                getViewById(R.id.il_nav_main_0)
                    .findViewById<LinearLayout>(R.id.ll_nav_1)
                    .findViewById<ImageView>(R.id.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1_2)
                getViewById(R.id.il_nav_main_0)
                    .findViewById<TextView>(R.id.tv_nav_1)
                    .text = getString(R.string.nav_icon_title1_2)
                currentTab2 = 2
                if (check_current == 0) {
                    (getHomeFragment() as ViewBusinessHomeListFragment).scrollToTop()
                }
            }
        }
    }

    /**
     * 再點一下履行退出程式服務
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any one of the three flags exits at once. Otherwise the first back press only arms
            // the flag.
            if (ActivityAppCompat.isBackPressedOnce() || ActivityAppCompat.isExitPending() || ActivityAppCompat.isExitForced()) {
                ActivityAppCompat.setSessionActive(false)
                finish()
            } else {
                ToastTools.helper.showToast("再點一次，退出程序")
                ActivityAppCompat.setBackPressedOnce(true)
            }
            // Back is always consumed, so the default handling never closes the activity.
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 權限請求結果回調
     * 在 act_myself_fragment 頁面取得權限後，開啟圖片選取。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if ( ActivityAppCompat.currentLayoutId() == R.layout.act_myself_fragment) {
            // The grant array can be empty when the request is cancelled, so it is checked before
            // indexing. Only the first permission decides.
            if (requestCode == RequestCodes.imagePickerRequestCode() && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (getMyselfFragment() as ViewMyselfFragment).openImagePicker()
            }
        }
    }

    /** 隱藏底部導覽列 */
    fun hideNavBar() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        getViewById(R.id.il_nav_main_0).visibility = View.GONE
    }

    /** 顯示底部導覽列 */
    fun showNavBar() {
        getViewById(R.id.il_nav_main_0).visibility = View.VISIBLE
    }

    fun getOnTabOneSelected(): (() -> Unit)? = homeFlowAction

    fun getOnTabTwoSelected(): (() -> Unit)? = loginFlowAction

    fun getOnCheckInSelected(): (() -> Unit)? = checkInPointsAction

    fun getOnFifthTabClick(): (() -> Unit)? = onFifthTabClick
}
