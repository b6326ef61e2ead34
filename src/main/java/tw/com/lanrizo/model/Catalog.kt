/*
 * Record2 holding a growable list of Line entries, starting empty and replaceable.
 */
package tw.com.lanrizo.model

class Catalog : Record2 {
    var lines = arrayListOf<Line>()
}
