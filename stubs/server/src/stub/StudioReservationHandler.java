// Stand-in for the app's backend web API: a member's reservations (visits to a venue) and reviews
// of a studio (studio family). Both need a logged-in member (connect_id).
//   reservation-get_data_last (target_id)   the member's latest reservation's form values (name,
//                         mobile, wedding_day_y/m/d, tables_number, ymd, hi, descri), or the member's
//                         name alone; with the studio's studio_name and business_time
//   reservation-add_save  (target_id, name, mobile, wedding_day YYYYMMDD, tables_number, ymd, hi,
//                         descri) -> reservation_status "ok" (row kept in "reservations" with flag
//                         "1"), "double" when the member already has an open one with the studio,
//                         input_error when name, mobile, ymd or hi is empty
//   reservation-get_data  (reservation_id) the row, as either side sees it
//   reservation-update_save (target_id, reservation_id, fields as add_save) -> reservation_status
//   reservation-cancel    (reservation_id) the studio confirms: flag "2"
//   reservation-update_sub_flag (reservation_id, sub_flag, sub_flag_descri): flag "4" (cancelled)
//   upload-members_image_evaluate  the posted image_N files -> data.item of m_image_id, pic_link
//   studio-add_evaluate   (target_id, star, title, descri, share_to_ps, m_image_id_list: the
//                         uploaded m_image_ids joined by "l") -> a row in "studio_evaluates"
//                         (pics: their pic_links); the studio's evaluate_count / evaluate_star become its reviews';
//                         input_error when descri is empty or star not 1-5
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudioReservationHandler implements Handler {

    private static final String[] FIELDS = {"name", "mobile", "tables_number", "ymd", "hi", "descri"};

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "reservation-get_data_last", this::dataLast,
                "reservation-add_save", (req, store) -> save(req, store, null),
                "reservation-get_data", this::data,
                "reservation-update_save", (req, store) -> save(req, store, req.get("reservation_id")),
                "reservation-cancel", (req, store) -> setFlag(req, store, "2"),
                "reservation-update_sub_flag", (req, store) -> setFlag(req, store, "4"),
                "upload-members_image_evaluate", this::upload,
                "studio-add_evaluate", this::addEvaluate);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss"));
    }

    /** The form's values of a reservation row, with the studio's name and opening hours. */
    private static JSONObject form(Store store, String targetId, JSONObject r) {
        JSONObject s = StudioHandler.studioRow(store, targetId);
        JSONObject data = new JSONObject().put("target_id", targetId)
                .put("studio_name", s == null ? "" : s.getString("name"))
                .put("business_time", s == null ? "" : s.optString("business_time"));
        for (String k : FIELDS) {
            data.put(k, r.optString(k));
        }
        String day = r.optString("wedding_day");
        if (day.matches("\\d{8}")) {
            data.put("wedding_day_y", Integer.parseInt(day.substring(0, 4)))
                    .put("wedding_day_m", Integer.parseInt(day.substring(4, 6)))
                    .put("wedding_day_d", Integer.parseInt(day.substring(6)));
        }
        return data;
    }

    private JSONObject dataLast(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        JSONObject last = new JSONObject().put("name", store.member(req).optString("name"));
        for (JSONObject r : store.table("reservations").values()) {
            if (r.optString("m_id").equals(me) && r.optString("c_time").compareTo(last.optString("c_time")) >= 0) {
                last = r;
            }
        }
        return Api.ok(form(store, req.get("target_id"), last));
    }

    private JSONObject save(Request req, Store store, String id) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        if (StudioHandler.studioRow(store, req.get("target_id")) == null) {
            return Api.status("input_error", "target_id");
        }
        for (String k : new String[] {"name", "mobile", "ymd", "hi"}) {
            if (req.get(k).isBlank()) {
                return Api.status("input_error", k);
            }
        }
        JSONObject row;
        if (id == null) {
            for (JSONObject r : store.table("reservations").values()) {
                if (r.optString("m_id").equals(me) && r.optString("target_id").equals(req.get("target_id")) && !r.optString("flag").equals("4")) {
                    return Api.ok(new JSONObject().put("reservation_status", "double"));
                }
            }
            id = store.newId("rv");
            row = new JSONObject().put("m_id", me).put("target_id", req.get("target_id")).put("flag", "1").put("c_time", now());
            store.table("reservations").put(id, row);
        } else {
            row = store.table("reservations").get(id);
            if (row == null || !row.optString("m_id").equals(me)) {
                return Api.status("input_error", "reservation_id");
            }
        }
        for (String k : FIELDS) {
            row.put(k, req.get(k));
        }
        row.put("wedding_day", req.get("wedding_day")).put("u_time", now());
        return Api.ok(new JSONObject().put("reservation_status", "ok").put("reservation_id", id)
                .put("reservation_ok_title", "預約完成")
                .put("reservation_ok_descri", "已為您預約 " + req.get("ymd") + " " + req.get("hi") + " 賞廳，店家將與您聯繫。"));
    }

    /** The row when the caller is its member or its studio, else null. */
    private static JSONObject own(Request req, Store store) {
        JSONObject r = store.table("reservations").get(req.get("reservation_id"));
        String me = HomeHandler.me(req, store);
        return r == null || me.isEmpty() || !(me.equals(r.optString("m_id")) || me.equals(r.optString("target_id"))) ? null : r;
    }

    private JSONObject data(Request req, Store store) {
        JSONObject r = own(req, store);
        if (r == null) {
            return Api.status("input_error", "reservation_id");
        }
        boolean studioSide = HomeHandler.me(req, store).equals(r.optString("target_id"));
        return Api.ok(form(store, r.optString("target_id"), r)
                .put("flag", r.optString("flag")).put("status", r.optString("flag"))
                .put("type", studioSide ? "2" : "1")
                .put("btn_yes_title", studioSide && r.optString("flag").equals("1") ? "確認預約" : "")
                .put("btn_no_title", r.optString("flag").equals("4") ? "" : "取消預約"));
    }

    private JSONObject setFlag(Request req, Store store, String flag) {
        JSONObject r = own(req, store);
        if (r == null) {
            return Api.status("input_error", "reservation_id");
        }
        r.put("flag", flag).put("sub_flag", req.get("sub_flag")).put("sub_flag_descri", req.get("sub_flag_descri"));
        return Api.ok(new JSONObject().put("update_status", "ok").put("flag", flag));
    }

    private JSONObject upload(Request req, Store store) {
        if (HomeHandler.me(req, store).isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        JSONObject items = new JSONObject();
        int n = 0;
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            String id = store.newId("");
            String link = store.saveUpload(f.getValue());
            store.table("evaluate_images").put(id, new JSONObject().put("pic_link", link));
            n++;
            items.put(String.valueOf(n), new JSONObject().put("sort_id", n).put("name", f.getKey())
                    .put("m_image_id", Integer.parseInt(id)).put("pic_link", link).put("pic_width", 400).put("pic_height", 400));
        }
        return Api.list(items);
    }

    private JSONObject addEvaluate(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        if (StudioHandler.studioRow(store, req.get("target_id")) == null) {
            return Api.status("input_error", "target_id");
        }
        if (req.get("descri").isBlank() || !req.get("star").matches("[1-5]")) {
            return Api.status("input_error", "descri");
        }
        JSONArray pics = new JSONArray();
        for (String imageId : req.get("m_image_id_list").split("l")) {
            JSONObject image = store.table("evaluate_images").get(imageId.trim());
            if (image != null) {
                pics.put(image.getString("pic_link"));
            }
        }
        JSONObject member = store.member(req);
        String id = store.newId("r");
        store.table("studio_evaluates").put(id, new JSONObject().put("m_id", req.get("target_id")).put("author", me)
                .put("user_name", member.optString("name")).put("user_pic", member.optString("pic"))
                .put("star", Integer.parseInt(req.get("star"))).put("title", req.get("title")).put("descri", req.get("descri"))
                .put("share_to_ps", req.get("share_to_ps")).put("pics", pics).put("c_time", now()));
        JSONObject counted = StudioHandler.studioRow(store, req.get("target_id")); // the lists' figures, as its own pages count them
        store.table("studios").get(req.get("target_id")).put("evaluate_count", counted.getInt("evaluate_count")).put("evaluate_star", counted.getDouble("evaluate_star"));
        return Api.ok(new JSONObject().put("add_status", "ok").put("r_id", id));
    }
}
