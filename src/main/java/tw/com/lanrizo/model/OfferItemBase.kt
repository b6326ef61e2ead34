package tw.com.lanrizo.model

/**
 * The rows of the offer list adapter under the name it keeps them by.
 */
typealias OfferItemBase = Slot2
