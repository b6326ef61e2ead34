package tw.com.lanrizo.config

/**
 * The invitation editor's default texts, sample values and text limits, read from
 * WeddingDefaults.DefaultValues under the names the editor and its grid adapter call.
 */
object InvitationDefaults {
    fun brideName(): String = WeddingDefaults.brideName
    fun groomName(): String = WeddingDefaults.groomName
    fun venueName(): String = WeddingDefaults.venueName
    fun venueAddress(): String = WeddingDefaults.venueAddress
    fun weddingYmd(): String = WeddingDefaults.weddingDate
    fun weddingHi(): String = WeddingDefaults.weddingTime

    fun brideSubName(): String = WeddingDefaults.sampleBrideName
    fun groomSubName(): String = WeddingDefaults.sampleGroomName
    fun venueSubName(): String = WeddingDefaults.sampleVenueName
    fun venueAddressSub(): String = WeddingDefaults.sampleAddress

    fun brideNameSize(): Int = WeddingDefaults.brideNameMaxLength
    fun groomNameSize(): Int = WeddingDefaults.groomNameMaxLength
    fun venueNameSize(): Int = WeddingDefaults.venueNameMaxLength
    fun venueAddressSize(): Int = WeddingDefaults.venueAddressMaxLength
}
