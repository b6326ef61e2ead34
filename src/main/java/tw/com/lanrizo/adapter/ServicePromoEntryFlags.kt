package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.PromoEntry

// A time-limited offer's exposure flags under the names the service and video lists use: enabled
// once its card was reported, selected while on screen.
internal var PromoEntry.isEnabled: Boolean
    get() = enabled
    set(v) { enabled = v }
internal fun PromoEntry.setSelected(v: Boolean) { selected = v }
