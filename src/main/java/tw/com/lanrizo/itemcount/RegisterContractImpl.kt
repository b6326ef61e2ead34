package tw.com.lanrizo.itemcount

/**
 * Declares no members: registering goes to RegisterService ("member","registered").
 */
class RegisterContractImpl : RegisterContract by RegisterService()
