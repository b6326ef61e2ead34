package tw.com.lanrizo.adapter

// The studio picker's handlers reach the list adapter, the item and the close menu through its opener
typealias MatchmakingMenuDialogInitializer = StudioListClickListener
