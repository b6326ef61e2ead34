package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.DeviceItem
import tw.com.lanrizo.model.ItemCovidPrecautionSetInfoItem

/** Whether the venue uses the device (listed in device_use_list), as the basic-info parser sets it. */
internal var DeviceItem.isUsed: Boolean
    get() = inUse
    set(v) { inUse = v }

/** Whether the studio has set the COVID precaution (is_set 1), as the basic-info parser sets it. */
internal var ItemCovidPrecautionSetInfoItem.isSelected: Boolean
    get() = selected
    set(v) { selected = v }
