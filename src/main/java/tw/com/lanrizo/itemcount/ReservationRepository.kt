package tw.com.lanrizo.itemcount

/**
 * The chat screen's name for the reservation requests (confirm, decline with a sub flag).
 */
typealias ReservationRepository = tw.com.lanrizo.model.ModelReservationDetailImpl
