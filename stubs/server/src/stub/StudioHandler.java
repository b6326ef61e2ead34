// Stand-in for the app's backend web API: a studio's home and its sub-pages (studio family).
//   studio-basic_info / basic_info_detail / venue_table_list   the studio: data = its row of
//                         "studios" joined with seed studio_info.<m_id> (address, hours, links,
//                         _3dspace_items ...), counts of its works, services, videos and
//                         offers and reviews (rows of studio_evaluates), its venue_table_list, is_like of the member, is_add_reservation
//                         (the member has a reservation with it). Lists it has none of are JSON null.
//                         venue_table_list's evaluate_star / evaluate_count are the studios row's own.
//   studio-home_works / home_service / home_video / home_evaluate / home_topic / vip_items /
//   vip_service_items     the home's sections (data.item rows; empty sections answer no data)
//   studio-works_items, works_items_tab, works_pic_items, works_pic_all_items, video_items,
//   service_items, offer_items, evaluate_items     lists paged by npk (RaidersHandler.page),
//                         with the studio_* keys the pages' bars read
//   studio-works_pic_info / service_info / video_info / video_more_items / service_more_items /
//   service_similar_items / service_guess_like_items / venue_table_info / evaluate_info   one item
//   studio-*_view         records a visit (table "studio_views")
//   like-works_pic        toggles the member's like of a picture (likes "pic:<member>:<pic_id>")
//   Works are the rows of "works" and "studio_works" (by works_id, m_id of the studio); an album's
//   pictures are made from its pic_count (pic ids <works_id>_<n>). Services, videos, reviews and
//   venue tables are the tables services (the one the directory and venue tab read too), studio_videos,
//   studio_evaluates, venue_tables (by id, m_id of the studio).
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class StudioHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        Map<String, Action> a = new HashMap<>();
        a.put("studio-basic_info", (req, store) -> studio(req, store));
        a.put("studio-basic_info_detail", (req, store) -> studio(req, store));
        a.put("studio-venue_table_list", this::venueTables);
        for (String view : new String[] {"basic_info_view", "works_info_view", "service_info_view", "venue_table_info_view", "evaluate_info_view"}) {
            a.put("studio-" + view, this::recordView);
        }
        a.put("studio-home_works", (req, store) -> RaidersHandler.page(req, works(store, req.get("target_id")), "home_count", this::workRow));
        a.put("studio-works_items", (req, store) -> withStudio(store, req, RaidersHandler.page(req, works(store, req.get("target_id")), "works_count", this::workRow)));
        a.put("studio-works_items_tab", (req, store) -> withStudio(store, req, RaidersHandler.page(req, works(store, req.get("target_id")), "works_count", this::workRow)));
        a.put("studio-works_pic_all_items", this::worksPics);
        a.put("studio-home_service", (req, store) -> RaidersHandler.page(req, rows(store, "services", req.get("target_id")), "home_count", StudioHandler::serviceRow));
        a.put("studio-service_items", (req, store) -> withStudio(store, req, RaidersHandler.page(req, rows(store, "services", req.get("target_id")), "service_count", StudioHandler::serviceRow)));
        a.put("studio-service_info", this::serviceInfo);
        a.put("studio-service_more_items", (req, store) -> others(req, store, "services", "target_s_id", StudioHandler::serviceRow));
        a.put("studio-service_similar_items", (req, store) -> others(req, store, "services", "target_s_id", StudioHandler::serviceRow));
        a.put("studio-service_guess_like_items", (req, store) -> others(req, store, "services", "target_s_id", StudioHandler::serviceRow));
        a.put("studio-home_video", (req, store) -> RaidersHandler.page(req, rows(store, "studio_videos", req.get("target_id")), "home_count", StudioHandler::videoRow));
        a.put("studio-video_items", (req, store) -> withStudio(store, req, RaidersHandler.page(req, rows(store, "studio_videos", req.get("target_id")), "video_count", StudioHandler::videoRow)));
        a.put("studio-video_info", this::videoInfo);
        a.put("studio-video_more_items", (req, store) -> others(req, store, "studio_videos", "target_v_id", StudioHandler::videoRow));
        a.put("studio-home_evaluate", (req, store) -> evaluates(req, store, null));
        a.put("studio-evaluate_items", (req, store) -> evaluates(req, store, "evaluate_count"));
        a.put("studio-evaluate_info", this::evaluateInfo);
        a.put("studio-home_topic", this::homeTopics);
        a.put("studio-vip_items", (req, store) -> Api.list(new JSONObject()));
        a.put("studio-vip_service_items", (req, store) -> Api.list(new JSONObject()));
        a.put("studio-offer_items", this::offerItems);
        a.put("studio-venue_table_info", this::venueTableInfo);
        return a;
    }

    /** The studio row joined with its seed studio_info and its reviews' count and average, or null when there is no such studio. */
    static JSONObject studioRow(Store store, String id) {
        JSONObject s = store.table("studios").get(id);
        if (s == null) {
            return null;
        }
        JSONObject info = store.seed.optJSONObject("studio_info");
        JSONObject more = info == null ? null : info.optJSONObject(id);
        List<Map.Entry<String, JSONObject>> reviews = rows(store, "studio_evaluates", id);
        double stars = 0;
        for (Map.Entry<String, JSONObject> r : reviews) {
            stars += r.getValue().optInt("star");
        }
        // its reviews' count and average star, to one decimal (0 with none)
        JSONObject row = new JSONObject(s.toString()).put("evaluate_count", reviews.size())
                .put("evaluate_star", reviews.isEmpty() ? 0 : Math.round(stars * 10 / reviews.size()) / 10.0);
        if (more != null) {
            for (String k : more.keySet()) {
                row.put(k, more.get(k));
            }
        }
        return row;
    }

    /** Rows of a table that belong to a studio (m_id), in their "sort" order. */
    static List<Map.Entry<String, JSONObject>> rows(Store store, String table, String mId) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table(table).entrySet()) {
            if (e.getValue().optString("m_id").equals(mId)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingInt(e -> e.getValue().optInt("sort")));
        return found;
    }

    static List<Map.Entry<String, JSONObject>> works(Store store, String mId) {
        List<Map.Entry<String, JSONObject>> found = rows(store, "works", mId);
        found.addAll(rows(store, "studio_works", mId));
        return found;
    }

    /** The keys every studio sub-page's bar reads, on a list reply's data or an item. */
    static JSONObject studioKeys(JSONObject target, JSONObject s, String id) {
        return target.put("m_id", id)
                .put("studio_name", s.getString("name"))
                .put("studio_cover_link", s.getString("pic"))
                .put("studio_is_ask", s.optInt("is_ask"))
                .put("studio_business_type", s.optString("bt"))
                .put("business_type", s.optString("bt"))
                .put("evaluate_star", s.optDouble("evaluate_star"))
                .put("evaluate_count", s.optInt("evaluate_count"))
                .put("calls_txt", s.optString("calls_txt"))
                .put("calls_dial", s.optString("calls_dial"))
                .put("mobile_txt", s.optString("mobile_txt"))
                .put("mobile_dial", s.optString("mobile_dial"));
    }

    private static JSONObject withStudio(Store store, Request req, JSONObject reply) {
        JSONObject s = studioRow(store, req.get("target_id"));
        JSONObject data = reply.optJSONObject("data");
        if (s != null && data != null) {
            studioKeys(data, s, req.get("target_id"));
        }
        return reply;
    }

    private static Object orNull(JSONObject items) {
        return items.isEmpty() ? JSONObject.NULL : items;
    }

    private JSONObject studio(Request req, Store store) {
        String id = req.get("target_id");
        JSONObject s = studioRow(store, id);
        if (s == null) {
            return Api.status("input_error", "target_id");
        }
        String me = HomeHandler.me(req, store);
        boolean reserved = false;
        for (JSONObject r : store.table("reservations").values()) {
            reserved |= r.optString("target_id").equals(id) && r.optString("m_id").equals(me) && !r.optString("flag").equals("4");
        }
        JSONObject spaces = s.optJSONObject("_3dspace_items");
        JSONObject tables = new JSONObject();
        for (Map.Entry<String, JSONObject> e : rows(store, "venue_tables", id)) {
            tables.put(e.getKey(), new JSONObject(e.getValue().toString()).put("id", e.getKey()).put("pic_link", e.getValue().optString("pic")));
        }
        JSONObject data = studioKeys(new JSONObject(), s, id)
                .put("name", s.getString("name"))
                .put("pic_link", s.getString("pic"))
                .put("pic_bid_link", s.getString("cover"))
                .put("times_loc_str", s.optString("times_loc_str"))
                .put("sub_loc_str", s.optString("sub_loc_str"))
                .put("evaluation_count", s.optInt("evaluate_count"))
                .put("work_count", works(store, id).size())
                .put("service_count", rows(store, "services", id).size())
                .put("video_count", rows(store, "studio_videos", id).size())
                .put("is_ask", s.optInt("is_ask"))
                .put("ask_count", store.table("studio_details").getOrDefault(id, new JSONObject()).optInt("ask_count"))
                .put("is_like", HomeHandler.likes(store, "studio", me, id) ? 1 : 0)
                .put("is_add_reservation", reserved ? 1 : 0)
                .put("_3dspace", spaces == null ? 0 : 1)
                .put("_3dspace_items", spaces == null ? JSONObject.NULL : spaces)
                .put("venue_table_list", orNull(tables))
                .put("pic_link_list", JSONObject.NULL)
                .put("device_list_v2", JSONObject.NULL)
                .put("device_use_list", JSONObject.NULL)
                .put("badge_list", JSONObject.NULL)
                .put("covid_precaution_info", JSONObject.NULL);
        int offers = rows(store, "offers", id).size();
        data.put("is_offer", offers > 0 ? 1 : 0).put("offer_count", offers);
        for (String k : new String[] {"address", "descri", "open_h", "open_i", "close_h", "close_i", "close_note",
                "fb_url", "web_url", "blog_url", "flickr_url", "instagram_url", "is_reservation", "is_use_reservation",
                "reservation_tips", "offer_title", "corporation_flagship_id"}) {
            data.put(k, s.opt(k) == null ? "" : s.get(k));
        }
        // the flagship corporation (seed table corporations) that groups the studio
        for (Map.Entry<String, JSONObject> c : store.table("corporations").entrySet()) {
            if (c.getValue().getJSONArray("studios").toList().contains(id)) {
                data.put("corporation_flagship_id", c.getKey());
            }
        }
        return Api.ok(data);
    }

    /** The venue-table list: the studio, its bottom bar's stars and count the studio's own (its studios row), as the venue home and the lists give them. */
    private JSONObject venueTables(Request req, Store store) {
        JSONObject reply = studio(req, store);
        JSONObject s = store.table("studios").get(req.get("target_id"));
        if (s != null) {
            reply.getJSONObject("data").put("evaluate_star", s.optDouble("evaluate_star")).put("evaluate_count", s.optInt("evaluate_count"))
                    .put("evaluation_count", s.optInt("evaluate_count"));
        }
        return reply;
    }

    /** The home's 專欄: the online topics (table topics) of the studio's business type. */
    private JSONObject homeTopics(Request req, Store store) {
        JSONObject studio = store.table("studios").get(req.get("target_id"));
        JSONObject items = new JSONObject();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "topics")) {
            JSONObject t = e.getValue();
            if (studio != null && t.optString("bt").equals(studio.optString("bt"))) {
                items.put(e.getKey(), new JSONObject().put("sort_id", items.length() + 1).put("topic_id", e.getKey())
                        .put("title", t.getString("title")).put("tag", t.optString("tag")).put("view_count", t.optInt("view_count"))
                        .put("pic_link", t.optString("pic")).put("pic_width", t.optInt("pic_width")).put("pic_height", t.optInt("pic_height")));
            }
        }
        return Api.list(items);
    }

    private JSONObject recordView(Request req, Store store) {
        String key = req.call + ":" + req.get("target_id") + ":" + req.get("target_w_id") + req.get("target_s_id")
                + req.get("target_vt_id") + req.get("target_r_id");
        JSONObject row = store.table("studio_views").computeIfAbsent(key, k -> new JSONObject().put("count", 0));
        row.put("count", row.getInt("count") + 1);
        return Api.ok(new JSONObject().put("view_count", row.getInt("count")));
    }

    // A work (album): its title and its first pictures
    private JSONObject workRow(String id, JSONObject w) {
        JSONObject pics = new JSONObject();
        for (int n = 1; n <= Math.min(4, w.optInt("pic_count")); n++) {
            pics.put(String.valueOf(n), new JSONObject().put("sort_id", n).put("pic_id", id + "_" + n)
                    .put("pic_title", w.getString("title")).put("pic_link", pic(id, n))
                    .put("pic_width", 600).put("pic_height", 800));
        }
        return new JSONObject().put("w_id", id).put("title", w.getString("title")).put("tag_title", w.optString("tag_title"))
                .put("pic_count", w.optInt("pic_count")).put("pic_count_n", w.optInt("pic_count") + "張")
                .put("pic_list", orNull(pics));
    }

    static String pic(String worksId, int n) {
        return "/img/works_" + worksId + "_" + n + ".png?w=600&h=800";
    }

    /** The pictures of one album (target_w_id), or of all the studio's albums when it is empty. */
    /** Also answered through DirectoryHandler, which holds the call. */
    JSONObject worksPics(Request req, Store store) {
        String id = req.get("target_id");
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> w : works(store, id)) {
            if (req.get("target_w_id").isEmpty() || req.get("target_w_id").equals(w.getKey())) {
                for (int n = 1; n <= w.getValue().optInt("pic_count"); n++) {
                    found.add(Map.entry(w.getKey() + "_" + n, new JSONObject().put("works_id", w.getKey())
                            .put("title", w.getValue().getString("title")).put("n", n)));
                }
            }
        }
        JSONObject reply = withStudio(store, req, RaidersHandler.page(req, found, "works_pic_count", (picId, p) -> new JSONObject()
                .put("pic_id", picId).put("pic_link", pic(p.getString("works_id"), p.getInt("n")))
                .put("pic_width", 600).put("pic_height", 800).put("w_id", p.getString("works_id"))
                .put("works_id", p.getString("works_id")).put("works_title", p.getString("title")).put("title", p.getString("title"))
                .put("m_id", id).put("like_count", HomeHandler.likeCount(store, "pic", picId))
                .put("is_like", HomeHandler.likes(store, "pic", me, picId) ? 1 : 0)));
        JSONObject w = store.table("works").containsKey(req.get("target_w_id")) ? store.table("works").get(req.get("target_w_id"))
                : store.table("studio_works").get(req.get("target_w_id"));
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            data.put("works_title", w == null ? "全部作品" : w.getString("title")).put("works_descri", w == null ? "" : w.optString("descri"))
                    .put("pic_count", found.size()).put("pic_count_n", found.size() + "張");
        }
        return reply;
    }

    /** Also answered through DirectoryHandler, which holds the call. */
    JSONObject worksPicInfo(Request req, Store store) {
        String picId = req.get("pic_id").isEmpty() ? req.get("target_pic_id") : req.get("pic_id");
        return Api.ok(new JSONObject().put("pic_id", picId).put("like_count", HomeHandler.likeCount(store, "pic", picId)));
    }

    /** Also answered through DirectoryHandler, which holds the call. */
    JSONObject likePic(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        String picId = req.get("pic_id");
        if (!picId.matches("\\d+_\\d+")) {
            return Api.status("input_error", "pic_id");
        }
        int status = RaidersHandler.toggleLike(store, "pic", me, picId);
        return Api.ok(new JSONObject().put("pic_id", picId).put("like_status", status).put("like_count", HomeHandler.likeCount(store, "pic", picId)));
    }

    static JSONObject serviceRow(String id, JSONObject s) {
        return new JSONObject().put("s_id", id).put("title", s.getString("title")).put("descri", s.optString("descri"))
                .put("descri_show", s.optString("descri")).put("pic_link", s.optString("pic")).put("pic_width", 600)
                .put("money_s", s.optString("money_s")).put("money_e", s.optString("money_e")).put("money_per", s.optString("money_per"))
                .put("tag_title", s.optString("tag_title")).put("main_cover_link", s.optString("pic")).put("cltk", "service_" + id)
                .put("is_joint", 0).put("is_timelimit", 0).put("is_show_active", 0);
    }

    private JSONObject serviceInfo(Request req, Store store) {
        JSONObject s = store.table("services").get(req.get("target_s_id"));
        JSONObject studio = studioRow(store, req.get("target_id"));
        if (s == null || studio == null || !s.optString("m_id").equals(req.get("target_id"))) {
            return Api.status("input_error", "target_s_id");
        }
        JSONObject data = studioKeys(serviceRow(req.get("target_s_id"), s), studio, req.get("target_id"))
                .put("sub_title", s.optString("tag_title")).put("pic_height", 400)
                .put("cover_pic_link", s.optString("pic")).put("cover_pic_width", 600).put("cover_pic_height", 400)
                .put("price_show", s.optString("money_s")).put("price_mark", s.optString("money_per"))
                .put("item", new JSONObject().put("1", new JSONObject().put("sort_id", 1).put("pic_link", s.optString("pic"))
                        .put("pic_width", 600).put("pic_height", 400)))
                .put("shipping_list", shipping(s)).put("joint_studio_items", jointStudios(store, s))
                .put("is_joint", s.has("joint_studios") ? 1 : 0).put("joint_title", s.optString("joint_title"))
                .put("theme_pavilion_info", JSONObject.NULL).put("pu_list", JSONObject.NULL).put("pn_list", JSONObject.NULL)
                .put("service_total_count", rows(store, "services", req.get("target_id")).size());
        return Api.ok(data);
    }

    /** A service's shipping options (its seed "shipping", a list of title and descri) and its discount; JSON null when it ships nothing. */
    private static Object shipping(JSONObject service) {
        org.json.JSONArray list = service.optJSONArray("shipping");
        if (list == null) {
            return JSONObject.NULL;
        }
        JSONObject items = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            items.put(String.valueOf(i + 1), new JSONObject(list.getJSONObject(i).toString()).put("sore_id", i + 1));
        }
        return new JSONObject().put("items", items)
                .put("discount_title", service.optString("discount_title")).put("discount_descri", service.optString("discount_descri"));
    }

    /** The studios that offer a joint service together (its seed "joint_studios", m_ids) with their services; JSON null for a service of one studio. */
    private static Object jointStudios(Store store, JSONObject service) {
        org.json.JSONArray ids = service.optJSONArray("joint_studios");
        JSONObject items = new JSONObject();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject s = studioRow(store, ids.getString(i));
            if (s != null) {
                items.put(ids.getString(i), new JSONObject().put("sort_id", i + 1).put("m_id", ids.getString(i)).put("name", s.getString("name"))
                        .put("cover_pic_link", s.getString("pic")).put("evaluate_star", s.optDouble("evaluate_star"))
                        .put("evaluate_count", s.optInt("evaluate_count")).put("times_loc_str", s.optString("times_loc_str"))
                        .put("service_total_count", 0).put("cltk", "joint_studio_" + ids.getString(i)));
            }
        }
        return orNull(items);
    }

    /** The studio's other rows of a table than the one named by idKey, as a list with items and title. */
    private JSONObject others(Request req, Store store, String table, String idKey,
            java.util.function.BiFunction<String, JSONObject, JSONObject> make) {
        JSONObject items = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : rows(store, table, req.get("target_id"))) {
            if (!e.getKey().equals(req.get(idKey))) {
                items.put(e.getKey(), make.apply(e.getKey(), e.getValue()).put("sort_id", ++sort));
            }
        }
        JSONObject reply = Api.list(items);
        reply.getJSONObject("data").put("items", orNull(items)).put("title", "更多").put("service_total_count", sort);
        return reply;
    }

    static JSONObject videoRow(String id, JSONObject v) {
        return new JSONObject().put("v_id", id).put("title", v.getString("title")).put("descri", v.optString("descri"))
                .put("descri_show", v.optString("descri")).put("pic_link", v.optString("pic"))
                .put("link", v.optString("link")).put("iframe_link", v.optString("link"));
    }

    private JSONObject videoInfo(Request req, Store store) {
        JSONObject v = store.table("studio_videos").get(req.get("target_v_id"));
        JSONObject studio = studioRow(store, req.get("target_id"));
        if (v == null || studio == null) {
            return Api.status("input_error", "target_v_id");
        }
        return Api.ok(studioKeys(videoRow(req.get("target_v_id"), v), studio, req.get("target_id")));
    }

    private JSONObject evaluateRow(String id, JSONObject r) {
        JSONObject pics = new JSONObject();
        int n = 0;
        for (Object p : r.optJSONArray("pics") == null ? new org.json.JSONArray() : r.getJSONArray("pics")) {
            n++;
            pics.put(String.valueOf(n), new JSONObject().put("sort_id", n).put("pic_link", p.toString()).put("pic_width", 400).put("pic_height", 400));
        }
        return new JSONObject().put("r_id", id).put("title", r.optString("title")).put("descri", r.optString("descri"))
                .put("descri_show", r.optString("descri")).put("star", r.optInt("star"))
                .put("time", r.optString("c_time")).put("time_show", r.optString("c_time").length() >= 10 ? r.optString("c_time").substring(0, 10) : "")
                .put("user_name", r.optString("user_name")).put("user_pic_link", r.optString("user_pic"))
                .put("is_from_facebook", "0").put("pic_list", orNull(pics));
    }

    /** The studio's reviews, newest first, 20 a page; have_pic=1 keeps those with photos. */
    private JSONObject evaluates(Request req, Store store, String countKey) {
        String id = req.get("target_id");
        List<Map.Entry<String, JSONObject>> all = rows(store, "studio_evaluates", id);
        all.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().optString("c_time")).reversed());
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        int withPics = 0;
        int[] stars = new int[6];
        for (Map.Entry<String, JSONObject> e : all) {
            boolean hasPic = e.getValue().optJSONArray("pics") != null && !e.getValue().getJSONArray("pics").isEmpty();
            withPics += hasPic ? 1 : 0;
            stars[Math.max(1, Math.min(5, e.getValue().optInt("star", 5)))]++;
            if (!req.get("have_pic").equals("1") || hasPic) {
                found.add(e);
            }
        }
        // The home shows the latest three
        JSONObject reply = RaidersHandler.page(req, countKey == null ? found.subList(0, Math.min(3, found.size())) : found,
                countKey == null ? "home_count" : countKey, this::evaluateRow);
        JSONObject data = reply.getJSONObject("data");
        JSONObject starCount = new JSONObject();
        for (int s = 1; s <= 5; s++) {
            starCount.put(String.valueOf(s), String.valueOf(stars[s]));
        }
        String me = HomeHandler.me(req, store);
        boolean wrote = false;
        for (Map.Entry<String, JSONObject> e : all) {
            wrote |= e.getValue().optString("author").equals(me);
        }
        data.put("star_count_item", starCount)
                .put("has_evaluate_add", wrote ? 1 : 0)
                .put("tag_data", new JSONObject()
                        .put("all", new JSONObject().put("title", "全部").put("total_count", all.size()).put("total_count_n", all.size()))
                        .put("have_pic", new JSONObject().put("title", "有照片").put("total_count", withPics).put("total_count_n", withPics)));
        return reply;
    }

    private JSONObject evaluateInfo(Request req, Store store) {
        JSONObject r = store.table("studio_evaluates").get(req.get("target_r_id"));
        JSONObject studio = studioRow(store, req.get("target_id"));
        if (r == null || studio == null) {
            return Api.status("input_error", "target_r_id");
        }
        return Api.ok(studioKeys(evaluateRow(req.get("target_r_id"), r), studio, req.get("target_id")));
    }

    private JSONObject offerItems(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> found = rows(store, "offers", req.get("target_id"));
        found.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().optString("c_time")).reversed());
        return withStudio(store, req, RaidersHandler.page(req, found, "offer_count", (id, o) -> new JSONObject()
                .put("o_id", id).put("title", o.getString("title")).put("descri", o.optString("descri"))
                .put("descri_show", o.optString("descri"))
                .put("start_time_show", o.optString("start_time").replace('-', '/'))
                .put("end_time_show", o.optString("end_time").replace('-', '/'))
                .put("time", o.optString("c_time"))
                .put("time_show", o.optString("start_time").replace('-', '/') + " ~ " + o.optString("end_time").replace('-', '/'))));
    }

    private JSONObject venueTableInfo(Request req, Store store) {
        String id = req.get("target_id");
        JSONObject t = store.table("venue_tables").get(req.get("target_vt_id"));
        JSONObject studio = studioRow(store, id);
        if (t == null || studio == null || !t.optString("m_id").equals(id)) {
            return Api.status("input_error", "target_vt_id");
        }
        JSONObject data = studioKeys(new JSONObject(t.toString()), studio, id);
        JSONObject info = studio(req, store).getJSONObject("data");
        for (String k : new String[] {"is_reservation", "is_use_reservation", "is_add_reservation", "reservation_tips"}) {
            data.put(k, info.get(k));
        }
        JSONObject spaces = studio.optJSONObject("_3dspace_items");
        JSONObject space = spaces == null || spaces.isEmpty() ? null : spaces.getJSONObject(spaces.keys().next());
        return Api.ok(data.put("top_pic_link_first", t.optString("pic")).put("top_pic_link_second", t.optString("pic"))
                .put("top_pic_count", 2).put("works_id", t.optString("w_id")).put("top_other_works_id", t.optString("w_id"))
                .put("top_other_title", "其他照片")
                .put("business_3dspace_link", space == null ? "" : space.optString("iframe_link"))
                .put("business_3dspace_pic_link", space == null ? "" : space.optString("pic_link"))
                .put("business_3dspace_title", space == null ? "" : space.optString("title"))
                .put("offer_info_title", studio.optString("offer_title")));
    }
}
