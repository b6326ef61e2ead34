// Stand-in for the app's backend web API: one chat (ViewMsgDetailV2Activity, model/ModelMsgDetailV2Impl,
// util/ServerApi) and the consultant's card (ViewConsultantActivity). Messages live in the
// "messages" table (from, to, descri, descri_type, c_time, is_read); a message's msg_id is its
// place in that table ordered by c_time, so older messages have smaller ids.
//   msg-items           (target_id, start_msg_id, end_msg_id, msg_count) the chat's messages before
//                       start_msg_id, after end_msg_id, or the newest, msg_count at most; with the
//                       other party's target_name, target_pic_link, target_role, target_notice
//   msg-send            (target_id, descri, descri_type, and a card's CARD_FIELDS) msg_status "ok" and
//                       msg_id, msg_time, msg_time_hi, is_multiple "1" when a member writes to a studio
//                       and msg-get_ask_multiple has studios for her; "need_verify" while a member (role 1) has no
//                       verified mobile. msg-items gives a message's card fields back as they were sent,
//                       its button titles only while what the card asks is unanswered (an answer, 15,
//                       not replied to; a reservation, 13, neither confirmed nor declined with a reason)
//   msg-send_multiple   (target_id_list comma-joined, descri) one message to each
//   msg-read            (target_id) the other party's messages to the member are read
//   msg-update_notice   (target_id, notice 1 on / 2 muted) update_status "ok"; kept in "msg_notice"
//   msg-target_info     (target_id) the chat's row as msg-target_items gives it
//   msg-fast_reply_items the member's quick replies ("fast_replies": member, title, descri)
//   upload-members_image_msg (target_id, image_N) each picture a message of descri_type 2, with its
//                       size in px as descri_width / descri_height (1 and 1 on other messages)
//                       or msg_status "need_verify" as msg-send gives it
//   member-mobile_verify_send       (mobile) send_status "ok", the code kept in "mobile_codes";
//                                   "mobile_is_verify" when the mobile is verified already
//   member-mobile_verify_code_check (mobile, code) check_status "ok" (the member's mobile is then
//                                   verified, "mobile_verified"), "code_error", "code_time_error"
//   msg-get_ask_multiple            (target_id, msg_id) the other online studios of the target's
//                                   business type that the member hasn't asked yet: the 3 best (rated,
//                                   then most reviewed) first
//   matchmaking-set_status_3        (msg_id, matchmaking_s3_flag one of inc's) the studio a request card
//                                   went to declines the request: the card keeps the reason and loses
//                                   its buttons; status_3 "ok", "error" for another's card or a repeat
//   A request card (descri_type 5) the studio is sent carries btn_title 報價 (msg-items) while the studio
//   has neither answered (matchmaking_active-add_save) nor declined it
//   studio-basic_info_detail        (target_id) a studio's card from "studios" (+ "studio_details")
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MsgChatHandler implements Handler {

    /** What a card message points at (the request, studio, works, venue table, service, reservation,
     *  link, phone and extension) and its buttons' titles. */
    static final List<String> CARD_FIELDS = List.of("matchmaking_id", "target_m_id", "w_id", "vt_id", "s_id",
            "reservation_id", "link", "tel", "tel_ext", "btn_title", "btn_cancel_title");

    @Override
    public Map<String, Action> actions() {
        return Map.ofEntries(
                Map.entry("msg-items", this::items),
                Map.entry("msg-send", this::send),
                Map.entry("msg-send_multiple", this::sendMultiple),
                Map.entry("msg-read", this::read),
                Map.entry("msg-update_notice", this::updateNotice),
                Map.entry("msg-target_info", this::targetInfo),
                Map.entry("msg-fast_reply_items", this::fastReplies),
                Map.entry("upload-members_image_msg", this::uploadImage),
                Map.entry("member-mobile_verify_send", this::verifySend),
                Map.entry("member-mobile_verify_code_check", this::verifyCheck),
                Map.entry("msg-get_ask_multiple", this::askMultiple),
                Map.entry("matchmaking-set_status_3", this::declineRequest));
    }

    static boolean between(JSONObject m, String a, String b) {
        return m.optString("from").equals(a) && m.optString("to").equals(b)
                || m.optString("from").equals(b) && m.optString("to").equals(a);
    }

    private JSONObject items(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        String other = req.get("target_id");
        int start = num(req.get("start_msg_id")), end = num(req.get("end_msg_id"));
        int count = Math.max(1, num(req.get("msg_count")) == 0 ? 30 : num(req.get("msg_count")));
        List<JSONObject> found = new ArrayList<>();
        int id = 0;
        for (JSONObject m : ordered(store)) {
            id++;
            if (!between(m, me, other) || start > 0 && id >= start || end > 0 && id <= end) continue;
            found.add(new JSONObject(m.toString()).put("msg_id", id));
        }
        // The newest ones of those before start_msg_id, all of those after end_msg_id
        List<JSONObject> page = end > 0 ? found : found.subList(Math.max(0, found.size() - count), found.size());
        JSONObject item = new JSONObject();
        for (JSONObject m : page) {
            String t = m.optString("c_time");
            JSONObject one = new JSONObject();
            for (String f : CARD_FIELDS) if (m.has(f)) one.put(f, m.get(f));
            if (answered(store, m)) {
                one.remove("btn_title");
                one.remove("btn_cancel_title");
            }
            // A request card to the studio: its quote button while the studio has neither answered nor declined it
            if (m.optInt("descri_type") == 5 && m.optString("to").equals(me) && !m.has("matchmaking_s3_flag")
                    && MatchmakingHandler.quotable(store, m.optString("matchmaking_id"), me)) one.put("btn_title", "報價");
            item.put("m" + m.getInt("msg_id"), one
                    .put("sort_id", m.getInt("msg_id"))
                    .put("msg_id", m.getInt("msg_id"))
                    .put("flag", m.optString("from").equals(me) ? "out" : "in")
                    .put("descri_type", m.optInt("descri_type", 1))
                    .put("descri", m.optString("descri"))
                    .put("descri_width", m.optInt("descri_width", 1)).put("descri_height", m.optInt("descri_height", 1))
                    .put("read", m.optInt("is_read") == 1 ? "已讀" : "")
                    .put("msg_time", epoch(t))
                    .put("msg_time_hi", t.length() >= 16 ? t.substring(11, 16) : ""));
        }
        JSONObject reply = Api.list(item);
        reply.getJSONObject("data")
                .put("target_name", name(store, other))
                .put("target_pic_link", pic(store, other))
                .put("target_role", store.table("studios").containsKey(other) ? "2" : "1")
                .put("target_notice", notice(store, me, other));
        return reply;
    }

    private JSONObject send(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        if (req.get("descri").isEmpty()) return Api.status("input_error", "請輸入訊息");
        if (needsVerify(store, me)) return Api.ok(new JSONObject().put("msg_status", "need_verify"));
        int id = add(store, me, req.get("target_id"), req.get("descri"), num(req.get("descri_type")));
        JSONObject m = ordered(store).get(id - 1);
        for (String f : CARD_FIELDS) if (!req.get(f).isEmpty()) m.put(f, req.get(f));
        // A member asking a studio may ask the studios of its kind she hasn't asked yet as well
        boolean member = store.table("members").containsKey(me) && store.table("members").get(me).optString("role", "1").equals("1");
        return Api.ok(sent(store, id, member && !askable(store, me, req.get("target_id")).isEmpty() ? "1" : "0"));
    }

    private JSONObject sendMultiple(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        if (needsVerify(store, me)) return Api.ok(new JSONObject().put("msg_status", "need_verify"));
        int id = 0;
        for (String to : req.get("target_id_list").split(",")) {
            if (!to.isBlank()) id = add(store, me, to.trim(), req.get("descri"), num(req.get("descri_type")));
        }
        return Api.ok(sent(store, id, "1"));
    }

    private JSONObject read(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        int n = 0;
        for (JSONObject m : store.table("messages").values()) {
            if (m.optString("to").equals(me) && m.optString("from").equals(req.get("target_id")) && m.optInt("is_read") == 0) {
                m.put("is_read", 1);
                n++;
            }
        }
        return Api.ok(new JSONObject().put("read_status", "ok").put("read_count", n));
    }

    private JSONObject updateNotice(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        if (!req.get("notice").matches("[12]")) return Api.ok(new JSONObject().put("update_status", "error"));
        store.table("msg_notice").put(me + ":" + req.get("target_id"), new JSONObject().put("notice", req.get("notice")));
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject targetInfo(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        String other = req.get("target_id");
        String last = "", time = "";
        int unread = 0;
        for (JSONObject m : ordered(store)) {
            if (!between(m, me, other)) continue;
            last = m.optString("descri");
            time = m.optString("c_time");
            if (m.optString("to").equals(me) && m.optInt("is_read") == 0) unread++;
        }
        return Api.ok(new JSONObject().put("sort_id", 1).put("target_m_id", other)
                .put("target_pic_link", pic(store, other)).put("target_name", name(store, other))
                .put("target_role", store.table("studios").containsKey(other) ? "2" : "1")
                .put("target_business_type", store.table("studios").containsKey(other) ? store.table("studios").get(other).optString("bt") : "")
                .put("target_online", MsgSocket.online(other) ? "1" : "0").put("last_descri", last).put("last_descri_time", time)
                .put("no_read_count", unread).put("target_notice", notice(store, me, other)));
    }

    private JSONObject fastReplies(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject item = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : store.table("fast_replies").entrySet()) {
            if (!e.getValue().optString("member").equals(me)) continue;
            item.put(e.getKey(), new JSONObject().put("sort_id", ++sort)
                    .put("title", e.getValue().optString("title")).put("descri", e.getValue().optString("descri")));
        }
        return Api.list(item);
    }

    private JSONObject uploadImage(Request req, Store store) throws Exception {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        if (req.files.isEmpty()) return Api.status("input_error", "請選擇圖片");
        if (needsVerify(store, me)) return Api.ok(new JSONObject().put("msg_status", "need_verify"));
        for (byte[] file : req.files.values()) {
            add(store, me, req.get("target_id"), store.saveUpload(file), 2);
            // The picture's size, which the chat's row keeps the shape of
            java.awt.image.BufferedImage pic = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            if (pic != null) {
                store.table("messages").get("chat" + store.table("messages").size())
                        .put("descri_width", pic.getWidth()).put("descri_height", pic.getHeight());
            }
        }
        return Api.ok(new JSONObject().put("upload_status", "ok").put("upload_count", req.files.size()));
    }

    private JSONObject verifySend(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        String mobile = req.get("mobile");
        if (!mobile.matches("09\\d{8}")) return Api.ok(new JSONObject().put("send_status", "error"));
        if (store.table("mobile_verified").containsKey(me)) return Api.ok(new JSONObject().put("send_status", "mobile_is_verify"));
        String code = String.format("%04d", (mobile.hashCode() & 0x7fffffff) % 10000);
        store.table("mobile_codes").put(mobile, new JSONObject().put("code", code).put("member", me));
        return Api.ok(new JSONObject().put("send_status", "ok"));
    }

    private JSONObject verifyCheck(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        JSONObject sent = store.table("mobile_codes").get(req.get("mobile"));
        if (sent == null || !sent.optString("member").equals(me)) return Api.ok(new JSONObject().put("check_status", "code_time_error"));
        if (!sent.optString("code").equals(req.get("code"))) return Api.ok(new JSONObject().put("check_status", "code_error"));
        store.table("mobile_codes").remove(req.get("mobile"));
        store.table("mobile_verified").put(me, new JSONObject().put("mobile", req.get("mobile")));
        return Api.ok(new JSONObject().put("check_status", "ok"));
    }

    // --- helpers ---

    static int num(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    /** A member (role 1) writes only once a mobile is verified; studios write freely. */
    static boolean needsVerify(Store store, String me) {
        JSONObject member = store.table("members").get(me);
        return member != null && member.optString("role", "1").equals("1") && !store.table("mobile_verified").containsKey(me);
    }

    /** The messages, oldest first. */
    static List<JSONObject> ordered(Store store) {
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>(store.table("messages").entrySet());
        rows.sort((a, b) -> {
            int c = a.getValue().optString("c_time").compareTo(b.getValue().optString("c_time"));
            return c != 0 ? c : a.getKey().compareTo(b.getKey());
        });
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : rows) list.add(e.getValue());
        return list;
    }

    private JSONObject declineRequest(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        List<JSONObject> all = ordered(store);
        int id = num(req.get("msg_id"));
        JSONObject m = id >= 1 && id <= all.size() ? all.get(id - 1) : null;
        JSONObject reasons = store.inc().optJSONObject("matchmaking_s3_flag");
        if (m == null || !m.optString("to").equals(me) || !m.has("matchmaking_id") || m.has("matchmaking_s3_flag")
                || reasons == null || !reasons.has(req.get("matchmaking_s3_flag"))) {
            return Api.ok(new JSONObject().put("status_3", "error"));
        }
        m.put("matchmaking_s3_flag", req.get("matchmaking_s3_flag"));
        m.remove("btn_title");
        m.remove("btn_cancel_title");
        return Api.ok(new JSONObject().put("status_3", "ok"));
    }

    /** Whether what a card asks is answered: the answer (15, its id in matchmaking_id) replied to
     *  (reply_status 1 or 2), the reservation (13) confirmed (flag 2) or declined with a reason (sub_flag). */
    static boolean answered(Store store, JSONObject m) {
        int type = m.optInt("descri_type");
        JSONObject a = type == 15 ? store.table("matchmaking_actives").get(m.optString("matchmaking_id")) : null;
        JSONObject r = type == 13 ? store.table("reservations").get(m.optString("reservation_id")) : null;
        return a != null && a.optInt("reply_status") != 0
                || r != null && (r.optString("flag").equals("2") || !r.optString("sub_flag").isEmpty());
    }

    static int add(Store store, String from, String to, String descri, int type) {
        var messages = store.table("messages");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        messages.put("chat" + (messages.size() + 1), new JSONObject().put("from", from).put("to", to)
                .put("descri", descri).put("descri_type", type == 0 ? 1 : type).put("c_time", now).put("is_read", 0));
        return ordered(store).size();
    }

    private static JSONObject sent(Store store, int id, String multiple) {
        JSONObject m = ordered(store).get(id - 1);
        String t = m.getString("c_time");
        return new JSONObject().put("msg_status", "ok").put("sort_id", id).put("msg_id", id)
                .put("msg_time", epoch(t))
                .put("msg_time_hi", t.substring(11, 16)).put("is_multiple", multiple);
    }

    /** A c_time (yyyy-MM-dd HH:mm:ss, the server's zone) in epoch seconds, as the app reads msg_time. */
    static long epoch(String t) {
        return t.length() < 19 ? 0 : LocalDateTime.parse(t.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    static String name(Store store, String id) {
        JSONObject s = store.table("studios").get(id), m = store.table("members").get(id);
        return s != null ? s.optString("name") : m != null ? m.optString("name") : id;
    }

    static String pic(Store store, String id) {
        JSONObject s = store.table("studios").get(id), m = store.table("members").get(id);
        return s != null ? s.optString("pic") : m != null ? m.optString("pic") : "";
    }

    static int notice(Store store, String me, String other) {
        JSONObject n = store.table("msg_notice").get(me + ":" + other);
        return n == null ? 1 : n.optInt("notice", 1);
    }

    private JSONObject askMultiple(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return Api.status("mick_error", "請先登入");
        if (!store.table("studios").containsKey(req.get("target_id"))) return Api.status("input_error", "target_id");
        JSONObject items = askable(store, me, req.get("target_id"));
        return Api.ok(new JSONObject().put("item", items.isEmpty() ? JSONObject.NULL : items));
    }

    /** How many studios a member is offered to ask as well. */
    static final int ASK_COUNT = 3;

    /** The other online studios of the target's business type that the member hasn't asked yet, the
     *  ASK_COUNT best (rated, then most reviewed) first. */
    static JSONObject askable(Store store, String me, String targetId) {
        JSONObject target = store.table("studios").get(targetId);
        JSONObject items = new JSONObject();
        if (target == null) return items;
        int sort = 0;
        List<Map.Entry<String, JSONObject>> studios = new ArrayList<>(VenueHandler.studiosOf(store, target.optString("bt")));
        studios.sort(Comparator.comparingDouble((Map.Entry<String, JSONObject> e) -> e.getValue().optDouble("evaluate_star"))
                .thenComparingInt(e -> e.getValue().optInt("evaluate_count")).reversed());
        for (Map.Entry<String, JSONObject> e : studios) {
            if (sort == ASK_COUNT) break;
            boolean asked = false;
            for (JSONObject m : store.table("messages").values()) {
                asked |= m.optString("from").equals(me) && m.optString("to").equals(e.getKey());
            }
            if (!asked && !e.getKey().equals(targetId)) {
                JSONObject s = e.getValue();
                items.put(e.getKey(), new JSONObject().put("sort_id", ++sort).put("target_id", e.getKey())
                        .put("target_name", s.getString("name")).put("target_business_type", s.optString("bt"))
                        .put("target_pic_link", s.optString("pic")).put("evaluate_count", s.optInt("evaluate_count")));
            }
        }
        return items;
    }
}
