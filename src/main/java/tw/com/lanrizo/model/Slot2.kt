package tw.com.lanrizo.model

/**
 * Every slot exposes an index and a kind, read-only through this interface.
 */
interface Slot2 {
    val index: Int
    val kind: Int

    /** kind, under the name the list adapters read it by. */
    fun getViewKind(): Int = kind
}
