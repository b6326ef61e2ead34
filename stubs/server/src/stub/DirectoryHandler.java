// Stand-in for the app's backend web API: the business directory (search hub, studio, works,
// service and video lists, their filters' live counts, the picture pages, the corporation page).
//   business-studio_items / works_items / service_items / video_items
//                                  one page of the type's rows (the filters of passes(), the order
//                                  ob / op, the page size studio_count / works_count /
//                                  service_count / video_count, npk an offset, "" on the last page);
//                                  works_items' timelimit_data: the live rows of seed table timelimits
//                                  (s_id, money, start_time, end_time) of the type's studios' services
//                                  studio_items: also recommend_data, the ids of the studios to keep ("5003,5009"; "all" or none: all)
//   business-*_items_count         data.total_count of the same filters (the Where screens' buttons)
//   business-search_init           hot keywords (seed directory.hot_kwds) and up to 5 recommended studios,
//                                  recommend_data the ids of all the type's studios ("all" with no w_bt)
//   business-works_pic_items       the pictures of the works (target_lc_id: a business type, or all; lc_name its name)
//   studio-works_pic_info          one picture (target_id: pic_id) with its studio, flat under data
//   studio-works_pic_items         the pictures of one picture's studio, paged; asked with nowpk alone (the
//                                  picture screen), the pictures of the work whose picture the phone (android_id) opened last
//   like-works_pic                 toggles the member's like of a picture (pic_id), data.like_status
//   dynamic-studio_works_pic       a picture's share links (id)
//   corporation-get_data           a corporation (seed table corporations) with its studios
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class DirectoryHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.ofEntries(
                Map.entry("business-studio_items", (req, store) -> studioItems(req, store)),
                Map.entry("business-works_items", (req, store) -> worksItems(req, store)),
                Map.entry("business-service_items", (req, store) -> serviceItems(req, store)),
                Map.entry("business-video_items", (req, store) -> lists(RaidersHandler.page(req, new ArrayList<>(), "video_count", (k, v) -> v))),
                Map.entry("business-studio_items_count", (req, store) -> count(studios(req, store).size())),
                Map.entry("business-works_items_count", (req, store) -> count(works(req, store).size())),
                Map.entry("business-service_items_count", (req, store) -> count(services(req, store).size())),
                Map.entry("business-video_items_count", (req, store) -> count(0)),
                Map.entry("business-search_init", this::searchInit),
                Map.entry("business-works_pic_items", this::worksPicItems),
                Map.entry("studio-works_pic_info", this::worksPicInfo),
                Map.entry("studio-works_pic_items", this::studioWorksPicItems),
                Map.entry("like-works_pic", this::likeWorksPic),
                Map.entry("dynamic-studio_works_pic", this::shareLinks),
                Map.entry("corporation-get_data", this::corporation));
    }

    private static JSONObject count(int n) {
        return Api.ok(new JSONObject().put("total_count", n).put("total_count_n", String.valueOf(n)));
    }

    /** The objects every list parser reads, JSON null when there is none. */
    private static JSONObject lists(JSONObject reply) {
        JSONObject data = reply.getJSONObject("data");
        data.put("timelimit_data", new JSONObject().put("title", "").put("e_time", 0).put("item", JSONObject.NULL));
        for (String key : new String[] {"active_info", "corporation_items", "more_info", "other_info"}) {
            data.put(key, JSONObject.NULL);
        }
        data.put("is_show_sidebar", 0).put("sidebar_info", JSONObject.NULL)
                .put("search_title", "").put("edit_where_title", "").put("kwds_new", "");
        return reply;
    }

    private static boolean has(String keyword, String... texts) {
        for (String t : texts) {
            if (t.contains(keyword)) {
                return true;
            }
        }
        return keyword.isEmpty();
    }

    /** The studio holds one of the ids the filter [key] asks for ("1l3"), in its field [field]; none, "0" or "all": any. */
    private static boolean tagged(Request req, String key, JSONObject s, String field) {
        String asked = req.get(key);
        if (asked.isEmpty() || asked.equals("0") || asked.equals("all")) {
            return true;
        }
        List<String> held = List.of(s.optString(field).split("l"));
        for (String id : asked.split("l")) {
            if (held.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A studio passes the request's filters: business type, keyword (also its services' tags), area (w_tl), budget (w_pr),
     * table count (w_tc), the advanced and COVID-precaution ones: style (w_bs), device (w_dv),
     * precaution (w_cp), works style (w_st), a product's use (w_pu) and nature (w_pn), and holding works
     * (w_wc) or services (w_sc).
     */
    private static boolean passes(Request req, Store store, String id, JSONObject s, String... texts) {
        String bt = req.get("w_bt");
        String tl = req.get("w_tl");
        String pr = req.get("w_pr");
        List<String> all = new ArrayList<>(List.of(texts));
        all.add(s.optString("name"));
        all.add(s.optString("times_loc_str"));
        // and the tags of its services (the config's service_sub_type chips search by them)
        for (JSONObject v : store.table("services").values()) {
            if (v.optString("m_id").equals(id)) {
                all.add(v.optString("tag_title"));
            }
        }
        return (bt.isEmpty() || s.optString("bt").equals(bt))
                && (tl.isEmpty() || tl.equals("all") || s.optString("times_loc").equals(tl))
                && (pr.isEmpty() || pr.equals("all") || s.optString("pr").equals(pr))
                && tagged(req, "w_tc", s, "tc") && tagged(req, "w_bs", s, "bs") && tagged(req, "w_dv", s, "dv") && tagged(req, "w_cp", s, "cp")
                && tagged(req, "w_st", s, "st") && tagged(req, "w_pu", s, "pu") && tagged(req, "w_pn", s, "pn")
                && (!req.get("w_wc").equals("1") || rowsOf(store, "works", id) > 0)
                && (!req.get("w_sc").equals("1") || rowsOf(store, "services", id) > 0)
                && has(req.get("kwds"), all.toArray(new String[0]));
    }

    /** The studio is one that recommend_data names (studio ids joined by commas, "5003,5009"); none or "all": any. */
    private static boolean recommended(Request req, String id) {
        String named = req.get("recommend_data");
        return named.isEmpty() || named.equals("all") || List.of(named.split(",")).contains(id);
    }

    static List<Map.Entry<String, JSONObject>> studios(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        String area = VenueHandler.area(req, store); // a venue-home area group's w_sl narrows to its area
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "studios")) {
            if (passes(req, store, e.getKey(), e.getValue()) && (area.isEmpty() || e.getValue().optString("times_loc").equals(area))
                    && recommended(req, e.getKey())) {
                found.add(e);
            }
        }
        return order(req, store, found, "studio");
    }

    static List<Map.Entry<String, JSONObject>> works(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "works")) {
            JSONObject s = store.table("studios").get(e.getValue().getString("m_id"));
            // a works' own style and device tags (bs, dv) stand for its studio's
            if (s != null && (e.getValue().has("bs") || e.getValue().has("dv"))) {
                s = new JSONObject(s.toString()).put("bs", e.getValue().optString("bs")).put("dv", e.getValue().optString("dv"));
            }
            if (s != null && s.optInt("online", 1) == 1 && passes(req, store, e.getValue().getString("m_id"), s, e.getValue().getString("title"))) {
                found.add(e);
            }
        }
        return order(req, store, found, "works");
    }

    static List<Map.Entry<String, JSONObject>> services(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "services")) {
            JSONObject s = store.table("studios").get(e.getValue().getString("m_id"));
            if (s != null && passes(req, store, e.getValue().getString("m_id"), s, e.getValue().getString("title"))) {
                found.add(e);
            }
        }
        return order(req, store, found, "service");
    }

    /**
     * The rows of a kind (studio, works, service) in the order ob asks for, op 1 turned around:
     * 1 or 7 the latest added (the higher id) first, 2 or 6 the most liked, 9 the most reviewed
     * studio; 0 keeps their sort.
     */
    private static List<Map.Entry<String, JSONObject>> order(Request req, Store store, List<Map.Entry<String, JSONObject>> rows, String kind) {
        Comparator<Map.Entry<String, JSONObject>> by;
        switch (req.get("ob")) {
            case "1": case "7":
                by = Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getKey().length()).thenComparing(Map.Entry::getKey);
                break;
            case "2": case "6":
                by = Comparator.comparingInt(e -> kind.equals("works")
                        ? e.getValue().optInt("pic_like_count") + HomeHandler.likeCount(store, "pic", e.getValue().getString("pic_id"))
                        : HomeHandler.likeCount(store, kind, e.getKey()));
                break;
            case "9":
                by = Comparator.comparingInt(e -> (!kind.equals("studio") ? store.table("studios").get(e.getValue().getString("m_id")) : e.getValue()).optInt("evaluate_count"));
                break;
            default:
                return rows;
        }
        rows.sort(req.get("op").equals("1") ? by : by.reversed());
        return rows;
    }

    private static int rowsOf(Store store, String table, String mId) {
        int n = 0;
        for (JSONObject w : store.table(table).values()) {
            n += w.optString("m_id").equals(mId) ? 1 : 0;
        }
        return n;
    }

    private static int worksOf(Store store, String mId) {
        return rowsOf(store, "works", mId);
    }

    /** A studio as the lists and the search's recommendations show it. */
    static JSONObject studioRow(Store store, String me, String id, JSONObject s) {
        return new JSONObject()
                .put("m_id", id).put("name", s.getString("name")).put("type", 1)
                .put("cover_link", s.getString("pic")).put("cover_pic_link", s.getString("cover"))
                .put("pic_link", s.getString("cover")).put("pic_width", 750).put("pic_height", 420)
                .put("evaluate_star", s.getDouble("evaluate_star")).put("evaluate_count", s.getInt("evaluate_count"))
                .put("work_count", worksOf(store, id)).put("work_pic_count", worksOf(store, id))
                .put("video_count", 0).put("service_count", 0).put("venue_count", 0).put("view_count", 0)
                .put("times_loc", s.optString("times_loc", "0")).put("times_loc_str", s.optString("times_loc_str"))
                .put("sub_loc", s.optString("sub_loc", "0")).put("sub_loc_str", s.optString("sub_loc_str"))
                .put("is_like", HomeHandler.likes(store, "studio", me, id) ? 1 : 0)
                .put("is_ask", s.optInt("is_ask")).put("is_reservation", 0).put("reservation_title", "")
                .put("is_ir", 0).put("price_show", s.optString("price_show")).put("use_btn_type", s.optString("use_btn_type", "1"))
                .put("tips_title", "").put("tips_descri", "").put("is_show_active", 0).put("is_show_active_border", 0)
                .put("active_info", JSONObject.NULL).put("badge_list", JSONObject.NULL)
                .put("covid_precaution_info", JSONObject.NULL)
                .put("cltk", "studio_list_" + id);
    }

    /** A works (its cover picture) with its studio. */
    static JSONObject worksRow(Store store, String me, String id, JSONObject w) {
        JSONObject s = store.table("studios").get(w.getString("m_id"));
        return new JSONObject()
                .put("works_id", id).put("title", w.getString("title")).put("m_id", w.getString("m_id"))
                .put("studio_name", s.getString("name")).put("studio_cover_link", s.getString("cover"))
                .put("studio_is_ask", s.optInt("is_ask")).put("studio_business_type", s.optString("bt"))
                .put("business_type", s.optString("bt")).put("business_style", "")
                .put("pic_id", w.getString("pic_id")).put("pic_link", w.getString("pic"))
                .put("pic_title", w.getString("title")).put("works_title", w.getString("title"))
                .put("pic_width", w.getInt("pic_width")).put("pic_height", w.getInt("pic_height"))
                .put("pic_count", w.getInt("pic_count")).put("pic_like_count", w.getInt("pic_like_count"))
                .put("is_like", HomeHandler.likes(store, "pic", me, w.getString("pic_id")) ? 1 : 0)
                .put("pic_is_like", HomeHandler.likes(store, "pic", me, w.getString("pic_id")) ? 1 : 0)
                .put("is_ir", 0)
                .put("evaluate_star", s.getDouble("evaluate_star")).put("evaluate_count", s.getInt("evaluate_count"))
                .put("calls_txt", s.optString("calls_txt")).put("calls_dial", s.optString("calls_dial"))
                .put("mobile_txt", s.optString("mobile_txt")).put("mobile_dial", s.optString("mobile_dial"))
                .put("cltk", "works_list_" + id);
    }

    private JSONObject studioItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = studios(req, store);
        JSONObject reply = lists(RaidersHandler.page(req, found, "studio_count", (k, v) -> studioRow(store, me, k, v)));
        reply.getJSONObject("data").put("corporation_items", corporationItems(store, found));
        return reply;
    }

    /** The corporations (seed table corporations) that group one of the found studios, as the lists' flagship cards; JSON null when none. */
    private static Object corporationItems(Store store, List<Map.Entry<String, JSONObject>> found) {
        JSONObject items = new JSONObject();
        for (Map.Entry<String, JSONObject> c : store.table("corporations").entrySet()) {
            List<Object> members = c.getValue().getJSONArray("studios").toList();
            if (found.stream().noneMatch(e -> members.contains(e.getKey()))) {
                continue;
            }
            int venues = 0;
            int views = 0;
            for (Object m : members) {
                JSONObject s = store.table("studios").get(m);
                venues += s != null && s.optString("bt").equals("2004") ? 1 : 0;
                // its studios' homes' visits (StudioHandler's studio_views)
                for (Map.Entry<String, JSONObject> v : store.table("studio_views").entrySet()) {
                    views += v.getKey().startsWith("studio-basic_info_view:" + m + ":") ? v.getValue().optInt("count") : 0;
                }
            }
            JSONObject row = c.getValue();
            items.put(c.getKey(), new JSONObject().put("sort_id", items.length() + 1).put("corporation_flagship_id", c.getKey())
                    .put("name", row.getString("name")).put("into_slogan", row.optString("slogan"))
                    .put("studio_count", members.size()).put("venue_count", venues).put("view_count", views)
                    .put("cover_pic_link", row.optString("big_pic_link")).put("pic_link", row.optString("cover_pic_link"))
                    .put("cltk", "corporation_card_" + c.getKey()));
        }
        return items.isEmpty() ? JSONObject.NULL : items;
    }

    private JSONObject worksItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        JSONObject reply = lists(RaidersHandler.page(req, works(req, store), "works_count", (k, v) -> worksRow(store, me, k, v)));
        reply.getJSONObject("data").put("timelimit_data", timelimit(req, store));
        return reply;
    }

    /**
     * The time-limited offers running now (start_time to end_time) on services of the list's type (w_bt, any
     * when none), as HomeDataParser reads them, none for a keyword's results; e_time (epoch seconds) is the
     * first of them to end.
     */
    private static JSONObject timelimit(Request req, Store store) {
        java.time.format.DateTimeFormatter at = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String now = java.time.LocalDateTime.now().format(at);
        JSONObject items = new JSONObject();
        long end = 0;
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "timelimits")) {
            JSONObject t = e.getValue();
            JSONObject v = store.table("services").get(t.getString("s_id"));
            JSONObject s = v == null ? null : store.table("studios").get(v.getString("m_id"));
            if (s == null || t.getString("start_time").compareTo(now) > 0 || t.getString("end_time").compareTo(now) <= 0
                    || !req.get("w_bt").isEmpty() && !s.optString("bt").equals(req.get("w_bt")) || !req.get("kwds").isEmpty()) {
                continue;
            }
            long ends = java.time.LocalDateTime.parse(t.getString("end_time"), at).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            end = end == 0 ? ends : Math.min(end, ends);
            items.put(e.getKey(), new JSONObject().put("sort_id", items.length() + 1).put("m_id", v.getString("m_id"))
                    .put("s_id", t.getString("s_id")).put("name", s.getString("name")).put("cover_link", s.getString("pic"))
                    .put("title", v.getString("title")).put("pic_link", v.getString("pic")).put("pic_width", 600).put("pic_height", 400)
                    .put("money", String.format("%,d", t.getInt("money"))).put("cltk", "timelimit_" + e.getKey()));
        }
        return new JSONObject().put("title", items.isEmpty() ? "" : store.seed.getJSONObject("directory").getString("timelimit_title"))
                .put("e_time", end).put("item", items.isEmpty() ? JSONObject.NULL : items);
    }

    private JSONObject serviceItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        JSONObject reply = lists(RaidersHandler.page(req, services(req, store), "service_count", (k, v) -> {
            JSONObject s = store.table("studios").get(v.getString("m_id"));
            return new JSONObject().put("s_id", k).put("m_id", v.getString("m_id")).put("name", s.getString("name"))
                    .put("title", v.getString("title")).put("pic_link", v.getString("pic"))
                    .put("money_s", v.optInt("money_s")).put("money_e", v.optInt("money_e"))
                    .put("price_show", v.optString("price_show")).put("descri", v.optString("descri"))
                    .put("descri_show", v.optString("descri")).put("tag_title", "").put("type_title", "")
                    .put("evaluate_star", s.getDouble("evaluate_star")).put("evaluate_count", s.getInt("evaluate_count"))
                    .put("is_ask", s.optInt("is_ask")).put("ask_descri", "").put("is_reservation", 0)
                    .put("reservation_title", "").put("is_like", HomeHandler.likes(store, "service", me, k) ? 1 : 0)
                    .put("active_info", JSONObject.NULL).put("badge_list", JSONObject.NULL)
                    .put("cltk", "service_list_" + k);
        }));
        // the count the results' tip reads (DataResponseHandler), beside total_count
        int n = reply.getJSONObject("data").getInt("total_count");
        reply.getJSONObject("data").put("service_count", n).put("service_count_n", String.valueOf(n));
        return reply;
    }

    private JSONObject searchInit(Request req, Store store) {
        JSONObject conf = store.seed.getJSONObject("directory");
        String me = HomeHandler.me(req, store);
        JSONObject hot = new JSONObject();
        for (int i = 0; i < conf.getJSONArray("hot_kwds").length(); i++) {
            String title = conf.getJSONArray("hot_kwds").getString(i);
            Request one = new Request(req.call, Map.of("kwds", title), Map.of(), req.host);
            hot.put(String.valueOf(i + 1), new JSONObject().put("sort_id", i + 1).put("title", title)
                    .put("count", studios(one, store).size()));
        }
        Request byType = new Request(req.call, Map.of("w_bt", req.get("w_bt")), Map.of(), req.host);
        JSONObject studios = new JSONObject();
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : studios(byType, store)) {
            ids.add(e.getKey());
            if (studios.length() < 5) {
                studios.put(e.getKey(), studioRow(store, me, e.getKey(), e.getValue()).put("sort_id", studios.length() + 1));
            }
        }
        return Api.ok(new JSONObject().put("hot_kwds_list", hot.isEmpty() ? JSONObject.NULL : hot)
                .put("studio_list", studios.isEmpty() ? JSONObject.NULL : studios)
                .put("recommend_title", conf.getString("recommend_title"))
                .put("recommend_data", req.get("w_bt").isEmpty() ? "all" : String.join(",", ids))
                .put("advert_info", JSONObject.NULL));
    }

    private JSONObject worksPicItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        Request byType = new Request(req.call, Map.of("w_bt", req.get("target_lc_id")), Map.of(), req.host);
        List<Map.Entry<String, JSONObject>> found = works(byType, store);
        JSONObject reply = RaidersHandler.page(req, found, "works_pic_count", (k, v) -> worksRow(store, me, k, v));
        reply.getJSONObject("data").put("photography_count", found.size()).put("photography_count_n", String.valueOf(found.size()))
                .put("photography_count_title", "作品")
                .put("lc_name", store.inc().getJSONObject("business_type").getJSONObject("basic").optString(req.get("target_lc_id")));
        return reply;
    }

    private static Map.Entry<String, JSONObject> byPic(Store store, String picId) {
        for (Map.Entry<String, JSONObject> e : store.table("works").entrySet()) {
            if (e.getValue().getString("pic_id").equals(picId)) {
                return e;
            }
        }
        return null;
    }

    private JSONObject worksPicInfo(Request req, Store store) {
        Map.Entry<String, JSONObject> e = byPic(store, req.get("target_id"));
        if (e == null && !req.get("pic_id").isEmpty() || e == null && !req.get("target_pic_id").isEmpty()) {
            // the studio's album pictures (StudioHandler)
            return new StudioHandler().worksPicInfo(req, store);
        }
        if (e == null) {
            return Api.status("input_error", "target_id");
        }
        // the phone's picture screen asks for its work's pictures next (studioWorksPicItems)
        store.table("picture_screens").put(req.get("android_id"), new JSONObject().put("works_id", e.getKey()));
        // flat under data, as StudioWorksRepository.parsePicInfo reads it
        return Api.ok(worksRow(store, HomeHandler.me(req, store), e.getKey(), e.getValue()));
    }

    private JSONObject studioWorksPicItems(Request req, Store store) {
        if (req.get("target_id").isEmpty() && req.get("target_m_id").isEmpty()) {
            // WorksListItemPresenter.loadNowWorks names no picture: the work of the one this phone opened
            JSONObject screen = store.table("picture_screens").get(req.get("android_id"));
            return workPics(req, store, screen == null ? "" : screen.getString("works_id"));
        }
        Map.Entry<String, JSONObject> pic = byPic(store, req.get("target_id"));
        if (pic == null && req.get("target_m_id").isEmpty()) {
            // a studio's albums by studio id (StudioHandler)
            return new StudioHandler().worksPics(req, store);
        }
        String mId = pic == null ? req.get("target_m_id") : pic.getValue().getString("m_id");
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "works")) {
            if (e.getValue().getString("m_id").equals(mId)) {
                found.add(e);
            }
        }
        String me = HomeHandler.me(req, store);
        return RaidersHandler.page(req, found, "works_pic_count", (k, v) -> worksRow(store, me, k, v));
    }

    /**
     * A work's own pictures, its cover then its album's (StudioHandler's ids), on one page, its studio and the
     * work on data as StudioWorksRepository.parsePicWorkItems reads them.
     */
    private JSONObject workPics(Request req, Store store, String worksId) {
        JSONObject w = store.table("works").get(worksId);
        if (w == null) {
            return Api.list(new JSONObject());
        }
        String me = HomeHandler.me(req, store);
        JSONObject items = new JSONObject();
        for (int n = 0; n < w.optInt("pic_count"); n++) {
            String id = n == 0 ? w.getString("pic_id") : worksId + "_" + n;
            items.put(id, new JSONObject().put("sort_id", n + 1).put("pic_id", id).put("title", w.getString("title"))
                    .put("pic_link", n == 0 ? w.getString("pic") : StudioHandler.pic(worksId, n))
                    .put("pic_width", 600).put("pic_height", 800).put("pic_is_like", HomeHandler.likes(store, "pic", me, id) ? 1 : 0));
        }
        JSONObject reply = Api.list(items);
        StudioHandler.studioKeys(reply.getJSONObject("data"), StudioHandler.studioRow(store, w.getString("m_id")), w.getString("m_id"))
                .put("works_id", worksId).put("works_title", w.getString("title"))
                .put("nowpk", "0").put("lpk", "").put("npk", "").put("total_count", items.length()).put("total_count_n", items.length());
        return reply;
    }

    private JSONObject likeWorksPic(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        if (byPic(store, req.get("pic_id")) == null) {
            // a picture of a studio's albums (StudioHandler)
            return new StudioHandler().likePic(req, store);
        }
        return Api.ok(new JSONObject().put("pic_id", req.get("pic_id"))
                .put("like_status", RaidersHandler.toggleLike(store, "pic", me, req.get("pic_id"))));
    }

    private JSONObject shareLinks(Request req, Store store) {
        String link = req.base() + "/works_pic/" + req.get("id");
        JSONObject data = new JSONObject().put("def_share_link", link);
        for (String k : new String[] {"line", "fb", "mms", "mail", "local"}) {
            data.put(k + "_share_link", link + "?via=" + k);
        }
        return Api.ok(data);
    }

    /** A corporation's page: studio_info lists its studios (data_items) under its tags (tag_items). */
    private JSONObject corporation(Request req, Store store) {
        String id = req.get("corporation_flagship_id");
        JSONObject row = store.table("corporations").get(id);
        if (row == null) {
            return Api.status("input_error", "corporation_flagship_id");
        }
        JSONObject studios = new JSONObject();
        for (Object m : row.getJSONArray("studios")) {
            JSONObject s = store.table("studios").get(m);
            if (s != null) {
                studios.put((String) m, new JSONObject().put("sort_id", studios.length() + 1).put("m_id", m)
                        .put("tag_id", "1").put("tag_id_mutli", "1").put("name", s.getString("name"))
                        .put("times_loc_str", s.optString("times_loc_str")).put("ask_count", 0)
                        .put("command_tips", "").put("offer_tips", "").put("cover_pic_link", s.getString("pic"))
                        .put("big_pic_link", s.getString("cover")).put("is_ask", s.optInt("is_ask"))
                        .put("is_reservation", 0).put("evaluate_star", s.getDouble("evaluate_star"))
                        .put("evaluate_count", s.getInt("evaluate_count")).put("cltk", "corporation_" + id + "_" + m));
            }
        }
        JSONObject data = new JSONObject(row.toString());
        data.remove("studios");
        data.put("corporation_flagship_id", id)
                .put("studio_info", new JSONObject().put("title", row.optString("tips_title"))
                        .put("tag_items", new JSONObject().put("1", new JSONObject().put("sort_id", 1).put("tag_id", "1")
                                .put("title", "全部").put("count", studios.length())))
                        .put("data_items", studios.isEmpty() ? JSONObject.NULL : studios))
                .put("venue_info", new JSONObject().put("title", "").put("tag_items", JSONObject.NULL).put("data_items", JSONObject.NULL))
                .put("joint_service_items", JSONObject.NULL)
                .put("cltk", "corporation_" + id);
        return Api.ok(data);
    }
}
