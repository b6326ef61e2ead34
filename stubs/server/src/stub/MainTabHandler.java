// Stand-in for the app's backend web API: the calls of the main tab, the links and the push report.
//   my_task-get_check_day_point_notice  the daily check-in panel (util/CheckInCallback): seven days,
//                                       the run of days checked so far, today's day
//   my_task-add_check_day_task          checks in today and adds that day's points (data.point)
//   active-set_msg                      marks an in-app push "active" as read (active_key)
//   msg-no_read_count                   unread counts of the member (util/UnreadCountHandler)
//   index-url_scheme_encode             a web link of the site as a link_result whose query names
//                                       the ids in its path (util/*LinkHandler, UrlOpenPresenter)
//   push-show                           a push was shown on the device (ServiceFirebaseMessaging)
package stub;

import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainTabHandler implements Handler {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd");

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "my_task-get_check_day_point_notice", this::checkDayNotice,
                "my_task-add_check_day_task", this::addCheckDay,
                "active-set_msg", this::setActiveMsg,
                "msg-no_read_count", this::noReadCount,
                "index-url_scheme_encode", this::urlSchemeEncode,
                "push-show", this::pushShow);
    }

    /** The member's row when logged in, else the device's: check-in runs and points live there. */
    private static JSONObject owner(Request req, Store store) {
        JSONObject member = store.member(req);
        return member != null ? member : store.device(req);
    }

    /** Days checked in a row up to today or yesterday; 0 once a day was missed or a week is full. */
    private static int run(JSONObject owner, LocalDate today) {
        JSONObject check = owner.optJSONObject("check_day");
        if (check == null) {
            return 0;
        }
        LocalDate last = LocalDate.parse(check.getString("last"), DAY);
        int count = check.getInt("count");
        if (last.equals(today)) {
            return count;
        }
        return last.equals(today.minusDays(1)) && count < 7 ? count : 0;
    }

    private static boolean checkedToday(JSONObject owner, LocalDate today) {
        JSONObject check = owner.optJSONObject("check_day");
        return check != null && check.getString("last").equals(today.format(DAY));
    }

    private JSONObject checkDayNotice(Request req, Store store) {
        JSONObject conf = store.seed.getJSONObject("check_day");
        JSONArray points = conf.getJSONArray("points");
        JSONObject owner = owner(req, store);
        LocalDate today = LocalDate.now();
        int count = run(owner, today);
        boolean done = checkedToday(owner, today);
        // Today is the day after the run, or the run's last day once checked in.
        int todayIndex = done ? count - 1 : count;
        JSONObject items = new JSONObject();
        for (int i = 0; i < points.length(); i++) {
            items.put(String.valueOf(i + 1), new JSONObject()
                    .put("sort_id", i + 1)
                    .put("title", "第" + (i + 1) + "天")
                    .put("point", points.getInt(i))
                    .put("is_check", i < count ? 1 : 0)
                    .put("is_today", i == todayIndex ? 1 : 0));
        }
        JSONObject data = new JSONObject(conf.getJSONObject("panel").toString())
                .put("is_today_check", done ? 1 : 0)
                .put("check_day_task_count", String.valueOf(count))
                .put("check_day_task_items", items);
        return Api.ok(data);
    }

    private JSONObject addCheckDay(Request req, Store store) {
        JSONArray points = store.seed.getJSONObject("check_day").getJSONArray("points");
        JSONObject owner = owner(req, store);
        LocalDate today = LocalDate.now();
        if (checkedToday(owner, today)) {
            return Api.ok(new JSONObject().put("point", 0));
        }
        int count = run(owner, today) + 1;
        int point = points.getInt(count - 1);
        owner.put("check_day", new JSONObject().put("count", count).put("last", today.format(DAY)));
        owner.put("point", owner.optInt("point") + point);
        return Api.ok(new JSONObject().put("point", point)
                .put("check_day_task_count", count).put("total_point", owner.getInt("point")));
    }

    private JSONObject setActiveMsg(Request req, Store store) {
        JSONObject active = store.table("actives").get(req.get("active_key"));
        if (active == null) {
            return Api.status("input_error", "active_key");
        }
        JSONObject owner = owner(req, store);
        JSONObject read = owner.optJSONObject("actives_read");
        if (read == null) {
            read = new JSONObject();
            owner.put("actives_read", read);
        }
        read.put(req.get("active_key"), LocalDate.now().format(DAY));
        return Api.ok(new JSONObject(active.toString()).put("active_key", req.get("active_key")));
    }

    private JSONObject noReadCount(Request req, Store store) {
        String me = req.get("connect_id");
        int msg = 0;
        int consultant = 0;
        int service = 0;
        if (!me.isEmpty()) {
            for (JSONObject row : store.table("messages").values()) {
                if (!row.optString("to").equals(me) || row.optInt("is_read") == 1) {
                    continue;
                }
                switch (row.optString("kind", "msg")) {
                    case "consultant": consultant++; break;
                    case "service": service++; break;
                    default: msg++;
                }
            }
        }
        int notices = 0;
        for (JSONObject row : store.table("post_subject_notices").values()) {
            if (!me.isEmpty() && row.optString("to").equals(me) && row.optInt("is_read") == 0) {
                notices++;
            }
        }
        return Api.ok(new JSONObject()
                .put("msg_no_read_count", msg)
                .put("consultant_no_read_count", consultant)
                .put("service_no_read_count", service)
                .put("post_subject_notice_no_read_count", notices));
    }

    /** Path patterns of the site's pages, with the query keys their numbers are named by. */
    private static final Object[][] LINKS = {
        {"/topic-kwbt([0-9]+)mm", new String[] {"bt"}},
        {"/topic/([0-9]+)", new String[] {"topic_id"}},
        {"/abouts-news_detail-([0-9]+)\\.html", new String[] {"notice_id"}},
        {"/marrybar-kwpt([0-9]+)mm", new String[] {"pt"}},
        {"/marrybar/([0-9]+)", new String[] {"ptid_e"}},
        {"/studio-service_detail-kwmi([0-9]+)mmsi([0-9]+)mm\\.html", new String[] {"mid_e", "sid_e"}},
        {"/studio-reviews_detail-kwmi([0-9]+)mmri([0-9]+)mm\\.html", new String[] {"mid_e", "rid_e"}},
        {"/studio-reviews-([0-9]+)", new String[] {"mid_e"}},
        {"/studio-venue_table_list-kwmi([0-9]+)mm\\.html", new String[] {"mid_e"}},
        {"/studio-venue_table_detail-kwmi([0-9]+)mmvt([0-9]+)mm\\.html", new String[] {"mid_e", "vtid"}},
        {"/studio-works_index-kwmi([0-9]+)mm\\.html", new String[] {"mid_e"}},
        {"/studio-works-kwmi([0-9]+)mmwi([0-9]+)mm\\.html", new String[] {"mid_e", "wid_e"}},
        {"/studio-([0-9]+)", new String[] {"mid_e"}},
        {"/active-([a-z0-9_]+)", new String[] {"active"}},
        {"/live_stream/([a-z0-9_]+)", new String[] {"live_stream"}},
    };

    private JSONObject urlSchemeEncode(Request req, Store store) throws Exception {
        String link = req.get("link");
        if (link.isEmpty()) {
            return Api.status("input_error", "link");
        }
        URI uri = URI.create(link.startsWith("/") ? "http://site" + link : link);
        String path = uri.getPath() == null ? "" : uri.getPath();
        StringBuilder query = new StringBuilder();
        for (Object[] entry : LINKS) {
            Matcher m = Pattern.compile((String) entry[0], Pattern.CASE_INSENSITIVE).matcher(path);
            if (!m.find()) {
                continue;
            }
            String[] keys = (String[]) entry[1];
            for (int i = 0; i < keys.length; i++) {
                query.append('&').append(keys[i]).append('=').append(m.group(i + 1));
            }
            titles(store, keys, m, query);
            break;
        }
        // The agent code rides along from the shared link, and the device keeps the last one.
        String aidck = queryValue(uri.getRawQuery(), "aidck");
        if (aidck.isEmpty()) {
            aidck = store.device(req).optString("aidck");
        } else {
            store.device(req).put("aidck", aidck);
        }
        if (!aidck.isEmpty()) {
            query.append("&aidck=").append(aidck);
        }
        String result = "http://" + req.host + path + "?" + (query.length() > 0 ? query.substring(1) : "");
        return Api.ok(new JSONObject().put("link_result", result));
    }

    /** Titles and names of the rows the link names, from the tables of the store. */
    private static void titles(Store store, String[] keys, Matcher m, StringBuilder query) {
        JSONObject row;
        switch (keys[0]) {
            case "topic_id":
                row = store.table("topics").get(m.group(1));
                query.append("&topic_title=").append(row == null ? "" : row.optString("title"));
                break;
            case "notice_id":
                row = store.table("notices").get(m.group(1));
                query.append("&notice_title=").append(row == null ? "" : row.optString("title"));
                break;
            case "mid_e":
                row = store.table("studios").get(m.group(1));
                if (row != null) {
                    query.append("&target_name=").append(row.optString("name"))
                            .append("&pic_link=").append(row.optString("pic"));
                }
                break;
            case "active":
            case "live_stream":
                row = store.table("actives").get(m.group(1));
                query.append("&title=").append(row == null ? "" : row.optString("title"));
                break;
            default:
        }
    }

    private static String queryValue(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals(key)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private JSONObject pushShow(Request req, Store store) {
        String pushId = req.get("push_id");
        if (pushId.isEmpty()) {
            return Api.status("input_error", "push_id");
        }
        JSONObject row = store.table("pushes_shown").computeIfAbsent(pushId,
                k -> new JSONObject().put("push_id", k).put("shown", 0));
        row.put("shown", row.getInt("shown") + 1).put("target_device_id", req.get("target_device_id"));
        return Api.ok(new JSONObject().put("push_id", pushId).put("shown", row.getInt("shown")));
    }
}
