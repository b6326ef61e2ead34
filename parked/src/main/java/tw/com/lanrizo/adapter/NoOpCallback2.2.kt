package tw.com.lanrizo.adapter

import kotlin.jvm.functions.Function0

/**
 * Shared do-nothing callback; the private constructor leaves instance as the only one.
 */
internal class NoOpCallback2 private constructor() : Function0<Unit> {
    override fun invoke() {
        noOp()
    }

    fun noOp() {
        // Perform no operation
    }

    companion object {
        val instance: NoOpCallback2 = NoOpCallback2()
    }
}
