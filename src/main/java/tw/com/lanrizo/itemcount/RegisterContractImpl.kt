package tw.com.lanrizo.itemcount

/**
 * Declares no members, so it relies entirely on RegisterContract's own implementations.
 */
class RegisterContractImpl : RegisterContract
