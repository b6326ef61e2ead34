/*
 * Route with a float distance; points is a val, so the Waypoint list itself is never replaced,
 * only changed in place.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class Route : Record2 {

    var distance = 0f
    val points = ArrayList<Waypoint>()

}
