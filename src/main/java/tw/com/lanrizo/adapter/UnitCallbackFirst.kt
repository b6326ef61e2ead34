package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Lambda

/**
 * Any callback handed to this object is dropped, so code passing it runs nothing.
 */
object UnitCallbackFirst : Lambda<Unit>(1), (()->Unit)->Unit {
    override fun invoke(f_callback: ()->Unit) {
        // The callback is accepted but never invoked.
    }
}
