package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref

// Refs holding a value captured when a row is bound, for listeners declared over Refs.
internal fun rowIntRef(value: Int): Ref.IntRef = Ref.IntRef().also { it.element = value }

internal fun <T> objectRef(value: T?): Ref.ObjectRef<T> = Ref.ObjectRef<T>().also { it.element = value }
