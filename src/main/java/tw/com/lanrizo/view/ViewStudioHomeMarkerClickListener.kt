package tw.com.lanrizo.view

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Consumes every marker click, so the map skips its default marker handling.
 */
private object ViewStudioHomeMarkerClickListener : GoogleMap.OnMarkerClickListener {
    /**
     * Returning true also skips centering on the marker and opening its info window.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return true
    }
}
