package tw.com.lanrizo.model

/**
 * What the myself page shows for a visitor who is not logged in: the page draws its logged-out
 * state and reads nothing from it.
 */
class MyselfInfo
