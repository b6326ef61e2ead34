package tw.com.lanrizo.view

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

object ConsumeMarkerClickListener : GoogleMap.OnMarkerClickListener {
    /**
     * Every marker gets the same result, null included, and marker is never read.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning true consumes the marker click
        return true
    }
}
