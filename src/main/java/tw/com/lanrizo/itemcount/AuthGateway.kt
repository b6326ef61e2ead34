/*
 * Declares an AuthGateway class that implements ProfileListContract and adds no members of its
 * own.
 */
package tw.com.lanrizo.itemcount

class AuthGateway : ProfileListContract {

}
