package tw.com.lanrizo.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {


    private var layoutId = R.layout.act_main_tab
    override lateinit var presenter : MainTabPresenter

    var isLoaded = false
    private var needRefresh = false

    /**
     * Runs during construction, before onCreate. layoutId must stay declared above this block, or
     * it would still be unset when setMainView reads it.
     */
    init {
        setMainView()
    }

    var tabName = ""
        private set
    var currentTag = ""
        private set
    var homeImageUrl = ""
        private set
    private var tabIndex = 1
    private var bookRecord = BookRecord()
    private var taskTag = "task_check"
    private var pendingAction: () -> Unit = {}
    private var backAction: () -> Unit = {}
    private var taskAction: () -> Unit = {}
    private var refreshAction: () -> Unit = {}
    private var closeAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.logDebug("onCreate::$this")
        super.onCreate(savedInstanceState)

        var intent= getIntent()
        if(intent.getExtras() != null){
            if(getIntent().getExtras()!!.containsKey("push_data")){
                // A "push_data" key whose value is not a Bundle makes getBundle return null, and
                // the !! then throws.
                var bundle = getIntent().getExtras()!!.getBundle("push_data")!!
                handlePushData(bundle)
            }
        }

        // Keep the fragment container above the bottom navigation bar once it has been laid out
        getViewById(ResourceIds.ViewIds.il_nav_main_0).post(object : Runnable{
            override fun run() {
                // A posted runnable runs after layout, so the height is measured by then. A zero
                // height leaves the margin unchanged, and nothing retries.
                if (getViewById(ResourceIds.ViewIds.il_nav_main_0).height > 0){
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // The container overlaps the bar by 8dp. For example, a 168px bar at density 3
                    // gives 168 - 24 = 144px.
                    params.bottomMargin =   (getViewById(ResourceIds.ViewIds.il_nav_main_0).height ) - DensityTools.helper.dpToPx(8f).toInt()
                    (  getViewById(ResourceIds.ViewIds.simple_fragment) as LinearLayout).setLayoutParams(params)

                }
            }
        })

        // Sets the same container's params, so whichever runnable runs last decides the margin.
        getViewById(ResourceIds.ViewIds.il_nav_main_2).post(object : Runnable{
            override fun run() {
                if (getViewById(ResourceIds.ViewIds.il_nav_main_2).height > 0){
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    params.bottomMargin =   (getViewById(ResourceIds.ViewIds.il_nav_main_2).height ) - DensityTools.helper.dpToPx(8f).toInt()
                    (  getViewById(ResourceIds.ViewIds.simple_fragment) as LinearLayout).setLayoutParams(params)

                }
            }
        })




        var jsonSetting = PreferenceStore.loadSetting("setting","inc")
        // optString returns "" for a missing key and can return "null" for a JSON null, so both
        // mean there is no tab info.
        if (JSONObject(jsonSetting).optString("tab_info")!= "" && JSONObject(jsonSetting).optString("tab_info")!= "null"){
            var tabInfo = JSONObject(JSONObject(jsonSetting).optString("tab_info"))
            var role1 = JSONObject(tabInfo.optString("role_1"))

            var tabEnd = JSONObject(role1.optString("2"))
            currentTag = tabEnd.optString("pic_link_default")

            homeImageUrl = tabEnd.optString("pic_link_selected")


        }




        setSnackbar_view(getViewById(ResourceIds.ViewIds.container_push_show))
        // Must be assigned before handleExtras, and onDestroy also reads this lateinit property.
        this.presenter = HomeListPresenter(this)
        presenter.handleExtras(getIntent().getExtras())
    }



    override fun setMainView() {
        DebugLog.logDebug("setMainView::$this")
        setContentLayout(this, layoutId)
    }

    override fun onDestroy() {
        DebugLog.logDebug("onDestroy::$this")
        presenter.detach()
        super.onDestroy()
    }

}
