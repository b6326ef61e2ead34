// Stand-in for the app's backend web API: the business home (the main tab's first page) and the
// small calls its rows make.
//   business-home_all              the home's sections (itemcount/HomeRepository.loadHome): works of
//                                  the studios by business type, studio cards by type, and the
//                                  sidebar, live-stream, topic and theme pavilion rows (each an
//                                  object or JSON null, never absent: the app parses them as objects)
//   theme_pavilion-get_banner      the pavilion whose banner shows at position (home), today
//   theme_pavilion-get_list        the pavilions running today (itemcount/ThemePavilionRepositoryImpl)
//   theme_pavilion-get_data        one pavilion (theme_pavilion_id) with its studios or works in item
//   live_stream-get_tips           the live stream shown at a page's position (util/LiveStreamCallback)
//   like-studio                    toggles the member's like of a studio (target_m_id), data.like_status
//   member-add_clause              the member (or the device) agreed to the current clause
//   advert-set_dataitem_exposure   counts an item (cltk, "" too) as seen
//   advert-set_dataitem_click      counts an item (cltk) as tapped
//   data_count-click               counts a click event (position, count_type)
package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHandler implements Handler {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd");

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "business-home_all", this::homeAll,
                "theme_pavilion-get_banner", this::themeBanner,
                "theme_pavilion-get_list", this::themeList,
                "theme_pavilion-get_data", this::themeData,
                "live_stream-get_tips", this::liveStreamTips,
                "like-studio", this::likeStudio,
                "member-add_clause", this::addClause,
                "advert-set_dataitem_exposure", (req, store) -> countItem(req, store, "exposure"),
                "advert-set_dataitem_click", (req, store) -> countItem(req, store, "click"),
                "data_count-click", this::dataCountClick);
    }

    /** The logged-in member's connect_id, or "" for a guest. */
    static String me(Request req, Store store) {
        return store.member(req) != null ? req.get("connect_id") : "";
    }

    /** Whether the member likes a target; likes live in the "likes" table as kind:member:target. */
    static boolean likes(Store store, String kind, String me, String target) {
        return !me.isEmpty() && store.table("likes").containsKey(kind + ":" + me + ":" + target);
    }

    /** How many members like a target of a kind. */
    static int likeCount(Store store, String kind, String target) {
        int n = 0;
        for (JSONObject row : store.table("likes").values()) {
            n += row.getString("kind").equals(kind) && row.getString("target").equals(target) ? 1 : 0;
        }
        return n;
    }

    /** Rows of a table that are online, as id to row, ordered by their "sort". */
    static List<Map.Entry<String, JSONObject>> online(Store store, String table) {
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table(table).entrySet()) {
            if (e.getValue().optInt("online", 1) == 1) {
                rows.add(e);
            }
        }
        rows.sort(Comparator.comparingInt(e -> e.getValue().optInt("sort")));
        return rows;
    }

    /** Whether today falls within a row's s_ymd .. e_ymd (either may be absent). */
    static boolean running(JSONObject row) {
        String today = LocalDate.now().format(DAY);
        String from = row.optString("s_ymd");
        String to = row.optString("e_ymd");
        return (from.isEmpty() || from.compareTo(today) <= 0) && (to.isEmpty() || to.compareTo(today) >= 0);
    }

    private JSONObject homeAll(Request req, Store store) {
        JSONObject conf = store.seed.getJSONObject("home");
        String me = me(req, store);
        Map<String, JSONObject> studios = store.table("studios");

        // works.<business type>.<works_id>: the works of the studios of that type
        JSONObject works = new JSONObject();
        JSONArray worksTypes = conf.getJSONArray("works_types");
        for (int t = 0; t < worksTypes.length(); t++) {
            String bt = worksTypes.getString(t);
            JSONObject rows = new JSONObject();
            for (Map.Entry<String, JSONObject> e : online(store, "works")) {
                JSONObject w = e.getValue();
                JSONObject studio = studios.get(w.getString("m_id"));
                if (studio == null || !studio.optString("bt").equals(bt) || studio.optInt("online", 1) != 1
                        || rows.length() >= conf.getInt("works_per_type")) {
                    continue;
                }
                rows.put(e.getKey(), new JSONObject()
                        .put("sort_id", rows.length() + 1)
                        .put("pic_link", w.getString("pic"))
                        .put("m_id", w.getString("m_id"))
                        .put("works_id", e.getKey())
                        .put("pic_id", w.getString("pic_id"))
                        .put("pic_width", w.getInt("pic_width"))
                        .put("pic_height", w.getInt("pic_height"))
                        .put("title", w.getString("title"))
                        .put("is_like", likes(store, "pic", me, w.getString("pic_id")) ? 1 : 0)
                        .put("studio_name", studio.getString("name"))
                        .put("studio_is_ask", studio.optInt("is_ask"))
                        .put("studio_cover_link", studio.getString("cover"))
                        .put("evaluate_star", studio.getDouble("evaluate_star"))
                        .put("evaluate_count", studio.getInt("evaluate_count"))
                        .put("pic_count", w.getInt("pic_count"))
                        .put("pic_like_count", w.getInt("pic_like_count"))
                        .put("calls_txt", studio.optString("calls_txt"))
                        .put("calls_dial", studio.optString("calls_dial"))
                        .put("mobile_txt", studio.optString("mobile_txt"))
                        .put("mobile_dial", studio.optString("mobile_dial"))
                        .put("cltk", "home_works_" + e.getKey()));
            }
            if (!rows.isEmpty()) {
                works.put(bt, rows);
            }
        }

        // studio.<business type>.<m_id>: studio cards of the types the home shows as cards
        JSONObject studio = new JSONObject();
        JSONArray studioTypes = conf.getJSONArray("studio_types");
        for (int t = 0; t < studioTypes.length(); t++) {
            String bt = studioTypes.getString(t);
            JSONObject rows = new JSONObject();
            for (Map.Entry<String, JSONObject> e : online(store, "studios")) {
                JSONObject s = e.getValue();
                if (!s.optString("bt").equals(bt) || rows.length() >= conf.getInt("studios_per_type")) {
                    continue;
                }
                rows.put(e.getKey(), new JSONObject()
                        .put("sort_id", rows.length() + 1)
                        .put("m_id", e.getKey())
                        .put("name", s.getString("name"))
                        .put("pic_link", s.getString("pic"))
                        .put("cover_link", s.getString("cover"))
                        .put("evaluate_star", s.getDouble("evaluate_star"))
                        .put("evaluate_count", s.getInt("evaluate_count"))
                        .put("times_loc", s.optString("times_loc", "0"))
                        .put("times_loc_str", s.optString("times_loc_str"))
                        .put("sub_loc", s.optString("sub_loc", "0"))
                        .put("sub_loc_str", s.optString("sub_loc_str"))
                        .put("is_like", likes(store, "studio", me, e.getKey()) ? 1 : 0)
                        .put("cltk", "home_studio_" + e.getKey()));
            }
            if (!rows.isEmpty()) {
                studio.put(bt, rows);
            }
        }

        JSONObject live = liveStream(req, store, conf.getString("live_stream_position"));
        JSONObject data = new JSONObject()
                .put("item", new JSONObject().put("works", works).put("studio", studio))
                .put("is_show_sidebar", conf.optInt("is_show_sidebar"))
                .put("sidebar_info", conf.opt("sidebar_info"))
                .put("live_stream_info", live == null ? JSONObject.NULL : live)
                .put("topic", conf.opt("topic"))
                .put("theme_pavilion_list", conf.opt("theme_pavilion_list"));
        return Api.ok(data);
    }

    /** The first live stream running today at a position, as live_stream_info (a site path in
     *  link becomes a link to this server); null when none. */
    static JSONObject liveStream(Request req, Store store, String position) {
        for (Map.Entry<String, JSONObject> e : store.table("live_streams").entrySet()) {
            JSONObject row = e.getValue();
            JSONArray positions = row.getJSONArray("position");
            boolean here = false;
            for (int i = 0; i < positions.length(); i++) {
                here |= positions.getString(i).equals(position);
            }
            if (here && running(row)) {
                return new JSONObject()
                        .put("type", row.getInt("type"))
                        .put("id_e", e.getKey())
                        .put("title", row.getString("title"))
                        .put("btn_title", row.getString("btn_title"))
                        .put("link", row.getString("link").startsWith("/") ? req.base() + row.getString("link") : row.getString("link"))
                        .put("auto_replace", row.opt("auto_replace"))
                        .put("auto_second", row.optInt("auto_second"));
            }
        }
        return null;
    }

    private JSONObject liveStreamTips(Request req, Store store) {
        if (req.get("position").isEmpty()) {
            return Api.status("input_error", "position");
        }
        JSONObject live = liveStream(req, store, req.get("position"));
        return Api.ok(new JSONObject().put("position", req.get("position"))
                .put("live_stream_info", live == null ? JSONObject.NULL : live));
    }

    private static JSONObject pavilion(String id, JSONObject row) {
        return new JSONObject()
                .put("theme_pavilion_id", id)
                .put("name", row.getString("name"))
                .put("type", row.getString("type"))
                .put("title", row.getString("title"))
                .put("sub_title", row.getString("sub_title"))
                .put("descri", row.getString("descri"))
                .put("pic_link", row.getString("pic"))
                .put("pic_width", row.getInt("pic_width"))
                .put("pic_height", row.getInt("pic_height"))
                .put("s_ymd", row.getString("s_ymd"))
                .put("e_ymd", row.getString("e_ymd"))
                .put("a_id", row.getInt("a_id"));
    }

    private JSONObject themeBanner(Request req, Store store) {
        String position = req.get("position");
        for (Map.Entry<String, JSONObject> e : online(store, "theme_pavilions")) {
            if (!position.isEmpty() && e.getValue().optString("banner_position").equals(position)
                    && running(e.getValue())) {
                return Api.ok(pavilion(e.getKey(), e.getValue()));
            }
        }
        // No banner: empty data, which the app reads as no data.
        return Api.ok(new JSONObject());
    }

    private JSONObject themeList(Request req, Store store) {
        JSONObject items = new JSONObject();
        for (Map.Entry<String, JSONObject> e : online(store, "theme_pavilions")) {
            if (running(e.getValue())) {
                items.put(e.getKey(), pavilion(e.getKey(), e.getValue()).put("sort_id", items.length() + 1));
            }
        }
        return Api.list(items);
    }

    /** A pavilion's page: its rows and, in item, the studios or works it names (targets). */
    private JSONObject themeData(Request req, Store store) {
        String id = req.get("theme_pavilion_id");
        JSONObject row = store.table("theme_pavilions").get(id);
        if (row == null || row.optInt("online", 1) != 1) {
            return Api.status("input_error", "theme_pavilion_id");
        }
        String me = me(req, store);
        Map<String, JSONObject> studios = store.table("studios");
        JSONObject items = new JSONObject();
        JSONArray targets = row.optJSONArray("targets");
        for (int i = 0; targets != null && i < targets.length(); i++) {
            String target = targets.getString(i);
            JSONObject item = new JSONObject().put("sort_id", i + 1);
            if (row.getString("type").equals("works")) {
                JSONObject w = store.table("works").get(target);
                JSONObject s = w == null ? null : studios.get(w.getString("m_id"));
                if (s == null) {
                    continue;
                }
                item.put("m_id", w.getString("m_id")).put("w_id", target)
                        .put("studio_name", s.getString("name")).put("studio_cover_link", s.getString("cover"))
                        .put("pic_link", w.getString("pic")).put("title", w.getString("title"))
                        .put("pic_count", w.getInt("pic_count")).put("like_count", w.getInt("pic_like_count"))
                        .put("cltk", "theme_pavilion_" + id + "_works_" + target);
            } else {
                JSONObject s = studios.get(target);
                if (s == null) {
                    continue;
                }
                int works = 0;
                for (JSONObject w : store.table("works").values()) {
                    works += w.getString("m_id").equals(target) ? 1 : 0;
                }
                item.put("m_id", target).put("studio_name", s.getString("name"))
                        .put("studio_cover_link", s.getString("cover")).put("pic_link", s.getString("pic"))
                        .put("evaluate_star", s.getDouble("evaluate_star")).put("evaluate_count", s.getInt("evaluate_count"))
                        .put("work_count", works).put("video_count", 0).put("service_count", 0)
                        .put("is_like", likes(store, "studio", me, target) ? 1 : 0).put("use_btn_type", "like")
                        .put("cltk", "theme_pavilion_" + id + "_studio_" + target);
            }
            items.put(target, item);
        }
        return Api.ok(pavilion(id, row).put("more_descri_title", row.optString("more_descri_title"))
                .put("item", items.isEmpty() ? JSONObject.NULL : items));
    }

    private JSONObject likeStudio(Request req, Store store) {
        String me = me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        String target = req.get("target_m_id");
        if (!store.table("studios").containsKey(target)) {
            return Api.status("input_error", "target_m_id");
        }
        int status = RaidersHandler.toggleLike(store, "studio", me, target);
        return Api.ok(new JSONObject().put("target_m_id", target).put("like_status", status)
                .put("like_count", likeCount(store, "studio", target)));
    }

    private JSONObject addClause(Request req, Store store) {
        JSONObject owner = store.member(req);
        if (owner == null) {
            owner = store.device(req);
        }
        String day = LocalDate.now().format(DAY);
        owner.put("clause_agreed", day);
        return Api.ok(new JSONObject().put("add_status", "ok").put("clause_agreed", day));
    }

    private JSONObject countItem(Request req, Store store, String what) {
        // a row sent without one (the studio list's later pages) is counted under ""
        String cltk = req.get("cltk");
        JSONObject row = store.table("dataitem_counts").computeIfAbsent(cltk,
                k -> new JSONObject().put("cltk", k).put("exposure", 0).put("click", 0));
        row.put(what, row.getInt(what) + 1);
        return Api.ok(new JSONObject(row.toString()));
    }

    private JSONObject dataCountClick(Request req, Store store) {
        String type = req.get("count_type");
        if (type.isEmpty()) {
            return Api.status("input_error", "count_type");
        }
        String key = req.get("position") + "/" + type;
        JSONObject row = store.table("click_counts").computeIfAbsent(key,
                k -> new JSONObject().put("position", req.get("position")).put("count_type", type).put("count", 0));
        row.put("count", row.getInt("count") + 1);
        return Api.ok(new JSONObject(row.toString()));
    }
}
