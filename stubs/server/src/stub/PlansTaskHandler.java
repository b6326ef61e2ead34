// Stand-in for the app's backend web API: the task center and M coins of the plans family.
//   my_task-index                       the member's coins, the check-in panel (as the main tab's
//                                       my_task-get_check_day_point_notice), its reminder, and
//                                       every task with its points and whether it is done
//   my_task-set_check_day_point_notice  the check-in reminder on (1) or off (2)
//   my_task-set_task_completed          a task done (task_id): its points added, once
//   my_task-get_feedback_task           the tasks done since the last ask (items: sort_id, title,
//                                       point), for the app's "+N M幣" toast; a to-do ticked
//                                       completes the task of key_name "todolist_status", an
//                                       invitation saved "invitation" (InvitationHandler)
//   my_task-get_my_point_info           coins, and the coins that expire first with their date
//   my_task-point_items                 coins gained, newest first, paged by npk (end_ymd: the day
//                                       the gain was made, which the row reads as "完成")
//   my_task-point_use_items             coins spent on the store's products, paged by npk
// Coins: the member row's "point" (check-ins) plus the gains in point_records, less the
// use_point of the member's exchanges (PlansStoreHandler). Tables: tasks (by task_id: sort_id,
// type, key_name, title, descri, point, out_position, out_position_*), tasks_done
// ("<member>:<task_id>"), task_feedback (member, task_id: done, not yet asked for), point_records (member, task_id, title, descri, point, key_name,
// c_ymd, end_ymd). Seed "plans_page_size" is the lists' page size.
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class PlansTaskHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "my_task-index", this::index,
                "my_task-set_check_day_point_notice", this::setNotice,
                "my_task-set_task_completed", this::setCompleted,
                "my_task-get_feedback_task", this::feedback,
                "my_task-get_my_point_info", this::pointInfo,
                "my_task-point_items", this::pointItems,
                "my_task-point_use_items", this::pointUseItems);
    }

    /** The member's rows of a table, sorted by key. */
    static List<Map.Entry<String, JSONObject>> mine(Store store, String table, String me,
            Comparator<Map.Entry<String, JSONObject>> order) {
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table(table).entrySet()) {
            if (e.getValue().optString("member").equals(me)) {
                rows.add(e);
            }
        }
        rows.sort(order);
        return rows;
    }

    /** The member's coins now. */
    static int points(Store store, String me) {
        int sum = store.table("members").get(me).optInt("point");
        for (JSONObject r : store.table("point_records").values()) {
            if (r.optString("member").equals(me)) {
                sum += r.optInt("point");
            }
        }
        for (JSONObject x : store.table("exchanges").values()) {
            if (x.optString("member").equals(me)) {
                sum -= x.optInt("use_point");
            }
        }
        return sum;
    }

    /** One page of rows from offset npk ("" or absent: the first), seed plans_page_size rows. */
    static JSONObject page(Request req, Store store, List<Map.Entry<String, JSONObject>> rows,
            java.util.function.BiFunction<String, JSONObject, JSONObject> make) {
        int size = store.seed.optInt("plans_page_size", 10);
        int from = req.get("npk").matches("\\d+") ? Integer.parseInt(req.get("npk")) : 0;
        JSONObject items = new JSONObject();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            items.put(rows.get(i).getKey(), make.apply(rows.get(i).getKey(), rows.get(i).getValue()).put("sort_id", i + 1));
        }
        JSONObject reply = Api.list(items);
        reply.getJSONObject("data")
                .put("nowpk", String.valueOf(from))
                .put("lpk", from == 0 ? "" : String.valueOf(Math.max(0, from - size)))
                .put("npk", from + size < rows.size() ? String.valueOf(from + size) : "")
                .put("total_count", rows.size())
                .put("total_count_n", rows.size());
        return reply;
    }

    private JSONObject index(Request req, Store store) throws Exception {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        JSONObject data = new MainTabHandler().actions().get("my_task-get_check_day_point_notice")
                .run(req, store).getJSONObject("data");
        data.put("check_day_task_count_title", data.optString("check_day_task_count_title")
                .replace("{count}", data.optString("check_day_task_count")));
        JSONObject member = store.table("members").get(me);
        data.put("m_points", points(store, me))
                .put("check_day_point_notice", member.optInt("check_day_point_notice", 2));
        JSONObject tasks = new JSONObject();
        List<Map.Entry<String, JSONObject>> all = new ArrayList<>(store.table("tasks").entrySet());
        all.sort(Comparator.comparingInt(e -> e.getValue().optInt("sort_id")));
        for (Map.Entry<String, JSONObject> e : all) {
            JSONObject t = new JSONObject(e.getValue().toString()).put("task_id", e.getKey())
                    .put("is_completed", store.table("tasks_done").containsKey(me + ":" + e.getKey()) ? 1 : 0);
            tasks.put(e.getKey(), t);
        }
        return Api.ok(data.put("all_task_items", tasks));
    }

    private JSONObject setNotice(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty() || !req.get("notice").matches("[12]")) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "notice");
        }
        store.table("members").get(me).put("check_day_point_notice", Integer.parseInt(req.get("notice")));
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject setCompleted(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        JSONObject task = store.table("tasks").get(req.get("task_id"));
        if (me.isEmpty() || task == null) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "task_id");
        }
        if (!complete(store, me, req.get("task_id"))) {
            return Api.ok(new JSONObject().put("set_status", "done"));
        }
        return Api.ok(new JSONObject().put("set_status", "ok").put("point", task.optInt("point")));
    }

    /** Marks the member's task done, once: its points added, kept for the feedback toast. */
    static boolean complete(Store store, String me, String taskId) {
        JSONObject task = store.table("tasks").get(taskId);
        if (store.table("tasks_done").containsKey(me + ":" + taskId)) {
            return false;
        }
        store.table("tasks_done").put(me + ":" + taskId, new JSONObject().put("member", me));
        store.table("task_feedback").put(store.newId("tf"), new JSONObject().put("member", me).put("task_id", taskId));
        LocalDate today = LocalDate.now();
        store.table("point_records").put(store.newId("pr"), new JSONObject().put("member", me)
                .put("task_id", taskId).put("title", task.optString("title"))
                .put("descri", task.optString("descri")).put("point", task.optInt("point"))
                .put("key_name", task.optString("key_name")).put("c_ymd", today.toString())
                .put("end_ymd", today.plusYears(1).toString()));
        return true;
    }

    /** Completes the member's task of a key_name (an action done elsewhere), if there is one. */
    static void completeByKey(Store store, String me, String keyName) {
        for (Map.Entry<String, JSONObject> e : store.table("tasks").entrySet()) {
            if (e.getValue().optString("key_name").equals(keyName)) {
                complete(store, me, e.getKey());
            }
        }
    }

    /** The tasks the member completed since the last ask; asking clears them. */
    private JSONObject feedback(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        JSONObject items = new JSONObject();
        for (Map.Entry<String, JSONObject> e : mine(store, "task_feedback", me, Map.Entry.comparingByKey())) {
            JSONObject task = store.table("tasks").get(e.getValue().getString("task_id"));
            items.put(e.getKey(), new JSONObject().put("sort_id", task.optInt("sort_id"))
                    .put("title", task.optString("title")).put("point", task.optInt("point")));
            store.table("task_feedback").remove(e.getKey());
        }
        return Api.ok(new JSONObject().put("items", items.isEmpty() ? JSONObject.NULL : items));
    }

    private JSONObject pointInfo(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        int points = points(store, me);
        String first = "";
        int expiring = 0;
        for (JSONObject r : store.table("point_records").values()) {
            if (!r.optString("member").equals(me)) {
                continue;
            }
            String end = r.optString("end_ymd");
            if (first.isEmpty() || end.compareTo(first) < 0) {
                first = end;
                expiring = 0;
            }
            if (end.equals(first)) {
                expiring += r.optInt("point");
            }
        }
        return Api.ok(new JSONObject().put("m_points", points)
                .put("maturity_m_point", Math.max(0, Math.min(points, expiring)))
                .put("maturity_ymd", first.replace('-', '/')));
    }

    private JSONObject pointItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        Comparator<Map.Entry<String, JSONObject>> newest = Comparator.comparing(e -> e.getValue().optString("c_ymd"));
        return page(req, store, mine(store, "point_records", me, newest.reversed()), (k, r) -> new JSONObject()
                .put("task_id", r.optString("task_id")).put("title", r.optString("title"))
                .put("descri", r.optString("descri")).put("point", r.optInt("point"))
                .put("key_name", r.optString("key_name")).put("end_ymd", r.optString("c_ymd").replace('-', '/')));
    }

    private JSONObject pointUseItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "login");
        }
        Comparator<Map.Entry<String, JSONObject>> newest = Comparator.comparing(e -> e.getValue().optString("c_ymd"));
        return page(req, store, mine(store, "exchanges", me, newest.reversed()), (k, x) -> {
            JSONObject p = store.table("store_products").get(x.optString("store_product_id"));
            return new JSONObject().put("status", x.optInt("status", 1))
                    .put("store_product_id", x.optString("store_product_id"))
                    .put("title", p.optString("title")).put("descri", p.optString("descri"))
                    .put("pic_link", p.optString("pic")).put("use_point", x.optInt("use_point"))
                    .put("use_ymd", x.optString("c_ymd").replace('-', '/'));
        });
    }
}
