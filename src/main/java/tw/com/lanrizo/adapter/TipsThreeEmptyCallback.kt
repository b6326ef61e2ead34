package tw.com.lanrizo.adapter

import kotlin.jvm.functions.Function0

/**
 * Does nothing; passed to logEvent for the third tips event.
 */
internal object TipsThreeEmptyCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
