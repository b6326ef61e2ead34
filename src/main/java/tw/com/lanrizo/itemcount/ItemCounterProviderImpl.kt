/*
 * Declares ItemCounterProviderImpl implementing ProfileListContract with no members of its own.
 */
package tw.com.lanrizo.itemcount

class ItemCounterProviderImpl: ProfileListContract {
}
