// Stand-in for the app's backend web API: the venue (business type 2004) tab and the offer list
// tab of the main screen.
//   venue-home            the venue home's sections (itemcount/VenueHomeLoader): data.item.<w_sl>
//                         = {sort_id, title, type, tpl, w_sl, is_group, item | group_item}, built
//                         from seed venue_home.sections over the studios, topics, services
//                         (source services), studio locations (studio_areas: one tip each, kwds
//                         the area) and system_notices (notices, newest first) tables. A
//                         section with is_group "2" holds its rows in item; any other holds
//                         group_item (one group per studio location, times_loc). Every row carries
//                         pic_link_item (a studio's: up to three of its works', services', cover
//                         and studio pictures), hot_title_item, w_ts_item, w_tg_item (else null):
//                         the app parses them unless they are JSON null. Empty sections are left
//                         out.
//   member-offer_items    the member's own offers (itemcount/OfferItemRepository), newest first,
//                         paged by npk (offer_count per page) like the other lists; from "offers"
//                         (by o_id: m_id, title, descri, start_time, end_time, c_time)
//   inc-get_page_cltk     the pages' exposure keys (seed page_cltk: page -> key, or business
//                         type -> key, or "all": a key for each business type), stored by the
//                         app as setting/inc_page_cltk
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class VenueHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "venue-home", this::venueHome,
                "member-offer_items", this::offerItems,
                "inc-get_page_cltk", this::pageCltk);
    }

    /** The fields VenueHomeLoader parses unless they are JSON null. */
    private static JSONObject row(int sortId, String title, String pic, String cltk) {
        return new JSONObject()
                .put("sort_id", sortId)
                .put("title", title)
                .put("pic_link", pic)
                .put("cltk", cltk)
                .put("pic_link_item", JSONObject.NULL)
                .put("hot_title_item", JSONObject.NULL)
                .put("w_ts_item", JSONObject.NULL)
                .put("w_tg_item", JSONObject.NULL);
    }

    private static JSONObject studioRow(Store store, String id, JSONObject s, int sortId, String wsl) {
        int works = 0;
        for (JSONObject w : store.table("works").values()) {
            works += w.optString("m_id").equals(id) ? 1 : 0;
        }
        return row(sortId, s.getString("name"), s.getString("cover"), "venue_" + wsl + "_" + id)
                .put("m_id_e", id)
                .put("studio_name", s.getString("name"))
                .put("studio_pic_link", s.getString("pic"))
                .put("evaluate_star", s.getDouble("evaluate_star"))
                .put("evaluate_count", s.getInt("evaluate_count"))
                .put("times_loc", s.optString("times_loc", "0"))
                .put("times_loc_str", s.optString("times_loc_str"))
                .put("work_count", works)
                .put("service_count", 0)
                .put("pic_link_item", pics(store, id, s));
    }

    /** Up to three pictures of a studio: its works', then its services', then its cover and picture. */
    private static JSONObject pics(Store store, String id, JSONObject s) {
        List<String> links = new ArrayList<>();
        for (String table : new String[] {"works", "services"}) {
            for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, table)) {
                if (e.getValue().optString("m_id").equals(id)) {
                    links.add(e.getValue().getString("pic"));
                }
            }
        }
        links.add(s.getString("cover"));
        links.add(s.getString("pic"));
        JSONObject out = new JSONObject();
        for (int i = 0; i < Math.min(3, links.size()); i++) {
            out.put(String.valueOf(i + 1), new JSONObject().put("sort_id", i + 1).put("pic_link", links.get(i)));
        }
        return out;
    }

    /** A service of a studio: its title, picture and price, and its studio's name. */
    private static JSONObject serviceRow(Store store, String id, JSONObject v, int sortId, String wsl) {
        JSONObject s = store.table("studios").get(v.getString("m_id"));
        return row(sortId, v.getString("title"), v.getString("pic"), "venue_" + wsl + "_" + id)
                .put("s_id_e", id)
                .put("m_id_e", v.getString("m_id"))
                .put("studio_name", s.getString("name"))
                .put("studio_pic_link", s.getString("pic"))
                .put("price_show", v.optString("price_show"))
                .put("descri", v.optString("descri"));
    }

    /** The online studios of a business type, best rated first. */
    static List<Map.Entry<String, JSONObject>> studiosOf(Store store, String bt) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "studios")) {
            if (e.getValue().optString("bt").equals(bt)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingDouble((Map.Entry<String, JSONObject> e) -> e.getValue().getDouble("evaluate_star")).reversed());
        return found;
    }

    /** The area (times_loc) that an area group's w_sl names (<section w_sl>_<times_loc> of a studios_by_area section), "" for none. */
    static String area(Request req, Store store) {
        JSONObject conf = store.seed.optJSONObject("venue_home");
        for (Object o : conf == null ? new JSONArray() : conf.getJSONArray("sections")) {
            String wsl = ((JSONObject) o).getString("w_sl") + "_";
            if (((JSONObject) o).optString("source").equals("studios_by_area") && req.get("w_sl").startsWith(wsl)) {
                return req.get("w_sl").substring(wsl.length());
            }
        }
        return "";
    }

    private JSONObject venueHome(Request req, Store store) {
        JSONObject conf = store.seed.optJSONObject("venue_home");
        JSONObject sections = new JSONObject();
        JSONArray list = conf == null ? new JSONArray() : conf.getJSONArray("sections");
        String bt = conf == null ? "2004" : conf.optString("bt", "2004");
        for (int i = 0; i < list.length(); i++) {
            JSONObject sec = list.getJSONObject(i);
            String wsl = sec.getString("w_sl");
            int max = sec.optInt("count", 6);
            JSONObject out = new JSONObject()
                    .put("sort_id", sec.optInt("sort_id", i + 1))
                    .put("title", sec.getString("title"))
                    .put("type", sec.getString("type"))
                    .put("tpl", sec.getString("tpl"))
                    .put("w_sl", wsl);
            JSONObject items = new JSONObject();
            switch (sec.getString("source")) {
                case "studios":
                    for (Map.Entry<String, JSONObject> e : studiosOf(store, bt)) {
                        if (items.length() < max) {
                            items.put(e.getKey(), studioRow(store, e.getKey(), e.getValue(), items.length() + 1, wsl));
                        }
                    }
                    out.put("is_group", "2").put("item", items.isEmpty() ? JSONObject.NULL : items);
                    break;
                case "topics":
                    for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "topics")) {
                        JSONObject t = e.getValue();
                        if (t.getString("bt").equals(bt) && items.length() < max) {
                            items.put(e.getKey(), row(items.length() + 1, t.getString("title"), t.getString("pic"), "venue_" + wsl + "_" + e.getKey())
                                    .put("topic_id", Integer.parseInt(e.getKey()))
                                    .put("topic_detail_link", req.base() + "/topic/" + e.getKey()));
                        }
                    }
                    out.put("is_group", "2").put("item", items.isEmpty() ? JSONObject.NULL : items);
                    break;
                case "services": // the services of the type's studios
                    for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "services")) {
                        JSONObject s = store.table("studios").get(e.getValue().optString("m_id"));
                        if (s != null && s.optString("bt").equals(bt) && items.length() < max) {
                            items.put(e.getKey(), serviceRow(store, e.getKey(), e.getValue(), items.length() + 1, wsl));
                        }
                    }
                    out.put("is_group", "2").put("item", items.isEmpty() ? JSONObject.NULL : items);
                    break;
                case "studio_areas": // a tip per location of the type's studios: the studio list of that area (kwds)
                    Map<String, List<JSONObject>> areas = new LinkedHashMap<>();
                    for (Map.Entry<String, JSONObject> e : studiosOf(store, bt)) {
                        areas.computeIfAbsent(e.getValue().optString("times_loc_str"), k -> new ArrayList<>()).add(e.getValue());
                    }
                    for (Map.Entry<String, List<JSONObject>> a : areas.entrySet()) {
                        if (items.length() < max) {
                            items.put(a.getKey(), row(items.length() + 1, a.getKey(), a.getValue().get(0).getString("cover"), "venue_" + wsl + "_" + a.getKey())
                                    .put("title1", a.getKey())
                                    .put("title2", a.getValue().size() + " 家場地")
                                    .put("kwds", a.getKey()));
                        }
                    }
                    out.put("is_group", "2").put("item", items.isEmpty() ? JSONObject.NULL : items);
                    break;
                case "notices": // the newest system notices, each opening its page
                    List<Map.Entry<String, JSONObject>> notices = new ArrayList<>(store.table("system_notices").entrySet());
                    notices.sort((a, b) -> b.getValue().optString("c_time").compareTo(a.getValue().optString("c_time")));
                    for (Map.Entry<String, JSONObject> e : notices.subList(0, Math.min(max, notices.size()))) {
                        items.put(e.getKey(), row(items.length() + 1, e.getValue().optString("title"), "", "venue_" + wsl + "_" + e.getKey())
                                .put("notice_id_e", e.getKey())
                                .put("notice_detail_link", req.base() + e.getValue().optString("link")));
                    }
                    out.put("is_group", "2").put("item", items.isEmpty() ? JSONObject.NULL : items);
                    break;
                default: // "studios_by_area": one group per location of the type's studios
                    Map<String, JSONObject> groups = new LinkedHashMap<>();
                    for (Map.Entry<String, JSONObject> e : studiosOf(store, bt)) {
                        String loc = e.getValue().optString("times_loc", "0");
                        JSONObject g = groups.computeIfAbsent(loc, k -> new JSONObject()
                                .put("sort_id", k.matches("\\d+") ? Integer.parseInt(k) : 0)
                                .put("title", e.getValue().optString("times_loc_str"))
                                .put("type", sec.getString("type"))
                                .put("tpl", sec.getString("tpl"))
                                .put("w_sl", wsl + "_" + k)
                                .put("item", new JSONObject()));
                        JSONObject rows = g.getJSONObject("item");
                        if (rows.length() < max) {
                            rows.put(e.getKey(), studioRow(store, e.getKey(), e.getValue(), rows.length() + 1, wsl));
                        }
                    }
                    for (Map.Entry<String, JSONObject> g : groups.entrySet()) {
                        items.put(g.getKey(), g.getValue());
                    }
                    out.put("is_group", "1").put("group_item", items.isEmpty() ? JSONObject.NULL : items);
            }
            if (!items.isEmpty()) {
                sections.put(wsl, out);
            }
        }
        // No sections: item [] reads as no data, an empty home.
        return Api.ok(new JSONObject().put("item", sections.isEmpty() ? new JSONArray() : sections));
    }

    private JSONObject offerItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("offers").entrySet()) {
            if (e.getValue().optString("m_id").equals(me)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().optString("c_time")).reversed());
        return RaidersHandler.page(req, found, "offer_count", (id, o) -> {
            String descri = o.optString("descri");
            String start = o.optString("start_time");
            String end = o.optString("end_time");
            return new JSONObject()
                    .put("o_id", id)
                    .put("title", o.optString("title"))
                    .put("descri", descri)
                    .put("descri_show", descri.length() > 40 ? descri.substring(0, 40) + "…" : descri)
                    .put("start_time", start)
                    .put("end_time", end)
                    .put("start_time_show", start.replace('-', '/'))
                    .put("end_time_show", end.replace('-', '/'))
                    .put("time", o.optString("c_time"))
                    .put("time_show", o.optString("c_time").replace('-', '/'))
                    .put("c_time", o.optString("c_time"));
        });
    }

    /**
     * The seed's page keys; a page given as a list ("studio_list_page": ["2001", ...] or "all")
     * gets one key per business type, for every type of the config's business_type.basic.
     */
    private JSONObject pageCltk(Request req, Store store) {
        JSONObject pages = new JSONObject(store.seed.optJSONObject("page_cltk").toString());
        for (String page : pages.keySet()) {
            if (pages.get(page).equals("all")) {
                JSONObject perType = new JSONObject();
                for (String bt : store.inc().getJSONObject("business_type").getJSONObject("basic").keySet()) {
                    perType.put(bt, "page_" + page.replace("_page", "") + "_" + bt);
                }
                pages.put(page, perType);
            }
        }
        return Api.ok(pages);
    }
}
