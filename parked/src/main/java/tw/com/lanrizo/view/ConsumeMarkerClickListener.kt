package tw.com.lanrizo.view

import com.google.android.gms.maps.c.b_2
import com.google.android.gms.maps.model.c

object ConsumeMarkerClickListener : b_2 {
    /**
     * Every marker gets the same result, null included, and marker is never read.
     */
    override fun a(marker: c?): Boolean {
        // Returning true consumes the marker click
        return true
    }
}
