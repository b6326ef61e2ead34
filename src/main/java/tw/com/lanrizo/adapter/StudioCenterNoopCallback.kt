package tw.com.lanrizo.adapter

import kotlin.jvm.functions.Function0

/**
 * No-op callback for studio-center log events; nothing runs afterwards.
 */
internal object StudioCenterNoopCallback : Function0<Unit> {

    override fun invoke() = run()

    private fun run() {}
}
