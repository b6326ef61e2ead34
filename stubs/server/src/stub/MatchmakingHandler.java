// Stand-in for the app's backend web API: the member's wedding-needs requests (ViewMatchmakingActivity,
// ViewMyMatchmakingListActivity, ViewMatchmakingDetailActivity). Requests live in "matchmakings" (by
// matchmaking_id: member, status 1 open / 2 closed, w_bt, w_tl, date_symd, descri, the d_* fields and
// the "l"-joined w_bs, w_dv ..., c_time, u_time, close_flag, close_target_id, close_descri); the
// studios' answers in "matchmaking_actives" (by matchmaking_active_id: matchmaking_id, studio_m_id,
// title, descri, is_candidate, reply_status 0 none / 1 accepted / 2 declined, s_id_list, w_id_list).
//   matchmaking-items          the member's requests, newest first (total_count, total_count_n)
//   matchmaking-add_save       (w_bt, w_tl, date_symd, descri, w_bs, d_* ...) a new open request;
//                              matchmaking_status "ok"; "input_error" when every field is empty;
//                              show_store_eval (2 once the device answered android-set_store_eval)
//                              and its texts (seed store_eval) on the reply's top level
//   matchmaking-get_data       (matchmaking_id, or w_bt for the newest open one of that type) the
//                              request with active_items (its answers)
//   matchmaking-set_close      (matchmaking_id, flag 1 signed with target_id, the studio's m_id or name / 2 / 3 / 99 with
//                              flag_99_descri) close_status "ok"; "error" when closed already
//   business-matchmaking_studio_items (matchmaking_id, studio_count) the online studios of the
//                              request's business type, best rated first
//   matchmaking_active-get_data (matchmaking_active_id) one answer, to the request's member or the studio
//                              that wrote it, with its studio, and as s_id_items / w_id_items the studio's
//                              services / works its s_id_list / w_id_list name (a studio's works with
//                              no pic: its first picture); btn_title and
//                              btn_cancel_title only to the member while she hasn't replied (reply_status 0)
//   matchmaking_active-set_candidate_status_1, -set_reply_status_1, -set_reply_status_2
//                              (matchmaking_active_id) candidate_status / reply_status "ok"
//   matchmaking_active-get_service_items / -get_works_items (matchmaking_id) a studio's own services /
//                              works to answer with (services, works + studio_works):
//                              item {sort_id, s_id | w_id, title}
//   matchmaking_active-add_save (matchmaking_id, title, descri, s_id_list, w_id_list) the calling
//                              studio's answer to an open request, and its answer card (descri_type 15,
//                              matchmaking_id the answer's id) in the chat with the request's member;
//                              matchmaking_active_status "ok", "error" when the request isn't open, the
//                              title is empty or the studio answered it already
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MatchmakingHandler implements Handler {

    /** The request's fields the form posts, as they are kept and given back. */
    static final String[] FIELDS = {"w_bt", "w_tl", "date_symd", "descri", "w_bs", "w_dv", "d_wedding_site",
        "d_wedding_site_name", "d_wedding_style", "d_wedding_ceremony", "d_wedding_period", "d_wedding_table_number",
        "d_wedding_meal", "d_shape_sets", "d_overall_shape", "d_dress_demand", "d_dress_sets", "d_shoes_style",
        "d_shoes_color", "d_pr", "auto_reply"};

    @Override
    public Map<String, Action> actions() {
        return Map.ofEntries(
                Map.entry("matchmaking-items", this::items),
                Map.entry("matchmaking-add_save", this::addSave),
                Map.entry("matchmaking-get_data", this::getData),
                Map.entry("matchmaking-set_close", this::setClose),
                Map.entry("business-matchmaking_studio_items", this::studioItems),
                Map.entry("matchmaking_active-get_data", this::activeData),
                Map.entry("matchmaking_active-set_candidate_status_1", (r, s) -> setActive(r, s, "is_candidate", 1, "candidate_status")),
                Map.entry("matchmaking_active-set_reply_status_1", (r, s) -> setActive(r, s, "reply_status", 1, "reply_status")),
                Map.entry("matchmaking_active-set_reply_status_2", (r, s) -> setActive(r, s, "reply_status", 2, "reply_status")),
                Map.entry("matchmaking_active-get_service_items", (r, s) -> ownItems(r, s, "services", "s_id")),
                Map.entry("matchmaking_active-get_works_items", (r, s) -> ownItems(r, s, "works", "w_id")),
                Map.entry("matchmaking_active-add_save", this::activeAddSave));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** The member's request by id, or null. */
    private static JSONObject mine(Store store, String me, String id) {
        JSONObject m = store.table("matchmakings").get(id);
        return m != null && m.optString("member").equals(me) ? m : null;
    }

    private static JSONObject row(Store store, String id, JSONObject m) {
        JSONObject row = new JSONObject().put("matchmaking_id", Integer.parseInt(id)).put("status", m.optInt("status", 1));
        for (String f : FIELDS) row.put(f, m.optString(f));
        return row.put("descri_show_all", m.optString("descri"))
                .put("c_time_show", m.optString("c_time")).put("u_time_show", m.optString("u_time", m.optString("c_time")));
    }

    private JSONObject items(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("matchmakings").entrySet()) {
            if (e.getValue().optString("member").equals(me)) found.add(e);
        }
        found.sort((a, b) -> b.getValue().optString("c_time").compareTo(a.getValue().optString("c_time")));
        JSONObject item = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : found) {
            item.put("mm" + e.getKey(), row(store, e.getKey(), e.getValue()).put("sort_id", ++sort));
        }
        JSONObject reply = Api.list(item);
        reply.getJSONObject("data").put("total_count", found.size()).put("total_count_n", found.size());
        return reply;
    }

    private JSONObject addSave(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject m = new JSONObject().put("member", me).put("status", 1).put("c_time", now());
        boolean any = false;
        for (String f : FIELDS) {
            m.put(f, req.get(f));
            if (!f.equals("w_bt") && !f.equals("auto_reply") && !req.get(f).isEmpty()) any = true;
        }
        if (!any) return Api.ok(new JSONObject().put("matchmaking_status", "input_error"));
        if (m.optString("w_bt").isEmpty()) m.put("w_bt", "2001");
        // the first free id from 7001 (the seeds hold 7001, 7009 and another member's 7900)
        int id = 7001;
        while (store.table("matchmakings").containsKey(String.valueOf(id))) id++;
        store.table("matchmakings").put(String.valueOf(id), m);
        JSONObject eval = store.seed.optJSONObject("store_eval");
        JSONObject reply = Api.ok(new JSONObject().put("matchmaking_status", "ok").put("matchmaking_id", id));
        // Once the device answered the review request (android-set_store_eval) it is not asked again
        boolean answered = store.device(req).has("store_eval");
        reply.put("show_store_eval", answered ? 2 : eval != null ? eval.optInt("show", 1) : 1)
                .put("store_eval_info_title", eval != null ? eval.optString("title", "喜歡這個 App 嗎？") : "喜歡這個 App 嗎？")
                .put("store_eval_info_body", eval != null ? eval.optString("body", "給我們五顆星鼓勵！") : "給我們五顆星鼓勵！");
        return reply;
    }

    private JSONObject getData(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        String id = req.get("matchmaking_id");
        if (id.isEmpty() || id.equals("0")) {
            // The newest open request of that business type
            id = "";
            String best = "";
            for (Map.Entry<String, JSONObject> e : store.table("matchmakings").entrySet()) {
                JSONObject m = e.getValue();
                if (m.optString("member").equals(me) && m.optInt("status") == 1 && m.optString("w_bt").equals(req.get("w_bt"))
                        && m.optString("c_time").compareTo(best) >= 0) {
                    best = m.optString("c_time");
                    id = e.getKey();
                }
            }
        }
        JSONObject m = mine(store, me, id);
        if (m == null) return Api.ok(new JSONObject().put("matchmaking_status", "no_data"));
        JSONObject active = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : store.table("matchmaking_actives").entrySet()) {
            JSONObject a = e.getValue();
            if (!a.optString("matchmaking_id").equals(id)) continue;
            JSONObject s = store.table("studios").get(a.optString("studio_m_id"));
            active.put("ma" + e.getKey(), new JSONObject().put("sort_id", ++sort)
                    .put("matchmaking_active_id", Integer.parseInt(e.getKey()))
                    .put("studio_m_id", a.optString("studio_m_id"))
                    .put("studio_name", s == null ? "" : s.optString("name"))
                    .put("studio_cover_link", s == null ? "" : s.optString("cover"))
                    .put("title", a.optString("title")).put("is_candidate", a.optInt("is_candidate"))
                    .put("reply_status", a.optInt("reply_status")));
        }
        return Api.ok(row(store, id, m).put("matchmaking_status", "ok").put("active_items", active.isEmpty() ? JSONObject.NULL : active));
    }

    private JSONObject setClose(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject m = mine(store, me, req.get("matchmaking_id"));
        String flag = req.get("flag");
        if (m == null || m.optInt("status") != 1 || !flag.matches("1|2|3|99")
                || flag.equals("1") && studio(store, req.get("target_id")) == null) {
            return Api.ok(new JSONObject().put("close_status", "error"));
        }
        m.put("status", 2).put("u_time", now()).put("close_flag", flag)
                .put("close_target_id", flag.equals("1") ? studio(store, req.get("target_id")) : "")
                .put("close_descri", req.get("flag_99_descri"));
        return Api.ok(new JSONObject().put("close_status", "ok"));
    }

    /** The m_id of the studio that the picker names (the app sends the picked studio's name), or null. */
    private static String studio(Store store, String target) {
        for (Map.Entry<String, JSONObject> e : store.table("studios").entrySet()) {
            if (e.getKey().equals(target) || e.getValue().optString("name").equals(target)) return e.getKey();
        }
        return null;
    }

    private JSONObject studioItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject m = mine(store, me, req.get("matchmaking_id"));
        String bt = m == null ? "" : m.optString("w_bt");
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "studios")) {
            if (e.getValue().optString("bt").equals(bt)) found.add(e);
        }
        found.sort((a, b) -> Double.compare(b.getValue().optDouble("evaluate_star"), a.getValue().optDouble("evaluate_star")));
        int max = MsgChatHandler.num(req.get("studio_count")) == 0 ? 120 : MsgChatHandler.num(req.get("studio_count"));
        JSONObject item = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : found.subList(0, Math.min(max, found.size()))) {
            JSONObject s = e.getValue();
            item.put("s" + e.getKey(), new JSONObject().put("sort_id", ++sort).put("m_id", e.getKey())
                    .put("business_type", s.optString("bt")).put("name", s.optString("name"))
                    .put("pic_link", s.optString("pic")).put("cover_link", s.optString("cover"))
                    .put("evaluate_star", s.optDouble("evaluate_star")).put("evaluate_count", s.optInt("evaluate_count"))
                    .put("times_loc", s.optString("times_loc")).put("times_loc_str", s.optString("times_loc_str"))
                    .put("sub_loc", s.optString("sub_loc")).put("sub_loc_str", s.optString("sub_loc_str"))
                    .put("is_like", HomeHandler.likes(store, "studio", me, e.getKey()) ? 1 : 0)
                    .put("is_ask", s.optInt("is_ask")).put("price_show", "").put("search_title", ""));
        }
        JSONObject reply = Api.list(item);
        reply.getJSONObject("data").put("kwds_new", "");
        return reply;
    }

    /** One answer of a request of the member's, or null. */
    private static JSONObject active(Store store, String me, String id) {
        JSONObject a = store.table("matchmaking_actives").get(id);
        return a != null && mine(store, me, a.optString("matchmaking_id")) != null ? a : null;
    }

    private JSONObject activeData(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject a = active(store, me, req.get("matchmaking_active_id"));
        // The request's member, who may reply while she hasn't, or the studio that wrote the answer
        boolean member = a != null;
        JSONObject own = store.table("matchmaking_actives").get(req.get("matchmaking_active_id"));
        if (a == null && own != null && own.optString("studio_m_id").equals(me)) a = own;
        if (a == null) return Api.ok(new JSONObject().put("matchmaking_status", 0));
        boolean open = member && a.optInt("reply_status") == 0;
        JSONObject s = store.table("studios").getOrDefault(a.optString("studio_m_id"), new JSONObject());
        return Api.ok(new JSONObject().put("studio_name", s.optString("name")).put("studio_business_type", s.optString("bt"))
                .put("studio_m_id", a.optString("studio_m_id")).put("title", a.optString("title"))
                .put("descri", a.optString("descri")).put("btn_title", open ? "接受報價" : "").put("btn_cancel_title", open ? "婉拒" : "")
                .put("is_candidate", a.optInt("is_candidate")).put("reply_status", a.optInt("reply_status"))
                .put("matchmaking_status", store.table("matchmakings").getOrDefault(a.optString("matchmaking_id"), new JSONObject()).optInt("status"))
                .put("s_id_items", chosen(store, "services", a.optString("s_id_list"), a.optString("studio_m_id"), "s_id"))
                .put("w_id_items", chosen(store, "works", a.optString("w_id_list"), a.optString("studio_m_id"), "w_id")));
    }

    /** The studio's plans (services) or works that an answer lists ("l"-joined ids), JSON null when none. */
    private static Object chosen(Store store, String table, String ids, String studio, String idKey) {
        JSONObject item = new JSONObject();
        int sort = 0;
        for (String id : ids.split("l")) {
            JSONObject r = store.table(table).getOrDefault(id, store.table("studio_" + table).get(id));
            if (r == null || !r.optString("m_id").equals(studio)) continue;
            item.put(idKey + id, new JSONObject().put("sort_id", ++sort).put(idKey, id).put("m_id", studio)
                    .put("title", r.optString("title")).put("pic_link", r.optString("pic", StudioHandler.pic(id, 1)))
                    .put("pic_width", r.optInt("pic_width")).put("pic_height", r.optInt("pic_height"))
                    .put("money_s", r.optString("money_s")).put("money_e", r.optString("money_e"))
                    .put("money_per", r.optString("money_per")).put("pic_count", r.optString("pic_count")));
        }
        return item.isEmpty() ? JSONObject.NULL : item;
    }

    private JSONObject setActive(Request req, Store store, String field, int value, String replyKey) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject a = active(store, me, req.get("matchmaking_active_id"));
        if (a == null) return Api.ok(new JSONObject().put(replyKey, "error"));
        a.put(field, value);
        return Api.ok(new JSONObject().put(replyKey, "ok"));
    }

    /** The calling studio's own services or works, for its answer to a request. */
    private JSONObject ownItems(Request req, Store store, String table, String idKey) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject item = new JSONObject();
        int sort = 0;
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>(store.table(table).entrySet());
        rows.addAll(store.table("studio_" + table).entrySet());
        for (Map.Entry<String, JSONObject> e : rows) {
            if (e.getValue().optString("m_id").equals(me)) {
                item.put(idKey + e.getKey(), new JSONObject().put("sort_id", ++sort).put(idKey, e.getKey())
                        .put("title", e.getValue().optString("title")));
            }
        }
        return Api.ok(new JSONObject().put("item", item));
    }

    private JSONObject activeAddSave(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject m = store.table("matchmakings").get(req.get("matchmaking_id"));
        if (!quotable(store, req.get("matchmaking_id"), me) || req.get("title").isEmpty()) {
            return Api.ok(new JSONObject().put("matchmaking_active_status", "error"));
        }
        int id = 8000;
        while (store.table("matchmaking_actives").containsKey(String.valueOf(id))) id++;
        store.table("matchmaking_actives").put(String.valueOf(id), new JSONObject()
                .put("matchmaking_id", req.get("matchmaking_id")).put("studio_m_id", me)
                .put("title", req.get("title")).put("descri", req.get("descri")).put("is_candidate", 0)
                .put("reply_status", 0).put("s_id_list", req.get("s_id_list").replace(',', 'l'))
                .put("w_id_list", req.get("w_id_list").replace(',', 'l')));
        // Its answer card in the chat with the request's member, with the buttons she answers it by
        int msg = MsgChatHandler.add(store, me, m.optString("member"), MsgChatHandler.name(store, me) + "回覆了你的需求：" + req.get("title"), 15);
        MsgChatHandler.ordered(store).get(msg - 1).put("matchmaking_id", String.valueOf(id))
                .put("btn_title", "接受報價").put("btn_cancel_title", "婉拒報價");
        return Api.ok(new JSONObject().put("matchmaking_active_status", "ok"));
    }

    /** Whether the studio may still answer the request: it is open and the studio hasn't answered it. */
    static boolean quotable(Store store, String matchmakingId, String studio) {
        JSONObject m = store.table("matchmakings").get(matchmakingId);
        if (m == null || m.optInt("status") != 1) return false;
        for (JSONObject a : store.table("matchmaking_actives").values()) {
            if (a.optString("matchmaking_id").equals(matchmakingId) && a.optString("studio_m_id").equals(studio)) return false;
        }
        return true;
    }
}
