/*
 * Shows one studio's location on a map. onCreate reads the studio name and address from the
 * launching intent, puts the name in the header and asks the map fragment for its map. onMapReady
 * then geocodes the address, drops a titled marker and centers the camera on it. refreshView wires
 * the header buttons: one closes the screen, the other hands the address and name to the Google
 * Maps app. The address must be read before the map is requested, because onMapReady geocodes it.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.graphics.Color
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioMapPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.EventTracker

class ViewStudioMapActivity : ActivityAppCompat(), OnMapReadyCallback, ViewFooterCallback {
    private lateinit var map: GoogleMap
    private var latitude = 0.0
    private var longitude = 0.0
    private var layoutId = R.layout.act_studio_map
    lateinit var presenter: MainTabPresenter
    var studioName = ""
        private set
    var address = ""
        private set
    private val backClickListener = View.OnClickListener {
        finish()
        EventTracker.track(UserSession.backEvent())
    }
    private val mapClickListener = View.OnClickListener {
        // The query joins address and name with a plus sign. For example, address "Main St 1" and
        // name "Studio A" give "geo:0,0?q=Main St 1+Studio A". Because the coordinates are 0,0,
        // the place comes from the query text.
        val gmmIntentUri = Uri.parse("geo:0,0?q=$address+$studioName")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Only the Google Maps app may handle the intent. If it is not installed, resolveActivity
        // returns null and nothing opens, but the event below is still tracked.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
        EventTracker.track(UserSession.openMapEvent())
    }

    /**
     * This runs after the property initializers above it, so layoutId is already set when
     * applyLayout uses it.
     */
    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StudioMapPresenter(this)
        presenter.readArguments(intent.extras)

        // Transparent status bar with dark icons
        ActivityGate.runOnApi21OrElse({
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            findViewById<LinearLayout>(ViewIds.ll_main).fitsSystemWindows = true
        })
        // The !! throws if the intent lacks either extra, so callers must always pass "address"
        // and "name".
        address = intent.extras?.getString("address")!!
        studioName = intent.extras?.getString("name")!!
        findViewById<View>(ViewIds.il_head_main).apply {
            findViewById<TextView>(ViewIds.tv_head_title).text = studioName
        }
        // The cast fails unless the applied layout contains a SupportMapFragment with this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fm_google_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap!!
        try {
            val geoCoder = Geocoder(ActivityAppCompat.currentActivity())
            // At most one match is asked for. An empty result makes the [0] below throw, and the
            // catch then leaves the map with no marker and its default camera.
            val latLngPoint = geoCoder.getFromLocationName(address, 1)

            latitude = latLngPoint[0].latitude
            longitude = latLngPoint[0].longitude
            val position = LatLng(latLngPoint[0].latitude, latLngPoint[0].longitude)
            map.apply {
                uiSettings.setZoomControlsEnabled(true)
                uiSettings.setCompassEnabled(true)
                addMarker(MarkerOptions().position(position).title(studioName))
                // Zoom 16 frames the area at street level.
                moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f))
                setOnMapClickListener { latlngPoint ->
                }
            }
        } catch (exp: Exception) {
            DebugLog.logDebug("$exp")
        }
    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is applied again on every resume, before the presenter starts.
        applyLayout()
        presenter.onStart()
        super.onResume()
    }

    override fun refreshView() {
        findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_studio_map_prev).setOnClickListener(backClickListener)
        findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_open_link_main).setOnClickListener(mapClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            EventTracker.track(UserSession.backEvent())
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
