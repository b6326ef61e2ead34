/*
 * Declares a ProfileListGateway class that implements ProfileListContract and adds no members.
 */
package tw.com.lanrizo.itemcount

class ProfileListGateway : ProfileListContract{

}
