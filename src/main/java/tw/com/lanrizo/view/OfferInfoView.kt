package tw.com.lanrizo.view

/**
 * The offer edit screen as its presenter sees it; the presenter reaches the rest through the
 * activity itself.
 */
interface OfferInfoView : BaseView
