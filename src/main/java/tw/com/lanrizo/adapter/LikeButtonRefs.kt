package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref

/** An IntRef holding value (the picture list's like buttons keep their row values in these). */
internal fun intRef(value: Int) = Ref.IntRef().apply { element = value }
