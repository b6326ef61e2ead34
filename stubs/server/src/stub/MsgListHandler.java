// Stand-in for the app's backend web API: the messages tab's chat list (itemcount/MsgListModelImpl).
//   msg-target_items   the member's chats, one row per other party, newest first, paged by npk
//                      like the other lists; built from the "messages" table (from, to, descri,
//                      c_time, is_read): the last message, and how many to the member are unread;
//                      target_online 1 while the other party has the chat socket open, target_notice
//                      as msg-update_notice keeps it;
//                      filters w_bt (the other party's business type) and, for a studio, w_type_id
//                      (1 chats with unread messages, 2 all read)
//   msg-type_items     a studio's classifications of its chats (seed msg_list_types): sort_id,
//                      type_id, title
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MsgListHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of("msg-target_items", this::targetItems, "msg-type_items", this::typeItems);
    }

    private JSONObject typeItems(Request req, Store store) {
        JSONObject types = store.seed.getJSONObject("msg_list_types"), items = new JSONObject();
        for (String id : types.keySet()) {
            items.put(id, new JSONObject().put("sort_id", Integer.parseInt(id)).put("type_id", id).put("title", types.getString(id)));
        }
        return Api.list(items);
    }

    private JSONObject targetItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        // The other party of each chat, with its last message and the unread count.
        Map<String, JSONObject> chats = new LinkedHashMap<>();
        for (JSONObject m : store.table("messages").values()) {
            String other = m.optString("to").equals(me) ? m.optString("from")
                    : m.optString("from").equals(me) ? m.optString("to") : null;
            if (other == null || other.isEmpty()) {
                continue;
            }
            JSONObject chat = chats.computeIfAbsent(other, k -> new JSONObject().put("no_read_count", 0).put("c_time", ""));
            if (m.optString("c_time").compareTo(chat.getString("c_time")) >= 0) {
                chat.put("c_time", m.optString("c_time")).put("last_descri", m.optString("descri"));
            }
            if (m.optString("to").equals(me) && m.optInt("is_read") == 0) {
                chat.put("no_read_count", chat.getInt("no_read_count") + 1);
            }
        }
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>(chats.entrySet());
        String type = req.get("w_type_id"), bt = req.get("w_bt");
        found.removeIf(e -> !type.isEmpty() && (e.getValue().getInt("no_read_count") > 0) != type.equals("1")
                || !bt.isEmpty() && !bt.equals(store.table("studios").getOrDefault(e.getKey(), new JSONObject()).optString("bt")));
        found.sort((a, b) -> b.getValue().getString("c_time").compareTo(a.getValue().getString("c_time")));
        return RaidersHandler.page(req, found, "msg_count", (other, chat) -> {
            JSONObject studio = store.table("studios").get(other);
            JSONObject member = store.table("members").get(other);
            String name = studio != null ? studio.optString("name") : member != null ? member.optString("name") : other;
            String pic = studio != null ? studio.optString("pic") : member != null ? member.optString("pic") : "";
            return new JSONObject()
                    .put("target_m_id", other)
                    .put("target_pic_link", pic)
                    .put("target_name", name)
                    .put("target_role", studio != null ? "2" : "1")
                    .put("target_business_type", studio != null ? studio.optString("bt") : "")
                    .put("target_online", MsgSocket.online(other) ? "1" : "0")
                    .put("last_descri", chat.optString("last_descri"))
                    .put("last_descri_time", chat.getString("c_time"))
                    .put("no_read_count", chat.getInt("no_read_count"))
                    .put("target_notice", MsgChatHandler.notice(store, me, other));
        });
    }
}
