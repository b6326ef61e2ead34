// Stand-in for the app's backend web API: a venue's own offers, as its member edits them (studio
// family, ViewOfferInfoActivity through itemcount/OfferRepository). The member's offers are the rows
// of "offers" whose m_id is the caller (connect_id).
//   member-offer_items_count            data.total_count(_n): how many offers the member has
//   member-offer_info (target_o_id)     one of them: title, descri, start/end_time_show (YYYY/MM/DD)
//   member-add_offer_info (title, descri, start_time, end_time)   data.add_status "ok"; input_error
//                                       when a field is empty, "limit" at the inc's offer_upper_limit_size
//   member-update_offer_info (target_o_id, same fields)           data.update_status "ok"
//   member-del_offer_info (target_o_id)  data.del_status "ok", the offer gone; input_error when not the member's
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import org.json.JSONObject;

public class StudioOfferHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "member-offer_items_count", this::count,
                "member-offer_info", this::info,
                "member-add_offer_info", (req, store) -> save(req, store, null),
                "member-update_offer_info", (req, store) -> save(req, store, req.get("target_o_id")),
                "member-del_offer_info", this::delete);
    }

    private JSONObject delete(Request req, Store store) {
        JSONObject o = store.table("offers").get(req.get("target_o_id"));
        if (o == null || !o.optString("m_id").equals(HomeHandler.me(req, store))) {
            return Api.status("input_error", "target_o_id");
        }
        store.table("offers").remove(req.get("target_o_id"));
        return Api.ok(new JSONObject().put("del_status", "ok"));
    }

    private static int count(Store store, String me) {
        return StudioHandler.rows(store, "offers", me).size();
    }

    private JSONObject count(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        return Api.ok(new JSONObject().put("total_count", count(store, me)).put("total_count_n", count(store, me)));
    }

    private static String show(String day) {
        return day.replace('-', '/');
    }

    private JSONObject info(Request req, Store store) {
        JSONObject o = store.table("offers").get(req.get("target_o_id"));
        if (o == null || !o.optString("m_id").equals(HomeHandler.me(req, store))) {
            return Api.status("input_error", "target_o_id");
        }
        return Api.ok(new JSONObject().put("o_id", req.get("target_o_id")).put("title", o.getString("title"))
                .put("descri", o.optString("descri")).put("start_time_show", show(o.optString("start_time")))
                .put("end_time_show", show(o.optString("end_time")))
                .put("time_show", show(o.optString("start_time")) + " ~ " + show(o.optString("end_time"))));
    }

    private JSONObject save(Request req, Store store, String id) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        for (String k : new String[] {"title", "descri", "start_time", "end_time"}) {
            if (req.get(k).isBlank()) {
                return Api.status("input_error", k);
            }
        }
        JSONObject o;
        if (id == null) {
            if (count(store, me) >= store.inc().optInt("offer_upper_limit_size", 3)) {
                return Api.ok(new JSONObject().put("add_status", "limit"));
            }
            o = new JSONObject().put("m_id", me)
                    .put("c_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss")));
            String oId = store.newId("o");
            while (store.table("offers").containsKey(oId)) { // the seed's o1, o2
                oId = store.newId("o");
            }
            store.table("offers").put(oId, o);
        } else {
            o = store.table("offers").get(id);
            if (o == null || !o.optString("m_id").equals(me)) {
                return Api.status("input_error", "target_o_id");
            }
        }
        o.put("title", req.get("title")).put("descri", req.get("descri"))
                .put("start_time", req.get("start_time").replace('/', '-')).put("end_time", req.get("end_time").replace('/', '-'));
        return Api.ok(new JSONObject().put(id == null ? "add_status" : "update_status", "ok"));
    }
}
