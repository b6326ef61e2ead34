/*
 * Declares a class implementing ProfileListContract with no body of its own.
 */
package tw.com.lanrizo.itemcount

class SupplementRemote : ProfileListContract
