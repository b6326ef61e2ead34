/*
 * Declares ProfileListContract, an interface with no members, implemented here by AuthGateway and
 * ProfileListGateway.
 */
package tw.com.lanrizo.itemcount

interface ProfileListContract {
}
