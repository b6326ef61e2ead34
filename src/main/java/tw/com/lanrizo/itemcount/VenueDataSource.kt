/*
 * Loads home entries as a list of ServerConfig objects for a given Long time.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ServerConfig

interface VenueDataSource : ProfileListContract {
    fun loadHome(time: Long, callback: (ArrayList<ServerConfig>) -> Unit)
}
