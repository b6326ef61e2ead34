// Stand-in for the app's backend web API: adverts by position, from the "adverts" table.
//   advert-get_data  one advert (util/AdItemParser reads data.*), or with is_multi=1 a list
//                    (util/AdListParser reads data.item.<key>.*, keeping status "ok")
//   advert-set_advert_agents  a tap on an advert (advert_id, a_id): counted in advert_agents, and
//                    data.status the agent key the app keeps as agents_info/aidck
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class AdvertHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of("advert-get_data", this::getData, "advert-set_advert_agents", this::setAgents);
    }

    private JSONObject getData(Request req, Store store) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : store.table("adverts").values()) {
            if (row.getString("position").equals(req.get("position")) && row.optInt("online", 1) == 1) {
                found.add(row);
            }
        }
        if (req.get("is_random").equals("1")) {
            Collections.shuffle(found);
        }
        if (req.get("is_multi").equals("1")) {
            JSONObject items = new JSONObject();
            for (JSONObject row : found) {
                items.put(row.getString("advert_id"), shown(row).put("status", "ok"));
            }
            return Api.list(items);
        }
        if (found.isEmpty()) {
            // AdItemParser still calls back; AdvertLinkHandler.showAdvertIfDue shows an advert
            // only when its status is "", so a status marks that there is none.
            return Api.ok(new JSONObject().put("status", "none"));
        }
        // The store-review prompt rides on the single advert reply, at the top level; a device
        // that has answered it (store_eval on its row) is not asked again.
        JSONObject eval = store.seed.getJSONObject("store_eval");
        JSONObject device = store.findDevice(req);
        boolean ask = eval.getInt("show") == 1 && (device == null || !device.has("store_eval"));
        return Api.ok(shown(found.get(0)))
                .put("show_store_eval", ask ? 1 : 0)
                .put("store_eval_info_title", eval.getString("title"))
                .put("store_eval_info_body", eval.getString("body"));
    }

    private JSONObject setAgents(Request req, Store store) {
        if (!store.table("adverts").containsKey(req.get("advert_id"))) {
            return Api.status("input_error", "advert_id");
        }
        String key = store.newId("aidck" + req.get("advert_id") + "_");
        store.table("advert_agents").put(key, new JSONObject().put("advert_id", req.get("advert_id"))
                .put("a_id", req.get("a_id")).put("device", req.get("target_device_id")));
        return Api.ok(new JSONObject().put("status", key));
    }

    /** The advert as the app reads it: without the server's own position and online keys. */
    private static JSONObject shown(JSONObject row) {
        JSONObject out = new JSONObject(row.toString());
        out.remove("position");
        out.remove("online");
        return out;
    }
}
