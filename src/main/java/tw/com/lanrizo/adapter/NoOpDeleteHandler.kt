/*
 * Delete hook that ignores its id and never calls completion.
 */
package tw.com.lanrizo.adapter

object NoOpDeleteHandler : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(id: String, completion: (Boolean) -> Unit) {

    }
}
