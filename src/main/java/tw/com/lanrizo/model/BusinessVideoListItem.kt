package tw.com.lanrizo.model

/** A row of the business video list: the adapter's items are ThemeItem rows. */
typealias BusinessVideoListItem = ThemeItem
