/*
 * DefaultDataSource implements ProfileListContract through an empty declaration and adds no
 * members.
 */
package tw.com.lanrizo.itemcount

class DefaultDataSource : ProfileListContract
