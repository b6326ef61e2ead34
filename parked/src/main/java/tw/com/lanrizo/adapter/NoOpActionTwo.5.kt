package tw.com.lanrizo.adapter

/**
 * Does nothing; stands in where a () -> Unit callback is required.
 */
internal object NoOpActionTwo : () -> Unit {
        override fun invoke() {
            // no-op
        }
    }
