// Stand-in for the app's backend web API: the forum (posts, replies, notices, follows) and the
// member's likes. Posts live in "post_subjects" (pt type, m_id author, title, descri with
// [[image_id=N]] tags, counts), replies in "post_replies" (ps_id, parent_id, m_id, descri),
// follows in "post_tracks" (member:followed), notices in "post_notices", favourites in "likes"
// (kind favorite), authors in "forum_members" (or "members"). Uploaded pictures go to "post_images".
//   post-get_data                 one post (post_subject_id): counts, the member's is_like /
//                                 is_favorites / is_track, descri_item (text and image parts)
//   post-get_reply_data           replies under parent_id ("" or 0: the post), reply_count at a time
//                                 after last_id; data.last_id is the last one sent
//   post-reply, post-update_post_reply, post-del_post_reply, post-set_reply_like
//   post-set_favorites, post-set_track, post-set_share, post-del_post_subject (own posts),
//   post-hide_post_subject_by_user, post-hide_post_subject_user
//   post-get_self_info, post-get_def_tag, post-add_subject, post-update_subject (own posts)
//   upload-members_image_post_subject(_reply)   each file image_N becomes a picture row
//   post-get_notice_items, post-get_notice_items_not_read_count, post-all_notice_read (is_read 1
//                                 read, 2 unread)
//   post-home_info (target_m_id), post-fans_items / post-track_items (target_m_id)
//   topic-item_list_count (w_bt, is_hot)
//   like-item_list (pics), like-item_studio_list, like-item_topic_list, like-works_pic (pic_id)
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class ForumHandler implements Handler {
    private static final Pattern IMAGE = Pattern.compile("\\[\\[image_id=(\\w+)]]");

    @Override
    public Map<String, Action> actions() {
        Map<String, Action> a = new HashMap<>();
        a.put("post-get_data", this::getData);
        a.put("post-get_reply_data", this::replyData);
        a.put("post-reply", this::reply);
        a.put("post-update_post_reply", this::updateReply);
        a.put("post-del_post_reply", this::delReply);
        a.put("post-set_reply_like", this::replyLike);
        a.put("post-set_favorites", this::favorite);
        a.put("post-set_track", this::track);
        a.put("post-set_share", this::share);
        a.put("post-del_post_subject", this::delSubject);
        a.put("post-hide_post_subject_by_user", this::hideSubject);
        a.put("post-hide_post_subject_user", this::hideUser);
        a.put("post-get_self_info", this::selfInfo);
        a.put("post-get_def_tag", this::defTags);
        a.put("post-add_subject", this::addSubject);
        a.put("post-update_subject", this::updateSubject);
        a.put("upload-members_image_post_subject", this::upload);
        a.put("upload-members_image_post_subject_reply", this::upload);
        a.put("post-get_notice_items", this::notices);
        a.put("post-get_notice_items_not_read_count", this::noticeCount);
        a.put("post-all_notice_read", this::allRead);
        a.put("post-home_info", this::homeInfo);
        a.put("post-fans_items", (req, store) -> follows(req, store, true));
        a.put("post-track_items", (req, store) -> follows(req, store, false));
        a.put("topic-item_list_count", this::topicCount);
        a.put("like-item_list", this::likedPics);
        a.put("like-item_studio_list", this::likedStudios);
        a.put("like-item_topic_list", this::likedTopics);
        return a;
    }

    private static final JSONObject LOGIN = Api.status("mick_error", "請先登入");

    /** A forum member: name, pic, is_official ... from forum_members, else members. */
    static JSONObject author(Store store, String mId) {
        JSONObject m = store.table("forum_members").get(mId);
        if (m == null) {
            JSONObject base = store.table("members").get(mId);
            m = new JSONObject().put("name", base == null ? "" : base.optString("name"))
                    .put("pic", base == null ? "" : base.optString("pic"));
        }
        return m;
    }

    private static JSONObject post(Request req, Store store, String key) {
        JSONObject p = store.table("post_subjects").get(req.get(key));
        return p == null || p.optInt("online", 1) != 1 ? null : p;
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** The text of a description without its image tags. */
    static String text(String descri) {
        return IMAGE.matcher(descri).replaceAll("").trim();
    }

    private JSONObject getData(Request req, Store store) {
        JSONObject p = post(req, store, "post_subject_id");
        if (p == null) {
            return Api.status("input_error", "post_subject_id");
        }
        String id = req.get("post_subject_id");
        String me = HomeHandler.me(req, store);
        p.put("view_count", p.optInt("view_count") + 1);
        JSONObject parts = new JSONObject();
        String descri = p.optString("descri");
        Matcher m = IMAGE.matcher(descri);
        int at = 0;
        while (true) {
            boolean found = m.find();
            String piece = descri.substring(at, found ? m.start() : descri.length()).trim();
            if (!piece.isEmpty()) {
                parts.put(String.valueOf(parts.length() + 1), new JSONObject().put("sort_id", parts.length() + 1).put("type", "text").put("val", piece));
            }
            if (!found) break;
            JSONObject img = store.table("post_images").get(m.group(1));
            if (img != null) {
                parts.put(String.valueOf(parts.length() + 1), new JSONObject().put("sort_id", parts.length() + 1).put("type", "image")
                        .put("val", m.group(1)).put("pic_link", img.getString("pic_link"))
                        .put("pic_width", img.getInt("pic_width")).put("pic_height", img.getInt("pic_height")));
            }
            at = m.end();
        }
        JSONObject who = author(store, p.optString("m_id"));
        return Api.ok(new JSONObject()
                .put("ps_id", id)
                .put("m_id", p.optString("m_id"))
                .put("title", p.getString("title"))
                .put("post_subject_type", p.getString("pt"))
                .put("is_like", HomeHandler.likes(store, "post_subject", me, id) ? 1 : 0)
                .put("is_favorites", HomeHandler.likes(store, "favorite", me, id) ? 1 : 0)
                .put("is_track", store.table("post_tracks").containsKey(me + ":" + p.optString("m_id")) ? 1 : 0)
                .put("view_count", p.optInt("view_count"))
                .put("like_count", p.optInt("like_count"))
                .put("reply_count", p.optInt("reply_count"))
                .put("share_count", p.optInt("share_count"))
                .put("favorites_count", p.optInt("favorites_count"))
                .put("target_name", p.optString("author_name", who.optString("name")))
                .put("target_pic_link", p.optString("author_pic", who.optString("pic")))
                .put("c_time_str", p.getString("c_time").substring(0, 10).replace('-', '/'))
                .put("descri_text_show", text(descri))
                .put("is_official", p.optInt("is_official"))
                .put("descri_item", parts.isEmpty() ? JSONObject.NULL : parts)
                .put("link_item", JSONObject.NULL));
    }

    private JSONObject replyRow(Store store, String me, String prId, JSONObject r) {
        JSONObject who = author(store, r.getString("m_id"));
        JSONObject img = store.table("post_images").get(r.optString("descri_m_image_id"));
        JSONObject to = store.table("post_replies").get(r.optString("reply_by_pr_id")); // the answer answered, if any ("" or 0: none)
        // reply_data: how many answer this reply, and the last of them
        JSONObject replies = new JSONObject().put("reply_count", 0).put("last_link_item", JSONObject.NULL);
        for (Map.Entry<String, JSONObject> e : store.table("post_replies").entrySet()) {
            JSONObject sub = e.getValue();
            if (sub.getString("parent_id").equals(prId)) {
                JSONObject by = author(store, sub.getString("m_id"));
                replies.put("reply_count", replies.getInt("reply_count") + 1).put("last_pr_id", e.getKey())
                        .put("last_m_id", sub.getString("m_id")).put("last_name", by.optString("name"))
                        .put("last_pic_link", by.optString("pic")).put("last_descri", sub.getString("descri"))
                        .put("last_like_count", sub.optInt("like_count"))
                        .put("last_is_like", HomeHandler.likes(store, "reply", me, e.getKey()) ? 1 : 0)
                        .put("last_c_time_style", sub.getString("c_time").substring(0, 16).replace('-', '/'));
            }
        }
        return new JSONObject()
                .put("pr_id", prId)
                .put("parent_id", r.getString("parent_id"))
                .put("m_id", r.getString("m_id"))
                .put("descri", r.getString("descri"))
                .put("descri_m_image_id", img == null ? 0 : Integer.parseInt(r.optString("descri_m_image_id").replaceAll("\\D", "0")))
                .put("descri_pic_link", img == null ? "" : img.getString("pic_link"))
                .put("descri_pic_width", img == null ? 0 : img.getInt("pic_width"))
                .put("descri_pic_height", img == null ? 0 : img.getInt("pic_height"))
                .put("like_count", r.optInt("like_count"))
                .put("is_like", HomeHandler.likes(store, "reply", me, prId) ? 1 : 0)
                .put("c_time_style", r.getString("c_time").substring(0, 16).replace('-', '/'))
                .put("target_name", who.optString("name"))
                .put("target_pic_link", who.optString("pic"))
                .put("reply_by_pr_id", to == null ? "" : r.optString("reply_by_pr_id"))
                .put("reply_by_target_name", to == null ? "" : author(store, to.getString("m_id")).optString("name"))
                .put("reply_by_target_pic_link", "")
                .put("reply_data", replies)
                .put("link_item", JSONObject.NULL);
    }

    private JSONObject replyData(Request req, Store store) {
        String ps = req.get("post_subject_id");
        String parent = req.get("parent_id").isEmpty() ? "0" : req.get("parent_id");
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("post_replies").entrySet()) {
            if (e.getValue().getString("ps_id").equals(ps) && e.getValue().getString("parent_id").equals(parent)) found.add(e);
        }
        found.sort(Comparator.comparing(e -> e.getValue().getString("c_time")));
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).getKey().equals(req.get("last_id"))) from = i + 1;
        }
        int size = req.get("reply_count").matches("\\d+") ? Integer.parseInt(req.get("reply_count")) : 5;
        JSONObject items = new JSONObject();
        String last = "";
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            last = found.get(i).getKey();
            items.put(String.valueOf(i + 1), replyRow(store, me, last, found.get(i).getValue()).put("sort_id", i + 1));
        }
        JSONObject reply = Api.list(items);
        reply.getJSONObject("data").put("last_id", last).put("total_count", found.size()).put("total_count_n", found.size());
        return reply;
    }

    private JSONObject reply(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject p = post(req, store, "post_subject_id");
        if (p == null || req.get("descri").trim().isEmpty()) return Api.status("input_error", "descri");
        String id = store.newId("r");
        store.table("post_replies").put(id, new JSONObject().put("ps_id", req.get("post_subject_id"))
                .put("parent_id", req.get("parent_id").isEmpty() ? "0" : req.get("parent_id"))
                .put("reply_by_pr_id", req.get("reply_by_pr_id")).put("m_id", me).put("descri", req.get("descri"))
                .put("descri_m_image_id", req.get("descri_m_image_id")).put("c_time", now()));
        p.put("reply_count", p.optInt("reply_count") + 1);
        notify(store, p.optString("m_id"), me, req.get("post_subject_id"), "回覆了你的貼文");
        return Api.ok(new JSONObject().put("reply_status", "ok").put("pr_id", id));
    }

    /** A notice for the post's author about another member's act. */
    private static void notify(Store store, String to, String from, String psId, String what) {
        if (to.isEmpty() || to.equals(from)) return;
        store.table("post_notices").put(store.newId("n"), new JSONObject().put("m_id", to).put("ps_id", psId)
                .put("from_m_id", from).put("descri", author(store, from).optString("name") + " " + what)
                .put("c_time", now()).put("is_read", 2));
    }

    private JSONObject ownReply(Request req, Store store, String me) {
        JSONObject r = store.table("post_replies").get(req.get("pr_id"));
        return r != null && r.getString("m_id").equals(me) ? r : null;
    }

    private JSONObject updateReply(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject r = ownReply(req, store, me);
        if (r == null || req.get("descri").trim().isEmpty()) return Api.status("input_error", "pr_id");
        r.put("descri", req.get("descri")).put("descri_m_image_id", req.get("descri_m_image_id"));
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject delReply(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        if (ownReply(req, store, me) == null) return Api.status("input_error", "pr_id");
        store.table("post_replies").remove(req.get("pr_id"));
        JSONObject p = store.table("post_subjects").get(req.get("ps_id"));
        if (p != null) p.put("reply_count", Math.max(0, p.optInt("reply_count") - 1));
        return Api.ok(new JSONObject().put("del_status", "ok"));
    }

    private JSONObject replyLike(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject r = store.table("post_replies").get(req.get("pr_id"));
        if (r == null) return Api.status("input_error", "pr_id");
        int status = RaidersHandler.toggleLike(store, "reply", me, req.get("pr_id"));
        r.put("like_count", Math.max(0, r.optInt("like_count") + (status == 1 ? 1 : -1)));
        return Api.ok(new JSONObject().put("set_status", status).put("like_count", r.getInt("like_count")));
    }

    private JSONObject favorite(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject p = post(req, store, "post_subject_id");
        if (p == null) return Api.status("input_error", "post_subject_id");
        int status = RaidersHandler.toggleLike(store, "favorite", me, req.get("post_subject_id"));
        p.put("favorites_count", Math.max(0, p.optInt("favorites_count") + (status == 1 ? 1 : -1)));
        return Api.ok(new JSONObject().put("set_status", status));
    }

    private JSONObject track(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        String who = req.get("track_m_id");
        if (who.isEmpty() || who.equals(me)) return Api.status("input_error", "track_m_id");
        String key = me + ":" + who;
        Map<String, JSONObject> tracks = store.table("post_tracks");
        if (tracks.remove(key) != null) return Api.ok(new JSONObject().put("set_status", 0));
        tracks.put(key, new JSONObject().put("m_id", me).put("track_m_id", who).put("c_time", now()));
        return Api.ok(new JSONObject().put("set_status", 1));
    }

    private JSONObject share(Request req, Store store) {
        JSONObject p = post(req, store, "post_subject_id");
        if (p == null) return Api.status("input_error", "post_subject_id");
        p.put("share_count", p.optInt("share_count") + 1);
        return Api.ok(new JSONObject().put("share_status", "ok"));
    }

    private JSONObject delSubject(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject p = post(req, store, "ps_id");
        if (p == null || !p.optString("m_id").equals(me)) return Api.status("input_error", "ps_id");
        p.put("online", 0);
        return Api.ok(new JSONObject().put("del_status", "ok"));
    }

    private JSONObject hideSubject(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        if (post(req, store, "ps_id") == null) return Api.status("input_error", "ps_id");
        store.table("post_hides").put(me + ":" + req.get("ps_id"), new JSONObject().put("m_id", me)
                .put("ps_id", req.get("ps_id")).put("type", req.get("type")));
        return Api.ok(new JSONObject().put("hide_status", "ok"));
    }

    private JSONObject hideUser(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        // only a member the stub knows can be blocked or reported
        if (store.table("forum_members").get(req.get("target_m_id")) == null && store.table("members").get(req.get("target_m_id")) == null) {
            return Api.status("input_error", "target_m_id");
        }
        store.table("post_user_hides").put(me + ":" + req.get("target_m_id"), new JSONObject().put("m_id", me)
                .put("target_m_id", req.get("target_m_id")).put("type", req.get("type")).put("reason", req.get("reason")));
        return Api.ok(new JSONObject().put("hide_status", "ok"));
    }

    private JSONObject selfInfo(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject who = author(store, me);
        return Api.ok(new JSONObject().put("m_id", me).put("name", who.optString("name")).put("pic_link", who.optString("pic")));
    }

    private JSONObject defTags(Request req, Store store) {
        JSONObject items = new JSONObject();
        for (Map.Entry<String, JSONObject> e : store.table("post_def_tags").entrySet()) {
            items.put(e.getKey(), new JSONObject(e.getValue().toString()).put("pt_id", e.getKey()));
        }
        return Api.list(items);
    }

    /** The checks both the add and the update make: a member who may post, a type, title and text. */
    private static JSONObject check(Request req, Store store, String me) {
        if (me.isEmpty()) return LOGIN;
        if (!store.member(req).optString("role").equals("1")) return Api.status("ban_error", "role");
        if (req.get("post_subject_type").isEmpty() || req.get("title").trim().isEmpty() || req.get("descri").trim().isEmpty()) {
            return Api.status("input_error", "post_subject_type,title,descri");
        }
        return null;
    }

    private static List<Object> pics(Store store, String descri) {
        List<Object> pics = new ArrayList<>();
        Matcher m = IMAGE.matcher(descri);
        while (m.find()) {
            JSONObject img = store.table("post_images").get(m.group(1));
            if (img != null) pics.add(img.getString("pic_link"));
        }
        return pics;
    }

    private JSONObject addSubject(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        JSONObject bad = check(req, store, me);
        if (bad != null) return bad;
        String id = store.newId("ps");
        JSONObject who = author(store, me);
        store.table("post_subjects").put(id, new JSONObject().put("pt", req.get("post_subject_type")).put("m_id", me)
                .put("title", req.get("title")).put("descri", req.get("descri"))
                .put("author_name", who.optString("name")).put("author_pic", who.optString("pic"))
                .put("view_count", 0).put("like_count", 0).put("reply_count", 0).put("is_official", 0)
                .put("pics", pics(store, req.get("descri"))).put("c_time", now()).put("online", 1));
        return Api.ok(new JSONObject().put("add_post_status", "ok").put("ps_id", id));
    }

    private JSONObject updateSubject(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        JSONObject bad = check(req, store, me);
        if (bad != null) return bad;
        JSONObject p = post(req, store, "post_subject_id");
        if (p == null || !p.optString("m_id").equals(me)) return Api.status("input_error", "post_subject_id");
        p.put("pt", req.get("post_subject_type")).put("title", req.get("title")).put("descri", req.get("descri"))
                .put("pics", pics(store, req.get("descri")));
        return Api.ok(new JSONObject().put("update_post_status", "ok"));
    }

    private JSONObject upload(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        JSONObject items = new JSONObject();
        List<String> names = new ArrayList<>(req.files.keySet());
        names.sort(Comparator.naturalOrder());
        for (String name : names) {
            String id = store.newId("");
            JSONObject img = new JSONObject().put("m_id", me).put("pic_link", store.saveUpload(req.files.get(name)))
                    .put("pic_width", 600).put("pic_height", 600);
            store.table("post_images").put(id, img);
            items.put(String.valueOf(items.length() + 1), new JSONObject(img.toString()).put("sort_id", items.length() + 1)
                    .put("name", name).put("m_image_id", id));
        }
        return Api.list(items);
    }

    private List<Map.Entry<String, JSONObject>> myNotices(Request req, Store store, String me) {
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("post_notices").entrySet()) {
            if (e.getValue().getString("m_id").equals(me)) found.add(e);
        }
        found.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().getString("c_time")).reversed());
        return found;
    }

    private JSONObject notices(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        return RaidersHandler.page(req, myNotices(req, store, me), "post_notice_count", (id, n) -> new JSONObject()
                .put("notice_id", id)
                .put("title", n.getString("descri"))
                .put("notice_link", req.base() + "/marrybar/" + n.getString("ps_id"))
                .put("time_show", n.getString("c_time").substring(0, 16).replace('-', '/'))
                .put("is_read", n.getInt("is_read")));
    }

    private JSONObject noticeCount(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        int n = 0;
        for (Map.Entry<String, JSONObject> e : myNotices(req, store, me)) {
            if (e.getValue().getInt("is_read") != 1) n++;
        }
        return Api.ok(new JSONObject().put("total_count_n", n));
    }

    private JSONObject allRead(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty()) return LOGIN;
        for (Map.Entry<String, JSONObject> e : myNotices(req, store, me)) e.getValue().put("is_read", 1);
        return Api.ok(new JSONObject().put("all_notice_read_status", "ok"));
    }

    private JSONObject homeInfo(Request req, Store store) {
        String target = req.get("target_m_id");
        String me = HomeHandler.me(req, store);
        JSONObject who = author(store, target);
        int posts = 0, likes = 0, fans = 0, tracks = 0, favorites = 0;
        for (JSONObject p : store.table("post_subjects").values()) {
            if (p.optString("m_id").equals(target) && p.optInt("online", 1) == 1) {
                posts++;
                likes += p.optInt("like_count");
            }
        }
        for (JSONObject t : store.table("post_tracks").values()) {
            if (t.getString("track_m_id").equals(target)) fans++;
            if (t.getString("m_id").equals(target)) tracks++;
        }
        for (JSONObject l : store.table("likes").values()) {
            if (l.getString("kind").equals("favorite") && l.getString("m_id").equals(target)) favorites++;
        }
        return Api.ok(new JSONObject().put("m_id", target).put("name", who.optString("name")).put("pic_link", who.optString("pic"))
                .put("views_count", who.optInt("views_count")).put("likes_count", likes).put("fans_count", fans)
                .put("tracks_count", tracks).put("post_subject_count", posts).put("post_subject_favorites_count", favorites)
                .put("is_track", store.table("post_tracks").containsKey(me + ":" + target) ? 1 : 0)
                .put("is_official", who.optInt("is_official")).put("official_title", who.optString("official_title")));
    }

    /** Fans (who follow target) or follows (whom target follows), newest first. */
    private JSONObject follows(Request req, Store store, boolean fans) {
        String target = req.get("target_m_id");
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : store.table("post_tracks").entrySet()) {
            if (e.getValue().getString(fans ? "track_m_id" : "m_id").equals(target)) found.add(e);
        }
        found.sort(Comparator.comparing((Map.Entry<String, JSONObject> e) -> e.getValue().getString("c_time")).reversed());
        return RaidersHandler.page(req, found, "list_count", (id, t) -> {
            String other = t.getString(fans ? "m_id" : "track_m_id");
            JSONObject who = author(store, other);
            return new JSONObject().put("m_id", other).put("name", who.optString("name")).put("pic_link", who.optString("pic"))
                    .put("is_track", store.table("post_tracks").containsKey(me + ":" + other) ? 1 : 0)
                    .put("u_time_str", t.getString("c_time").substring(0, 10).replace('-', '/'));
        });
    }

    private JSONObject topicCount(Request req, Store store) {
        String bt = req.get("w_bt");
        int n = 0;
        for (Map.Entry<String, JSONObject> e : HomeHandler.online(store, "topics")) {
            if (bt.isEmpty() || bt.equals("hot") || e.getValue().getString("bt").equals(bt)) n++;
        }
        return Api.ok(new JSONObject().put("total_count", n));
    }

    /** The member's likes of one kind whose target row passes keep, newest first. */
    private static List<Map.Entry<String, JSONObject>> liked(Request req, Store store, String kind, Map<String, JSONObject> targets) {
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> found = new ArrayList<>();
        for (JSONObject l : store.table("likes").values()) {
            if (l.getString("kind").equals(kind) && l.getString("m_id").equals(me)) {
                for (Map.Entry<String, JSONObject> t : targets.entrySet()) {
                    if (t.getKey().equals(l.getString("target")) || t.getValue().optString("pic_id").equals(l.getString("target"))) found.add(t);
                }
            }
        }
        return found;
    }

    /** The like home's category filter: "all" (its first button) is no filter. */
    private static String likedBt(Request req) {
        return req.get("w_bt").equals("all") ? "" : req.get("w_bt");
    }

    private static JSONObject studioFields(JSONObject row, String prefix, JSONObject s) {
        return row.put(prefix + "name", s.getString("name")).put("evaluate_star", s.optDouble("evaluate_star"))
                .put("evaluate_count", s.optInt("evaluate_count")).put("calls_txt", s.optString("calls_txt"))
                .put("calls_dial", s.optString("calls_dial")).put("mobile_txt", s.optString("mobile_txt"))
                .put("mobile_dial", s.optString("mobile_dial"));
    }

    private JSONObject likedPics(Request req, Store store) {
        if (HomeHandler.me(req, store).isEmpty()) return LOGIN;
        Map<String, JSONObject> studios = store.table("studios");
        String bt = likedBt(req);
        List<Map.Entry<String, JSONObject>> found = liked(req, store, "pic", store.table("works"));
        found.removeIf(e -> !bt.isEmpty() && !studios.get(e.getValue().getString("m_id")).getString("bt").equals(bt));
        return RaidersHandler.page(req, found, "list_count", (id, w) -> {
            JSONObject s = studios.get(w.getString("m_id"));
            return studioFields(new JSONObject(), "b", s).put("bm_id", w.getString("m_id")).put("bis_ask", s.optInt("is_ask"))
                    .put("bcover_link", s.optString("cover")).put("item_id", w.getString("pic_id")).put("works_id", id)
                    .put("bbtitle_target", w.getString("title")).put("pic_link", w.getString("pic"))
                    .put("pic_width", w.getInt("pic_width")).put("pic_height", w.getInt("pic_height")).put("is_like", 1);
        });
    }

    private JSONObject likedStudios(Request req, Store store) {
        if (HomeHandler.me(req, store).isEmpty()) return LOGIN;
        String bt = likedBt(req);
        List<Map.Entry<String, JSONObject>> found = liked(req, store, "studio", store.table("studios"));
        found.removeIf(e -> !bt.isEmpty() && !e.getValue().getString("bt").equals(bt));
        return RaidersHandler.page(req, found, "list_count", (id, s) -> studioFields(new JSONObject(), "b", s)
                .put("type", "studio").put("item_id", id).put("bm_id", id).put("studio_cover_link", s.optString("cover"))
                .put("studio_pic_link", s.getString("pic")).put("bbtype", s.getInt("bt")).put("btimes_loc", s.optInt("times_loc"))
                .put("bsub_loc", s.optInt("sub_loc")).put("studio_is_ask", s.optInt("is_ask")).put("is_like", 1));
    }

    private JSONObject likedTopics(Request req, Store store) {
        if (HomeHandler.me(req, store).isEmpty()) return LOGIN;
        String bt = likedBt(req);
        List<Map.Entry<String, JSONObject>> found = liked(req, store, "topic", store.table("topics"));
        found.removeIf(e -> !bt.isEmpty() && !e.getValue().getString("bt").equals(bt));
        return RaidersHandler.page(req, found, "list_count", (id, t) -> new JSONObject()
                .put("topic_id", Integer.parseInt(id)).put("title", t.getString("title"))
                .put("detail_link", req.base() + "/topic/" + id).put("pic_link", t.getString("pic"))
                .put("pic_width", t.getInt("pic_width")).put("pic_height", t.getInt("pic_height"))
                .put("view_count", String.valueOf(t.getInt("view_count"))).put("share_count", String.valueOf(t.getInt("share_count")))
                .put("author_name", t.getString("author_name")).put("is_like", 1));
    }
}
