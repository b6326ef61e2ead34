// Stand-in for the app's backend web API: the wedding budget of the plans family (a member's).
//   budget-get_bt_list     the member's budget: share_link, total_amount (0 before one is set up)
//   budget-get_bt_amount   one business type's amount and table count (bt), with the tab titles
//   budget-set_bt_amount   sets it (bt, amount, table_count; total_amount the new whole)
//   budget-get_id_amount   one item of the member's own (id_e): type, title, amount, tab titles
//   budget-set_id_amount   sets its amount; budget-del_id_amount deletes it
//   budget-add_id_amount   adds an item (group_type, title, amount)
// Tables: budget_bts ("<member>:<bt>": amount, table_count), budget_items (by id_e: member,
// group_type, title, amount). Seed "budget": tab titles and tips, and the share link.
package stub;

import java.util.Map;
import org.json.JSONObject;

public class PlansBudgetHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        Map<String, Action> actions = new java.util.HashMap<>(Map.of(
                "budget-get_bt_list", this::btList,
                "budget-get_bt_amount", this::getBt,
                "budget-set_bt_amount", this::setBt,
                "budget-get_id_amount", this::getId,
                "budget-set_id_amount", this::setId,
                "budget-add_id_amount", this::addId,
                "budget-del_id_amount", this::delId));
        return actions;
    }

    /** The tab titles and tips both amount screens show, from the seed. */
    private static JSONObject tabs(Store store, JSONObject data) {
        JSONObject conf = store.seed.getJSONObject("budget");
        for (String key : new String[] {"tab_left_title", "tab_left_tips", "tab_right_title", "tab_right_tips"}) {
            data.put(key, conf.optString(key));
        }
        return data;
    }

    private static long total(Store store, String me) {
        long sum = 0;
        for (Map.Entry<String, JSONObject> e : store.table("budget_bts").entrySet()) {
            if (e.getKey().startsWith(me + ":")) {
                sum += e.getValue().optLong("amount");
            }
        }
        for (JSONObject row : store.table("budget_items").values()) {
            if (row.optString("member").equals(me)) {
                sum += row.optLong("amount");
            }
        }
        return sum;
    }

    private static boolean amount(String s) {
        return s.matches("\\d{1,10}");
    }

    private JSONObject btList(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        return Api.ok(new JSONObject()
                .put("share_link", store.seed.getJSONObject("budget").optString("share_link") + me)
                .put("total_amount", total(store, me)));
    }

    private JSONObject getBt(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty() || req.get("bt").isEmpty()) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "bt");
        }
        JSONObject row = store.table("budget_bts").get(me + ":" + req.get("bt"));
        return Api.ok(tabs(store, new JSONObject()
                .put("amount", row == null ? 0 : row.optLong("amount"))
                .put("table_count", row == null ? 0 : row.optInt("table_count"))));
    }

    private JSONObject setBt(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty() || req.get("bt").isEmpty() || !amount(req.get("amount"))) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "amount");
        }
        String tables = req.get("table_count").matches("\\d+") ? req.get("table_count") : "0";
        store.table("budget_bts").put(me + ":" + req.get("bt"), new JSONObject()
                .put("amount", Long.parseLong(req.get("amount"))).put("table_count", Integer.parseInt(tables)));
        return Api.ok(new JSONObject().put("set_status", "ok").put("total_amount", total(store, me)));
    }

    /** The member's own item named by id_e, or null. */
    private static JSONObject item(Request req, Store store) {
        JSONObject row = store.table("budget_items").get(req.get("id_e"));
        String me = HomeHandler.me(req, store);
        return row != null && !me.isEmpty() && row.optString("member").equals(me) ? row : null;
    }

    private JSONObject getId(Request req, Store store) {
        JSONObject row = item(req, store);
        if (row == null) {
            return Api.status("input_error", "id_e");
        }
        return Api.ok(tabs(store, new JSONObject().put("type", row.optString("group_type"))
                .put("title", row.optString("title")).put("amount", row.optLong("amount"))));
    }

    private JSONObject setId(Request req, Store store) {
        JSONObject row = item(req, store);
        if (row == null || !amount(req.get("amount"))) {
            return Api.status("input_error", row == null ? "id_e" : "amount");
        }
        row.put("amount", Long.parseLong(req.get("amount")));
        return Api.ok(new JSONObject().put("set_status", "ok"));
    }

    private JSONObject addId(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty() || req.get("title").isEmpty() || !amount(req.get("amount"))) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "title");
        }
        String id = store.newId("bi");
        store.table("budget_items").put(id, new JSONObject().put("member", me)
                .put("group_type", req.get("group_type")).put("title", req.get("title"))
                .put("amount", Long.parseLong(req.get("amount"))));
        return Api.ok(new JSONObject().put("add_status", "ok").put("id_e", id));
    }

    private JSONObject delId(Request req, Store store) {
        if (item(req, store) == null) {
            return Api.status("input_error", "id_e");
        }
        store.table("budget_items").remove(req.get("id_e"));
        return Api.ok(new JSONObject().put("del_status", "ok"));
    }
}
