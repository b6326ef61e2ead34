package tw.com.lanrizo.adapter

/** The works picture pager under the name the liked-works screen uses. */
typealias BusinessWorksPagerAdapter2 = BusinessWorksPagerAdapter
