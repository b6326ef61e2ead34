package tw.com.lanrizo.adapter

/**
 * Does nothing when invoked. It fills a required () -> Unit parameter.
 */
internal object NoOpActionOne: () -> Unit {
    override fun invoke() {

    }
}
