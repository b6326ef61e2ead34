package tw.com.lanrizo.model

/**
 * Every slot exposes an index and a kind, read-only through this interface.
 */
interface Slot2 {
    val index: Int
    val kind: Int
}

fun Slot2.getViewKind(): Int = kind
