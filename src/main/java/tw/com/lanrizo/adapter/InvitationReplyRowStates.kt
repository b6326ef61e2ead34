package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Selector

// The reply list footer reads its row's loading and end states in the Java property style
val Selector.isVisible: Boolean get() = visible
val Selector.isSelected: Boolean get() = selected
