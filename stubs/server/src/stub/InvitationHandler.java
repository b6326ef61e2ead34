// Stand-in for the app's backend web API: the invitations family (itemcount/InvitationData,
// itemcount/InvitationStatusRequest, model/ModelMyInvitationShareImpl, model/ModelMyInvitationReplyImpl)
// and the invitation's web page as guests see it.
//   invitation-type_items       the templates (table invitation_types), paged by npk
//   invitation-set_type_items   the member's invitations (table invitations), last edited first
//   invitation-get_reply_status new_reply_count: replies to the member's invitations not yet listed
//   invitation-get_data         one invitation (invitation_id) or a new one of a template (type)
//   invitation-preview          a preview page of the posted fields: data.link
//   invitation-save             saves (a new one without invitation_id); is_share 1 shares it:
//                               data.invitation_id, share_link; completes the "invitation" task
//   invitation-del              deletes the member's invitation
//   invitation-del_share        takes it off the share list
//   invitation-upload_pic       a picked picture (image_1) with its crop box: the picture's ids and links
//   invitation-share_items      the member's shared invitations with their reply counts
//   invitation-reply_items      one invitation's replies of a status (0 undecided, 1 coming, 2 not
//                               coming); listing them marks them read
//   invitation-blessing_items   its guests' blessings
//   invitation-del_reply / del_blessing   removes a reply from the attendance or blessing list
//   web-invitation              GET /web/invitation?id= | ?type= | ?preview= : the page a guest opens
//   web-invitation_reply        POST /web/invitation_reply: a guest's reply from that page's form
package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvitationHandler implements Handler {
    private static final String[] TEXTS = {"bride_name", "groom_name", "venue_name", "venue_address", "wedding_ymd", "wedding_hi"};

    @Override
    public Map<String, Action> actions() {
        return Map.ofEntries(
                Map.entry("invitation-type_items", this::typeItems),
                Map.entry("invitation-set_type_items", this::setTypeItems),
                Map.entry("invitation-get_reply_status", this::replyStatus),
                Map.entry("invitation-get_data", this::getData),
                Map.entry("invitation-preview", this::preview),
                Map.entry("invitation-save", this::save),
                Map.entry("invitation-del", this::delete),
                Map.entry("invitation-del_share", this::deleteShare),
                Map.entry("invitation-upload_pic", this::uploadPic),
                Map.entry("invitation-share_items", this::shareItems),
                Map.entry("invitation-reply_items", this::replyItems),
                Map.entry("invitation-blessing_items", this::blessingItems),
                Map.entry("invitation-del_reply", (req, store) -> removeReply(req, store, "reply_del")),
                Map.entry("invitation-del_blessing", (req, store) -> removeReply(req, store, "blessing_del")),
                Map.entry("web-invitation", this::page),
                Map.entry("web-invitation_reply", this::guestReply));
    }

    private static JSONObject needLogin() {
        return Api.status("mick_error", "請先登入");
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The member's own invitation, or null. */
    private static JSONObject mine(Store store, String me, String id) {
        JSONObject row = store.table("invitations").get(id);
        return row != null && !me.isEmpty() && row.optString("m_id").equals(me) ? row : null;
    }

    private static String link(Request req, String query) {
        return req.base() + "/web/invitation?" + query;
    }

    private static int nextNum(Store store, String table, int first) {
        int n = first;
        for (String key : store.table(table).keySet()) {
            String digits = key.replaceAll("\\D", "");
            if (!digits.isEmpty()) n = Math.max(n, Integer.parseInt(digits) + 1);
        }
        return n;
    }

    private static List<Map.Entry<String, JSONObject>> replies(Store store, String invitationId, String removedKey) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("invitation_replies").entrySet()) {
            if (e.getValue().optString("invitation_id").equals(invitationId) && e.getValue().optInt(removedKey) == 0) {
                found.add(e);
            }
        }
        found.sort((a, b) -> b.getValue().optString("c_time").compareTo(a.getValue().optString("c_time")));
        return found;
    }

    private JSONObject typeItems(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> found = HomeHandler.online(store, "invitation_types");
        return RaidersHandler.page(req, found, "invitation_type_count", (type, row) -> new JSONObject()
                .put("type", Integer.parseInt(type))
                .put("title", row.optString("title"))
                .put("pic_link", row.optString("pic"))
                .put("use_count", row.optInt("use_count"))
                .put("def_link", link(req, "type=" + type))
                .put("tag_title", row.optString("tag_title"))
                .put("tag_pic_link", row.optString("tag_pic")));
    }

    private JSONObject setTypeItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("invitations").entrySet()) {
            if (e.getValue().optString("m_id").equals(me)) found.add(e);
        }
        found.sort((a, b) -> b.getValue().optString("update_ymd").compareTo(a.getValue().optString("update_ymd")));
        return RaidersHandler.page(req, found, "invitation_count", (id, row) -> {
            JSONObject type = store.table("invitation_types").get(row.optString("type"));
            String ymd = row.optString("update_ymd");
            return new JSONObject()
                    .put("invitation_id", id)
                    .put("title", row.optString("share_title").isEmpty() ? type.optString("title") : row.optString("share_title"))
                    .put("pic_link", type.optJSONArray("pages").getString(0))
                    .put("def_link", link(req, "id=" + id))
                    .put("is_shared", row.optInt("is_shared"))
                    .put("update_ymd", ymd.substring(0, 4) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(6, 8))
                    .put("tag_title", row.optInt("is_done") == 1 ? "" : "草稿");
        });
    }

    private JSONObject replyStatus(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        int count = 0;
        for (JSONObject reply : store.table("invitation_replies").values()) {
            JSONObject inv = mine(store, me, reply.optString("invitation_id"));
            if (inv != null && reply.optInt("is_new") == 1) count++;
        }
        return Api.ok(new JSONObject().put("new_reply_count", count));
    }

    /** The editor's data: a saved invitation, or a blank one of a template. */
    private JSONObject getData(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        JSONObject inv;
        if (!req.get("invitation_id").isEmpty()) {
            inv = mine(store, me, req.get("invitation_id"));
            if (inv == null) return Api.status("fail", "找不到這張喜帖");
        } else {
            inv = new JSONObject().put("type", req.get("type"));
        }
        JSONObject type = store.table("invitation_types").get(inv.optString("type"));
        if (type == null) return Api.status("fail", "找不到這個模板");
        JSONObject data = new JSONObject().put("type", Integer.parseInt(inv.optString("type")))
                .put("page_count", type.getJSONArray("pages").length());
        for (String key : TEXTS) {
            data.put(key, inv.optString(key)).put(key + "_page", type.optInt(key + "_page", 1));
        }
        if (data.optString("wedding_ymd").isEmpty()) data.put("wedding_ymd", 0);
        JSONObject cover = store.table("invitation_pics").get(inv.optString("share_pic_m_image_id"));
        data.put("share_title", inv.optString("share_title"))
                .put("share_descri", inv.optString("share_descri"))
                .put("share_pic_m_image_id", cover == null ? 0 : Integer.parseInt(inv.optString("share_pic_m_image_id")))
                .put("share_pic_link", cover == null ? "" : cover.optString("trim_link"))
                .put("share_link", inv.has("m_id") && inv.optInt("is_shared") == 1 ? link(req, "id=" + req.get("invitation_id")) : "");
        JSONObject pages = new JSONObject();
        JSONArray pics = type.getJSONArray("pages");
        for (int i = 0; i < pics.length(); i++) {
            pages.put("p" + (i + 1), new JSONObject().put("sort_id", i + 1).put("page", i + 1).put("pic_link", pics.getString(i)));
        }
        data.put("page_items", pages);
        // One picture slot per page of the template's pic_pages; a saved invitation fills them
        // from its m_image_trim_id_list, in order.
        String[] saved = inv.optString("m_image_trim_id_list").split(",");
        JSONArray slots = type.getJSONArray("pic_pages");
        JSONObject items = new JSONObject();
        for (int i = 0; i < slots.length(); i++) {
            JSONObject pic = i < saved.length ? store.table("invitation_pics").get(saved[i]) : null;
            JSONObject item = new JSONObject().put("sort_id", i + 1).put("page", slots.getInt(i))
                    .put("scale_width", pic == null ? 0 : pic.optInt("scale_width")).put("scale_height", pic == null ? 0 : pic.optInt("scale_height"));
            if (pic == null) {
                item.put("m_image_id", 0).put("m_image_trim_id", 0).put("m_image_id_link", "").put("m_image_trim_id_link", "")
                        .put("x1", 0).put("y1", 0).put("x2", 0).put("y2", 0);
            } else {
                item.put("m_image_id", pic.getInt("m_image_id")).put("m_image_trim_id", Integer.parseInt(saved[i]))
                        .put("m_image_id_link", pic.optString("link")).put("m_image_trim_id_link", pic.optString("trim_link"))
                        .put("x1", pic.optInt("x1")).put("y1", pic.optInt("y1")).put("x2", pic.optInt("x2")).put("y2", pic.optInt("y2"));
            }
            items.put("s" + (i + 1), item);
        }
        data.put("pic_items", items);
        return Api.ok(data);
    }

    /** The posted fields of the editor as a row. */
    private static JSONObject fields(Request req, JSONObject row) {
        for (String key : TEXTS) row.put(key, req.get(key));
        for (String key : new String[]{"type", "share_title", "share_descri", "share_pic_m_image_id", "m_image_trim_id_list"}) {
            row.put(key, req.get(key));
        }
        return row;
    }

    private JSONObject preview(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        if (!store.table("invitation_types").containsKey(req.get("type"))) return Api.status("fail", "找不到這個模板");
        String id = store.newId("p");
        store.table("invitation_previews").put(id, fields(req, new JSONObject().put("m_id", me)));
        return Api.ok(new JSONObject().put("link", link(req, "preview=" + id)));
    }

    private JSONObject save(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        if (!store.table("invitation_types").containsKey(req.get("type"))) return Api.status("fail", "找不到這個模板");
        String id = req.get("invitation_id");
        JSONObject row;
        if (id.isEmpty()) {
            id = "inv" + nextNum(store, "invitations", 1);
            row = new JSONObject().put("m_id", me).put("is_shared", 0);
            store.table("invitations").put(id, row);
        } else {
            row = mine(store, me, id);
            if (row == null) return Api.status("fail", "找不到這張喜帖");
        }
        fields(req, row).put("is_done", req.get("is_done").equals("1") ? 1 : row.optInt("is_done"))
                .put("update_ymd", today());
        if (req.get("is_share").equals("1")) row.put("is_shared", 1);
        PlansTaskHandler.completeByKey(store, me, "invitation");
        return Api.ok(new JSONObject().put("invitation_id", id).put("share_link", link(req, "id=" + id)));
    }

    private JSONObject delete(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        if (mine(store, me, req.get("invitation_id")) == null) return Api.status("fail", "找不到這張喜帖");
        store.table("invitations").remove(req.get("invitation_id"));
        return Api.ok(new JSONObject().put("invitation_id", req.get("invitation_id")));
    }

    private JSONObject deleteShare(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        JSONObject row = mine(store, me, req.get("invitation_id"));
        if (row == null || row.optInt("is_shared") != 1) return Api.status("fail", "找不到這張喜帖");
        row.put("is_shared", 0);
        return Api.ok(new JSONObject().put("invitation_id", req.get("invitation_id")));
    }

    /** Keeps the picture with its crop box (crop_x1..crop_y2, on the picture shown at x2 by y2);
     *  the cropped copy is the same file. */
    private JSONObject uploadPic(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        byte[] file = req.files.get("image_1");
        if (file == null || file.length == 0) return Api.status("input_error", "請選擇圖片");
        String link = store.saveUpload(file);
        int id = nextNum(store, "invitation_pics", 2001);
        JSONObject pic = new JSONObject().put("m_id", me).put("m_image_id", id + 50000).put("link", link)
                .put("trim_link", link)
                .put("x1", num(req, "crop_x1")).put("y1", num(req, "crop_y1")).put("x2", num(req, "crop_x2")).put("y2", num(req, "crop_y2"))
                .put("scale_width", num(req, "x2")).put("scale_height", num(req, "y2")).put("rotation", num(req, "rotation"));
        store.table("invitation_pics").put(String.valueOf(id), pic);
        return Api.ok(new JSONObject().put("m_image_id", pic.getInt("m_image_id")).put("m_image_trim_id", id)
                .put("m_image_id_link", link).put("m_image_trim_id_link", link)
                .put("x1", pic.getInt("x1")).put("y1", pic.getInt("y1")).put("x2", pic.getInt("x2")).put("y2", pic.getInt("y2")));
    }

    private static int num(Request req, String key) {
        return req.get(key).matches("-?\\d+") ? Integer.parseInt(req.get(key)) : 0;
    }

    private JSONObject shareItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("invitations").entrySet()) {
            if (e.getValue().optString("m_id").equals(me) && e.getValue().optInt("is_shared") == 1) found.add(e);
        }
        found.sort((a, b) -> b.getValue().optString("update_ymd").compareTo(a.getValue().optString("update_ymd")));
        return RaidersHandler.page(req, found, "invitation_share_count", (id, row) -> {
            List<Map.Entry<String, JSONObject>> answers = replies(store, id, "reply_del");
            boolean isNew = answers.stream().anyMatch(e -> e.getValue().optInt("is_new") == 1);
            JSONObject type = store.table("invitation_types").get(row.optString("type"));
            return new JSONObject()
                    .put("invitation_id", id)
                    .put("wedding_ymd", row.optString("wedding_ymd"))
                    .put("pic_link", type.optJSONArray("pages").getString(0))
                    .put("reply_count", answers.size())
                    .put("is_new_reply", isNew ? 1 : 0);
        });
    }

    private JSONObject replyItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        String id = req.get("invitation_id");
        if (mine(store, me, id) == null) return Api.status("fail", "找不到這張喜帖");
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        int withAddress = 0;
        for (Map.Entry<String, JSONObject> e : replies(store, id, "reply_del")) {
            if (!e.getValue().optString("status").equals(req.get("status"))) continue;
            found.add(e);
            if (!e.getValue().optString("address").isEmpty()) withAddress++;
        }
        String format = "需寄送紙本喜帖：{count}位";
        JSONObject reply = RaidersHandler.page(req, found, "invitation_reply_count", (rid, row) -> {
            row.put("is_new", 0);
            return new JSONObject()
                    .put("invitation_id", id)
                    .put("invitation_reply_id", rid)
                    .put("name", row.optString("name"))
                    .put("adult_count", row.optInt("adult_count"))
                    .put("children_count", row.optInt("children_count"))
                    .put("vegan_count", row.optInt("vegan_count"))
                    .put("c_time_ymd", Integer.parseInt(row.optString("c_time").substring(0, 8)))
                    .put("address_title", row.optString("address").isEmpty() ? "" : "紙本喜帖寄送地址")
                    .put("address", row.optString("address"));
        });
        reply.getJSONObject("data")
                .put("address_title", withAddress == 0 ? "" : format.replace("{count}", String.valueOf(withAddress)))
                .put("address_title_count", withAddress)
                .put("address_title_format", format);
        return reply;
    }

    private JSONObject blessingItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        String id = req.get("invitation_id");
        if (mine(store, me, id) == null) return Api.status("fail", "找不到這張喜帖");
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : replies(store, id, "blessing_del")) {
            if (!e.getValue().optString("blessing").isEmpty()) found.add(e);
        }
        return RaidersHandler.page(req, found, "invitation_blessing_count", (rid, row) -> new JSONObject()
                .put("invitation_id", id)
                .put("invitation_reply_id", rid)
                .put("name", row.optString("name"))
                .put("blessing", row.optString("blessing"))
                .put("c_time_ymd", Integer.parseInt(row.optString("c_time").substring(0, 8))));
    }

    private JSONObject removeReply(Request req, Store store, String removedKey) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return needLogin();
        JSONObject row = store.table("invitation_replies").get(req.get("invitation_reply_id"));
        if (row == null || mine(store, me, row.optString("invitation_id")) == null || row.optInt(removedKey) == 1) {
            return Api.status("fail", "找不到這則回覆");
        }
        row.put(removedKey, 1);
        return Api.ok(new JSONObject().put("invitation_reply_id", req.get("invitation_reply_id")));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The invitation's page: a template's sample, a preview, or a shared invitation with its reply form. */
    private JSONObject page(Request req, Store store) {
        JSONObject row;
        String id = req.get("id");
        if (!req.get("type").isEmpty()) {
            JSONObject type = store.table("invitation_types").get(req.get("type"));
            row = type == null ? null : new JSONObject(type.getJSONObject("sample").toString()).put("type", req.get("type"));
        } else if (!req.get("preview").isEmpty()) {
            row = store.table("invitation_previews").get(req.get("preview"));
        } else {
            row = store.table("invitations").get(id);
            if (row != null && row.optInt("is_shared") != 1) row = null;
        }
        if (row == null) return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這張喜帖</p></body></html>");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(row.optString("groom_name"))).append("與").append(esc(row.optString("bride_name")))
                .append("的婚禮邀請函</title></head><body>");
        JSONArray pages = store.table("invitation_types").get(row.optString("type")).getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) html.append("<img src=\"").append(req.base()).append(pages.getString(i)).append("\">");
        html.append("<h1>").append(esc(row.optString("groom_name"))).append(" &amp; ").append(esc(row.optString("bride_name"))).append("</h1>")
                .append("<p>").append(esc(row.optString("wedding_ymd"))).append(" ").append(esc(row.optString("wedding_hi"))).append("</p>")
                .append("<p>").append(esc(row.optString("venue_name"))).append("<br>").append(esc(row.optString("venue_address"))).append("</p>");
        if (!id.isEmpty()) {
            html.append("<form method=\"post\" action=\"/web/invitation_reply\"><input type=\"hidden\" name=\"invitation_id\" value=\"")
                    .append(esc(id)).append("\"><input name=\"name\"><select name=\"status\"><option value=\"1\">確認出席</option>")
                    .append("<option value=\"0\">未確定</option><option value=\"2\">不出席</option></select>")
                    .append("<input name=\"adult_count\"><input name=\"children_count\"><input name=\"vegan_count\">")
                    .append("<input name=\"address\"><textarea name=\"blessing\"></textarea><button>送出回覆</button></form>");
        }
        return new JSONObject().put("html", html.append("</body></html>").toString());
    }

    private JSONObject guestReply(Request req, Store store) {
        JSONObject inv = store.table("invitations").get(req.get("invitation_id"));
        if (inv == null || inv.optInt("is_shared") != 1) {
            return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這張喜帖</p></body></html>");
        }
        if (req.get("name").isBlank() || !req.get("status").matches("[012]")) {
            return new JSONObject().put("code", 400).put("html", "<html><body><p>請填寫姓名與是否出席</p></body></html>");
        }
        String id = String.valueOf(nextNum(store, "invitation_replies", 3001));
        store.table("invitation_replies").put(id, new JSONObject()
                .put("invitation_id", req.get("invitation_id")).put("name", req.get("name").trim())
                .put("status", req.get("status")).put("adult_count", num(req, "adult_count"))
                .put("children_count", num(req, "children_count")).put("vegan_count", num(req, "vegan_count"))
                .put("address", req.get("address").trim()).put("blessing", req.get("blessing").trim())
                .put("c_time", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "120000").put("is_new", 1));
        return new JSONObject().put("html", "<html><body><p>謝謝您的回覆！</p></body></html>");
    }
}
