/*
 * Wraps a PostImage-list lambda in a class whose invoke forwards the list unchanged.
 */
package tw.com.lanrizo.presenter

import java.util.ArrayList
import tw.com.lanrizo.model.PostImage

class PostImagesCallback( private val callback: (ArrayList<PostImage>) -> Unit ):
    (ArrayList<PostImage>) -> (Unit) {
    override fun invoke(p1: ArrayList<PostImage>) = callback(p1)
}
