package tw.com.lanrizo.view

/**
 * The store product detail screen: its presenter refreshes it as a ViewFavoriteCallback.
 */
interface StoreDetailView : ViewFavoriteCallback
