/*
 * Accepts a Bundle and ignores it, for callers that require a Bundle consumer.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle

object NoOpBundleConsumer : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {}
}
