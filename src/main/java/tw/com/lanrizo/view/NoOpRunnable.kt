/*
 * Singleton Runnable whose run does nothing, for callers that need one.
 */
package tw.com.lanrizo.view

object NoOpRunnable : Runnable {
    override fun run() {
    }
}
