// Stand-in for the app's backend web API: one family of module-actions.
// Each family of screens adds its own Handler class and one line in Handlers.
package stub;

import java.util.Map;
import org.json.JSONObject;

public interface Handler {

    /** Answers one call; the returned object is the whole JSON reply. */
    interface Action {
        JSONObject run(Request req, Store store) throws Exception;
    }

    /** Keys are "module-action", as in the URL /api/module-action. */
    Map<String, Action> actions();
}
