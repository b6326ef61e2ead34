/*
 * Named point with float latitude and longitude and an address, all starting at zero or empty.
 */
package tw.com.lanrizo.model

class Waypoint : Record2 {

    var latitude = 0f
    var longitude = 0f
    var name = ""
    var address = ""

}
