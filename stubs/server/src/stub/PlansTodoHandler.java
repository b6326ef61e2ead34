// Stand-in for the app's backend web API: the wedding to-do list of the plans family (a member's).
//   my-todo_list_items        the member's to-dos grouped by type (inc my_todo_list_type gives the
//                             types and titles): total_count, total_count_n (done), item.<type>
//   my-save_todo_list_status  ticks (status 2) or unticks (1) one (target_todo_list_id); a tick
//                             completes the "todolist_status" task (PlansTaskHandler)
//   my-todo_list_info         one to-do; my-add_todo_list (type, title, descri);
//   my-update_todo_list       (target_todo_list_id, type, title, descri); my-del_todo_list
// Table todos (by todo_list_id: member, type, title, descri, time (yyyy-MM-dd), status,
// def_key, def_key_btn_title, def_key_recommend_data).
package stub;

import java.time.LocalDate;
import java.util.Map;
import org.json.JSONObject;

public class PlansTodoHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "my-todo_list_items", this::items,
                "my-save_todo_list_status", this::saveStatus,
                "my-todo_list_info", this::info,
                "my-add_todo_list", this::add,
                "my-update_todo_list", this::update,
                "my-del_todo_list", this::del);
    }

    private static JSONObject types(Store store) {
        return store.inc().getJSONObject("my_todo_list_type");
    }

    /** The member's own to-do named by target_todo_list_id, or null. */
    private static JSONObject mine(Request req, Store store) {
        JSONObject row = store.table("todos").get(req.get("target_todo_list_id"));
        String me = HomeHandler.me(req, store);
        return row != null && !me.isEmpty() && row.optString("member").equals(me) ? row : null;
    }

    private static String timeShow(JSONObject row) {
        return row.optString("time").replace('-', '/');
    }

    private JSONObject items(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        JSONObject types = types(store);
        JSONObject groups = new JSONObject();
        int total = 0;
        int done = 0;
        int sort = 0;
        for (String type : types.keySet()) {
            JSONObject rows = new JSONObject();
            for (Map.Entry<String, JSONObject> e : store.table("todos").entrySet()) {
                JSONObject t = e.getValue();
                if (!t.optString("member").equals(me) || !t.optString("type").equals(type)) {
                    continue;
                }
                rows.put(e.getKey(), new JSONObject()
                        .put("sort_id", rows.length() + 1).put("todo_list_id", e.getKey()).put("type", type)
                        .put("def_key", t.optString("def_key"))
                        .put("def_key_btn_title", t.optString("def_key_btn_title"))
                        .put("def_key_recommend_data", t.optString("def_key_recommend_data"))
                        .put("title", t.optString("title")).put("descri_show", t.optString("descri"))
                        .put("time", t.optString("time")).put("status", t.optInt("status", 1))
                        .put("time_show", timeShow(t)));
                total++;
                if (t.optInt("status", 1) == 2) {
                    done++;
                }
            }
            groups.put(type, new JSONObject().put("sort_id", ++sort).put("type", type)
                    .put("title", types.getJSONObject(type).optString("title"))
                    .put("item", rows.isEmpty() ? JSONObject.NULL : rows));
        }
        return Api.ok(new JSONObject().put("total_count", total).put("total_count_n", done).put("item", groups));
    }

    private JSONObject saveStatus(Request req, Store store) {
        JSONObject row = mine(req, store);
        if (row == null || !req.get("status").matches("[12]")) {
            return Api.status("input_error", row == null ? "target_todo_list_id" : "status");
        }
        row.put("status", Integer.parseInt(req.get("status")));
        if (row.optInt("status") == 2) {
            PlansTaskHandler.completeByKey(store, row.optString("member"), "todolist_status");
        }
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject info(Request req, Store store) {
        JSONObject row = mine(req, store);
        if (row == null) {
            return Api.status("input_error", "target_todo_list_id");
        }
        return Api.ok(new JSONObject().put("type", row.optString("type")).put("status", row.optInt("status", 1))
                .put("def_key", row.optString("def_key")).put("title", row.optString("title"))
                .put("descri", row.optString("descri")).put("time_show", timeShow(row))
                .put("start_time_show", timeShow(row)).put("end_time_show", timeShow(row)));
    }

    /** Type and title are required; the type must be one of inc my_todo_list_type. */
    private static String check(Request req, Store store) {
        if (HomeHandler.me(req, store).isEmpty()) {
            return "login";
        }
        if (!types(store).has(req.get("type"))) {
            return "type";
        }
        return req.get("title").trim().isEmpty() ? "title" : "";
    }

    private JSONObject add(Request req, Store store) {
        String bad = check(req, store);
        if (!bad.isEmpty()) {
            return Api.status("input_error", bad);
        }
        String id = store.newId("td");
        store.table("todos").put(id, new JSONObject().put("member", HomeHandler.me(req, store))
                .put("type", req.get("type")).put("title", req.get("title")).put("descri", req.get("descri"))
                .put("time", LocalDate.now().toString()).put("status", 1));
        return Api.ok(new JSONObject().put("add_status", "ok").put("todo_list_id", id));
    }

    private JSONObject update(Request req, Store store) {
        JSONObject row = mine(req, store);
        String bad = row == null ? "target_todo_list_id" : check(req, store);
        if (!bad.isEmpty()) {
            return Api.status("input_error", bad);
        }
        row.put("type", req.get("type")).put("title", req.get("title")).put("descri", req.get("descri"));
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject del(Request req, Store store) {
        if (mine(req, store) == null) {
            return Api.status("input_error", "target_todo_list_id");
        }
        store.table("todos").remove(req.get("target_todo_list_id"));
        return Api.ok(new JSONObject().put("del_status", "ok"));
    }
}
