/*
 * Hosts the main screen. onCreate builds a MainTabPresenterImpl and passes it the launch extras,
 * and setLayout registers act_main with ActivityAppCompat at construction and again on every
 * resume before the presenter resumes. refreshView labels every bottom-navigation item, attaches
 * navListener, and wires two buttons that each open ViewMsgDetailActivity with a fixed target_id
 * and name and then call EventTracker.track().
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MainTabPresenterImpl
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PhotoHelper

class ViewMainActivity : ActivityAppCompat(), ViewScrollCallback {

    var layoutId = R.layout.act_main

    init {
        setLayout()
    }

    lateinit var presenter: MainTabPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.presenter = MainTabPresenterImpl(this)

        this.presenter.handleExtras(intent.extras)

    }

    fun setLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        this.presenter.onDestroy()

        super.onDestroy()
    }

    override fun onResume() {
        setLayout()
        this.presenter.onResume()

        super.onResume()
    }

    /**
     * Passes target_id and name as extras to ViewMsgDetailActivity; tracking runs after
     * startActivity returns.
     */
    private val storeClickListener = View.OnClickListener {
        val intent = Intent(applicationContext, ViewMsgDetailActivity::class.java)

        val bundle = Bundle()
        bundle.putString("target_id", "MmZkdXBkVWV1UHE4TE1JK2RR")
        bundle.putString("name", "小明店家")
        intent.putExtras(bundle)

        startActivity(intent)

        EventTracker.track()
    }

    private val newcomerClickListener = View.OnClickListener {
        val intent = Intent(applicationContext, ViewMsgDetailActivity::class.java)

        val bundle = Bundle()
        bundle.putString("target_id", "aVBCaG9vSk91L3U4TE1JK2NR")
        bundle.putString("name", "小明新人")
        intent.putExtras(bundle)

        startActivity(intent)

        EventTracker.track()
    }

    /**
     * bitmap must be non-null, because the !! throws NullPointerException on null; the image is
     * rounded with radius 80f before it is shown.
     */
    fun showThumbnail(bitmap: Bitmap?) {


        findViewById<ImageView>(R.id.iv_test).setImageBitmap(PhotoHelper.roundBitmap(bitmap!!, 80f))

    }

    /**
     * The style is applied before the listener is attached, and both act on the same navigation
     * view.
     */
    override fun refreshView() {

        findViewById<BottomNavigationView>(R.id.navigation).applyNavStyle()

        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(navListener)
        findViewById<Button>(R.id.button4).setOnClickListener(storeClickListener)
        findViewById<Button>(R.id.button5).setOnClickListener(newcomerClickListener)
    }


    /**
     * Each selection is tracked first. Returning true for the three known items lets the bar show
     * them as selected, and any other id returns false, which leaves the selection unchanged.
     */
    private val navListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

        navigateTo(item.itemId)

        when (item.itemId) {

            R.id.navigation_business_home -> {
                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_msg -> {
                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_me -> {
                return@OnNavigationItemSelectedListener true
            }

        }

        return@OnNavigationItemSelectedListener false
    }

    // The bar shows every item's label.
    private fun BottomNavigationView.applyNavStyle() {
        labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }

    // A tap on the bar is an event of its item.
    private fun navigateTo(itemId: Int) = EventTracker.track(itemId)
}
