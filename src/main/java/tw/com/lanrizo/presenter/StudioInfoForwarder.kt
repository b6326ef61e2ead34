/*
 * Passes each StudioInfo it receives straight on to the wrapped callback.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.StudioInfo

class StudioInfoForwarder(private val callback: (StudioInfo) -> Unit) : (StudioInfo) -> Unit {
    override fun invoke(value: StudioInfo) = callback(value)
}
