// Stand-in for the app's backend web API: the two pages of the raiders (wedding guide) tab
// (presenter/RaidersListLoader.kt). Both are paged lists: npk is the offset of the next page
// ("" on the last one), lpk of the previous, nowpk of this one; total_count counts the matches.
//   topic-item_list       topics (itemcount/TopicRemote): w_bt (business type or "hot"), kwds,
//                         is_hot (1: most viewed first), ob/op (order), topic_count, npk
//   post-subject_items    forum posts (itemcount/SubjectRepository): post_type (inc
//                         post_subject_type_new pt), kwds, ob/op, post_subject_count, npk
//   topic-item_detail     one topic (topic_id) for its page (itemcount/TopicDetailSource): its
//                         title, the member's is_like, and in bottom_more_studio the online
//                         studios of its business type (bottom_more_type 1; 0 and null for none)
//   post-subject_items_count  how many posts post-subject_items finds: total_count, total_count_n
//   like-topic            toggles the member's like of a topic (topic_id): data.like_status
//   post-set_like         toggles the member's like of a post (post_subject_id): data.set_status,
//                         and the post's like_count follows
//   web-topic             GET /topic/<id>, a topic's page (the link its rows open): its title and content
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class RaidersHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "topic-item_list", this::topicList,
                "topic-item_detail", this::topicDetail,
                "post-subject_items_count", this::postSubjectItemsCount,
                "post-subject_items", this::postSubjectItems,
                "like-topic", this::likeTopic,
                "post-set_like", this::setPostLike,
                "web-topic", this::topicPage);
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Newest first by c_time, or with op "1" oldest first. */
    private static Comparator<Map.Entry<String, JSONObject>> byTime(Request req) {
        Comparator<Map.Entry<String, JSONObject>> c = Comparator.comparing(e -> e.getValue().optString("c_time"));
        return req.get("op").equals("1") ? c : c.reversed();
    }

    /** One page of rows from offset npk: the reply with the paging keys, rows made by make. */
    static JSONObject page(Request req, List<Map.Entry<String, JSONObject>> found, String countKey,
            java.util.function.BiFunction<String, JSONObject, JSONObject> make) {
        int size = req.get(countKey).matches("\\d+") ? Math.max(1, Integer.parseInt(req.get(countKey))) : 20;
        int from = req.get("npk").matches("\\d+") ? Integer.parseInt(req.get("npk")) : 0;
        JSONObject items = new JSONObject();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            Map.Entry<String, JSONObject> e = found.get(i);
            items.put(e.getKey(), make.apply(e.getKey(), e.getValue()).put("sort_id", i + 1));
        }
        JSONObject reply = Api.list(items);
        reply.getJSONObject("data")
                .put("nowpk", String.valueOf(from))
                .put("lpk", from == 0 ? "" : String.valueOf(Math.max(0, from - size)))
                .put("npk", from + size < found.size() ? String.valueOf(from + size) : "")
                .put("total_count", found.size())
                .put("total_count_n", found.size());
        return reply;
    }

    private JSONObject topicList(Request req, Store store) {
        String bt = req.get("w_bt");
        String kwds = req.get("kwds");
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "topics")) {
            JSONObject t = e.getValue();
            if ((bt.isEmpty() || t.getString("bt").equals(bt)) && matches(kwds, t.getString("title"), t.optString("tag"))) {
                found.add(e);
            }
        }
        found.sort(req.get("is_hot").equals("1")
                ? Comparator.comparingInt((Map.Entry<String, JSONObject> e) -> e.getValue().getInt("view_count")).reversed()
                : byTime(req));
        return page(req, found, "topic_count", (id, t) -> new JSONObject()
                .put("topic_id", id)
                .put("title", t.getString("title"))
                .put("detail_link", req.base() + "/topic/" + id)
                .put("pic_link", t.getString("pic"))
                .put("pic_width", t.getInt("pic_width"))
                .put("pic_height", t.getInt("pic_height"))
                .put("view_count", String.valueOf(t.getInt("view_count")))
                .put("share_count", String.valueOf(t.getInt("share_count")))
                .put("author_name", t.getString("author_name"))
                .put("is_like", HomeHandler.likes(store, "topic", me, id) ? 1 : 0)
                .put("tag", t.optString("tag"))
                .put("cltk", "topic_" + id));
    }

    private JSONObject postSubjectItems(Request req, Store store) {
        String type = req.get("post_type");
        String kwds = req.get("kwds");
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "post_subjects")) {
            JSONObject p = e.getValue();
            if ((type.isEmpty() || p.getString("pt").equals(type)) && matches(kwds, p.getString("title"), p.getString("descri"))
                    && forum(req, store, me, e.getKey(), p)) {
                found.add(e);
            }
        }
        found.sort(byTime(req));
        return page(req, found, "post_subject_count", (id, p) -> {
            JSONObject pics = new JSONObject();
            JSONArray list = p.optJSONArray("pics");
            for (int i = 0; list != null && i < list.length(); i++) {
                String link = list.getString(i);
                pics.put(String.valueOf(i + 1), new JSONObject().put("pic_link", link)
                        .put("pic_width", size(link, "w")).put("pic_height", size(link, "h")));
            }
            String descri = ForumHandler.text(p.getString("descri"));
            return new JSONObject()
                    .put("ps_id", id)
                    .put("m_id", p.optString("m_id"))
                    .put("title", p.getString("title"))
                    .put("post_subject_type", p.getString("pt"))
                    .put("is_like", HomeHandler.likes(store, "post_subject", me, id) ? 1 : 0)
                    .put("view_count", p.getInt("view_count"))
                    .put("like_count", p.getInt("like_count"))
                    .put("reply_count", p.getInt("reply_count"))
                    .put("target_name", p.getString("author_name"))
                    .put("target_pic_link", p.getString("author_pic"))
                    .put("c_time_str", p.getString("c_time").substring(0, 10).replace('-', '/'))
                    .put("descri_text_show", descri.length() > 40 ? descri.substring(0, 40) + "…" : descri)
                    .put("is_official", p.optInt("is_official"))
                    .put("cltk", "post_subject_" + id)
                    .put("pic_item", pics.isEmpty() ? JSONObject.NULL : pics);
        });
    }

    /** The forum's filters (ForumHandler): an author's posts (target_m_id), with is_favorites=1 the
     *  posts that author keeps; is_extend=1 leaves out ps_id_by_extend; posts the member hid are out. */
    private static boolean forum(Request req, Store store, String me, String id, JSONObject p) {
        String target = req.get("target_m_id");
        if (req.get("is_favorites").equals("1")) {
            if (!HomeHandler.likes(store, "favorite", target, id)) return false;
        } else if (!target.isEmpty() && !p.optString("m_id").equals(target)) {
            return false;
        }
        if (req.get("is_extend").equals("1") && id.equals(req.get("ps_id_by_extend"))) return false;
        return !store.table("post_hides").containsKey(me + ":" + id);
    }

    /** Toggles a like in the "likes" table: 1 when now liked, 0 when taken back. */
    static int toggleLike(Store store, String kind, String me, String target) {
        Map<String, JSONObject> likes = store.table("likes");
        String key = kind + ":" + me + ":" + target;
        if (likes.remove(key) != null) {
            return 0;
        }
        likes.put(key, new JSONObject().put("kind", kind).put("m_id", me).put("target", target));
        return 1;
    }

    private JSONObject postSubjectItemsCount(Request req, Store store) {
        JSONObject data = postSubjectItems(req, store).getJSONObject("data");
        return Api.ok(new JSONObject().put("total_count", data.get("total_count")).put("total_count_n", data.get("total_count_n")));
    }

    /** A topic's page (/topic/<id>): its title and content from table topics, as the site's pages are served; 404 for no such topic. */
    private JSONObject topicPage(Request req, Store store) {
        JSONObject t = store.table("topics").get(req.get("id"));
        if (t == null) {
            return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這篇專欄</p></body></html>");
        }
        return AccountHandler.html(t.getString("title"), "<p>" + InvitationHandler.esc(t.optString("content")) + "</p>");
    }

    private JSONObject topicDetail(Request req, Store store) {
        String id = req.get("topic_id");
        JSONObject topic = store.table("topics").get(id);
        if (topic == null) {
            return Api.status("input_error", "topic_id");
        }
        String me = HomeHandler.me(req, store);
        JSONObject studios = new JSONObject();
        int sort = 0;
        for (Map.Entry<String, JSONObject> e : VenueHandler.studiosOf(store, topic.optString("bt"))) {
            JSONObject s = e.getValue();
            studios.put(e.getKey(), new JSONObject().put("sort_id", ++sort).put("m_id", e.getKey())
                    .put("studio_name", s.getString("name")).put("studio_business_type", s.optString("bt"))
                    .put("studio_cover_link", s.optString("cover")).put("studio_is_ask", s.optInt("is_ask"))
                    .put("is_like", HomeHandler.likes(store, "studio", me, e.getKey()) ? 1 : 0)
                    .put("calls_txt", s.optString("calls_txt")).put("calls_dial", s.optString("calls_dial"))
                    .put("mobile_txt", s.optString("mobile_txt")).put("mobile_dial", s.optString("mobile_dial"))
                    .put("evaluate_star", s.optDouble("evaluate_star")).put("evaluate_count", s.optInt("evaluate_count"))
                    .put("times_loc_str", s.optString("times_loc_str")).put("sub_loc_str", s.optString("sub_loc_str")));
        }
        boolean more = !studios.isEmpty();
        return Api.ok(new JSONObject().put("topic_id", id).put("topic_title", topic.getString("title"))
                .put("is_like", HomeHandler.likes(store, "topic", me, id) ? 1 : 0)
                .put("bottom_more_type", more ? 1 : 0)
                .put("bottom_more_title", more ? "看更多「" + topic.optString("tag") + "」店家（" + studios.length() + "）" : "")
                .put("bottom_more_body", "")
                .put("bottom_more_studio", more ? studios : JSONObject.NULL));
    }

    private JSONObject likeTopic(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        String id = req.get("topic_id");
        if (!store.table("topics").containsKey(id)) {
            return Api.status("input_error", "topic_id");
        }
        return Api.ok(new JSONObject().put("topic_id", id).put("like_status", toggleLike(store, "topic", me, id)));
    }

    private JSONObject setPostLike(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) {
            return Api.status("mick_error", "請先登入");
        }
        String id = req.get("post_subject_id");
        JSONObject post = store.table("post_subjects").get(id);
        if (post == null) {
            return Api.status("input_error", "post_subject_id");
        }
        int status = toggleLike(store, "post_subject", me, id);
        post.put("like_count", Math.max(0, post.optInt("like_count") + (status == 1 ? 1 : -1)));
        return Api.ok(new JSONObject().put("post_subject_id", id).put("set_status", status)
                .put("like_count", post.getInt("like_count")));
    }

    /** The w= or h= of a picture link, 0 when absent. */
    private static int size(String link, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]" + key + "=(\\d+)").matcher(link);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
