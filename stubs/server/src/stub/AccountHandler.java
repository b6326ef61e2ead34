// Stand-in for the app's backend web API: the account family's calls.
//   member-login                      account (mobile, Base64) and pwd (Base64) against table accounts
//   member-mobile_check_double        is the mobile already an account's
//   member-mobile_verify_send_reg     sends a 6-digit code to the mobile (kept in table sms_codes;
//                                     the same code again within resend_seconds)
//   member-mobile_verify_code_check_reg  checks the code: ok, code_error, code_time_error
//   member-registered                 makes the member and its account, and logs it in
//   fb-login / apple-login            logs in (or first registers) the member of a Facebook user
//                                     id / an Apple user (web_apple_data's "sub")
//   member-loginout                   forgets the member's mick
//   member-get_notice_setting / member-set_notice_setting  the three push switches ("1" on, "2" off)
//   my-basic_info, my-set_wedding_day, my-save_basic_info, my-save_pwd, my-add_question,
//   my-add_contact_self               the member's own page and forms
//   system-notice_items / system-notice_read  the system notices, paged by npk (an offset)
//   web-abouts-news_detail            GET /abouts-news_detail-<n>.html, a notice's link: its page
//   web-findpwd / web-privacy / web-terms / web-clause / web-invitation-use
//                                     GET /findpwd, /privacy, /terms, /clause, /invitation-use: the site's page of that name (seed site_pages)
//   web-business/info-edit            GET /business/info-edit?login_token=<token>, the edit page of the studio whose login token it is
//   web-member                        GET /web/member?id=<m_id>, the member's page that my-basic_info links
package stub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONObject;

public class AccountHandler implements Handler {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd");
    private static final String PWD_RULE = "^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$";
    private final Random random = new Random();

    @Override
    public Map<String, Action> actions() {
        return Map.ofEntries(
                Map.entry("member-login", this::login),
                Map.entry("member-mobile_check_double", this::checkDouble),
                Map.entry("member-mobile_verify_send_reg", this::sendCode),
                Map.entry("member-mobile_verify_code_check_reg", this::checkCode),
                Map.entry("member-registered", this::register),
                Map.entry("fb-login", (req, store) -> outsideLogin(store, "fb:" + decode(req.get("fb_user_id")),
                        !req.get("fb_token").isEmpty())),
                Map.entry("apple-login", this::appleLogin),
                Map.entry("member-loginout", this::logout),
                Map.entry("member-get_notice_setting", this::getNotice),
                Map.entry("member-set_notice_setting", this::setNotice),
                Map.entry("my-basic_info", this::basicInfo),
                Map.entry("my-set_wedding_day", this::setWeddingDay),
                Map.entry("my-save_basic_info", this::saveBasicInfo),
                Map.entry("my-save_pwd", this::savePwd),
                Map.entry("my-add_question", this::addQuestion),
                Map.entry("my-add_contact_self", this::addContactSelf),
                Map.entry("system-notice_items", this::noticeItems),
                Map.entry("system-notice_read", this::noticeRead),
                Map.entry("web-abouts-news_detail", this::noticePage),
                Map.entry("web-findpwd", this::sitePage),
                Map.entry("web-privacy", this::sitePage),
                Map.entry("web-terms", this::sitePage),
                Map.entry("web-clause", this::sitePage),
                Map.entry("web-invitation-use", this::sitePage),
                Map.entry("web-business/info-edit", this::studioEditPage),
                Map.entry("web-member", this::memberPage));
    }

    static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The logged-in member: connect_id names the row and mick must be the one its login gave. */
    static JSONObject member(Request req, Store store) {
        JSONObject m = store.member(req);
        return m != null && !m.optString("mick").isEmpty() && m.getString("mick").equals(req.get("mick")) ? m : null;
    }

    private static JSONObject mickError() {
        return Api.status("mick_error", "login");
    }

    /**
     * The login answer: a new mick for the member, and what the app keeps as login_data; the
     * switches are the member's own, else the server-wide ones (as android-set_device answers).
     */
    private JSONObject loginData(Store store, String id, JSONObject extra) {
        JSONObject m = store.table("members").get(id);
        String mick = Long.toHexString(random.nextLong());
        m.put("mick", mick);
        JSONObject switches = store.seed.getJSONObject("switches");
        return extra.put("login_status", "ok").put("role", m.optString("role", "1"))
                .put("name", m.has("name") ? m.get("name") : JSONObject.NULL)
                .put("is_pwd", m.optString("is_pwd", "1")).put("mick", mick).put("m_id_encode", id)
                .put("is_use_consultant", m.optInt("is_use_consultant", switches.getInt("is_use_consultant")))
                .put("is_use_post_subject", m.optInt("is_use_post_subject", switches.getInt("is_use_post_subject")))
                .put("pic_link", m.optString("pic")).put("token ", token(m));
    }

    /** The member's api token: the row's own, else one made from the mick of its login ("" logged out). */
    private static String token(JSONObject m) {
        return m.optString("token", m.optString("mick").isEmpty() ? "" : "tk" + m.getString("mick"));
    }

    private JSONObject login(Request req, Store store) {
        JSONObject account = store.table("accounts").get(decode(req.get("account")));
        if (account == null || !account.optString("pwd").equals(decode(req.get("pwd")))) {
            return Api.ok(new JSONObject().put("login_status", "error"));
        }
        return Api.ok(loginData(store, account.getString("m_id"), new JSONObject()));
    }

    private JSONObject checkDouble(Request req, Store store) {
        if (!req.get("mobile").matches("09\\d{8}")) {
            return Api.ok(new JSONObject().put("double_status", "error"));
        }
        boolean taken = store.table("accounts").containsKey(req.get("mobile"));
        return Api.ok(new JSONObject().put("double_status", taken ? "double" : "ok"));
    }

    private JSONObject sendCode(Request req, Store store) {
        String mobile = req.get("mobile");
        JSONObject sms = store.seed.getJSONObject("sms");
        if (!mobile.matches("09\\d{8}")) {
            return Api.ok(new JSONObject().put("send_status", "error").put("send_time", 0));
        }
        if (store.table("accounts").containsKey(mobile)) {
            return Api.ok(new JSONObject().put("send_status", "ok_double").put("send_time", 0));
        }
        // A code sent less than resend_seconds ago stays; send_time is when it was sent (epoch
        // seconds), from which the app counts down to the next resend.
        JSONObject last = store.table("sms_codes").get(mobile);
        long now = System.currentTimeMillis();
        if (last == null || now - last.getLong("sent") >= sms.getLong("resend_seconds") * 1000) {
            last = new JSONObject().put("code", String.format("%06d", random.nextInt(1000000))).put("sent", now);
            store.table("sms_codes").put(mobile, last);
        }
        return Api.ok(new JSONObject().put("send_status", "ok").put("send_time", last.getLong("sent") / 1000));
    }

    /** "ok", "code_error" or "code_time_error" for the mobile's last code. */
    private static String codeStatus(Store store, String mobile, String code) {
        JSONObject sent = store.table("sms_codes").get(mobile);
        if (sent == null || !sent.getString("code").equals(code)) {
            return "code_error";
        }
        long valid = store.seed.getJSONObject("sms").getLong("valid_seconds") * 1000;
        return System.currentTimeMillis() - sent.getLong("sent") > valid ? "code_time_error" : "ok";
    }

    private JSONObject checkCode(Request req, Store store) {
        return Api.ok(new JSONObject().put("check_status", codeStatus(store, req.get("mobile"), req.get("code"))));
    }

    private JSONObject register(Request req, Store store) {
        String mobile = req.get("mobile");
        String pwd = decode(req.get("pwd"));
        if (req.get("nick_name").isEmpty() || !mobile.matches("09\\d{8}") || !pwd.matches(PWD_RULE)) {
            return Api.ok(new JSONObject().put("reg_status", "error"));
        }
        if (store.table("accounts").containsKey(mobile)) {
            return Api.ok(new JSONObject().put("reg_status", "double"));
        }
        String code = codeStatus(store, mobile, req.get("code"));
        if (!code.equals("ok")) {
            // The app reads these two with a trailing space.
            return Api.ok(new JSONObject().put("reg_status", code + " "));
        }
        String id = store.newId("m");
        store.table("members").put(id, new JSONObject().put("name", req.get("nick_name")).put("role", "1")
                .put("mobile", mobile).put("is_pwd", "1"));
        store.table("accounts").put(mobile, new JSONObject().put("m_id", id).put("pwd", pwd));
        store.table("sms_codes").remove(mobile);
        return Api.ok(loginData(store, id, new JSONObject().put("reg_status", "ok")));
    }

    /** The member of an outside sign-in, made on its first login (new_reg 1); it has no password. */
    private JSONObject outsideLogin(Store store, String key, boolean valid) {
        if (!valid || key.endsWith(":")) {
            return Api.ok(new JSONObject().put("login_status", "error"));
        }
        JSONObject link = store.table("outside_logins").get(key);
        int newReg = 0;
        if (link == null) {
            String id = store.newId("m");
            store.table("members").put(id, new JSONObject().put("name", JSONObject.NULL).put("role", "1").put("is_pwd", "2"));
            link = new JSONObject().put("m_id", id);
            store.table("outside_logins").put(key, link);
            newReg = 1;
        }
        return Api.ok(loginData(store, link.getString("m_id"), new JSONObject().put("new_reg", newReg)));
    }

    private JSONObject appleLogin(Request req, Store store) {
        String sub = "";
        try {
            sub = new JSONObject(req.get("web_apple_data")).optString("sub");
        } catch (Exception e) {
            // not the Apple page's JSON
        }
        return outsideLogin(store, "apple:" + sub, true);
    }

    private JSONObject logout(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return Api.ok(new JSONObject().put("loginout_status", "error"));
        }
        m.put("mick", "");
        return Api.ok(new JSONObject().put("loginout_status", "ok"));
    }

    private JSONObject getNotice(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        JSONObject data = new JSONObject();
        for (String key : new String[] {"system_notice", "topic_notice", "post_subject_notice"}) {
            data.put(key, m.optString(key, "1"));
        }
        return Api.ok(data.put("ver_name", store.seed.getJSONObject("version").optString("ver_name")));
    }

    private JSONObject setNotice(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        boolean set = false;
        for (String key : new String[] {"system_notice", "topic_notice", "post_subject_notice"}) {
            String v = req.get(key);
            if (v.equals("1") || v.equals("2")) {
                m.put(key, v);
                set = true;
            }
        }
        return Api.ok(new JSONObject().put("set_status", set ? "ok" : "error"));
    }

    private JSONObject basicInfo(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        JSONObject data = new JSONObject().put("name", m.optString("name")).put("identity_type", m.optInt("identity_type", 1))
                .put("pic_link", m.optString("pic")).put("mobile", mobile(store, req.get("connect_id")))
                .put("tables_number", m.optString("tables_number"))
                // The member row opens ref_code as the link and recharge_url as its title: the member's page
                .put("ref_code", req.base() + "/web/member?id=" + java.net.URLEncoder.encode(req.get("connect_id"), StandardCharsets.UTF_8))
                .put("recharge_url", m.optString("name") + "的會員頁");
        String day = m.optString("wedding_day");
        if (day.length() == 8) {
            LocalDate d = LocalDate.parse(day, DAY);
            data.put("wedding_day_y", String.valueOf(d.getYear())).put("wedding_day_m", String.format("%02d", d.getMonthValue()))
                    .put("wedding_day_d", String.format("%02d", d.getDayOfMonth()))
                    .put("wedding_day_time", d.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        } else {
            // The app reads "0" as a part not set.
            data.put("wedding_day_y", "0").put("wedding_day_m", "0").put("wedding_day_d", "0").put("wedding_day_time", 0);
        }
        return Api.ok(data);
    }

    /** The mobile of the member's account ("" for a Facebook or Apple member). */
    private static String mobile(Store store, String id) {
        for (Map.Entry<String, JSONObject> a : store.table("accounts").entrySet()) {
            if (a.getValue().optString("m_id").equals(id)) return a.getKey();
        }
        return "";
    }

    private static boolean validDay(String day) {
        try {
            LocalDate.parse(day, DAY);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private JSONObject setWeddingDay(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        if (!validDay(req.get("wedding_day"))) {
            return Api.ok(new JSONObject().put("update_status", "error"));
        }
        m.put("wedding_day", req.get("wedding_day"));
        return Api.ok(new JSONObject().put("update_status", "ok"));
    }

    private JSONObject saveBasicInfo(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        String day = req.get("wedding_day");
        if (req.get("name").isEmpty() || !(day.isEmpty() || validDay(day))) {
            return Api.ok(new JSONObject().put("save_status", "error"));
        }
        m.put("name", req.get("name")).put("identity_type", req.get("identity_type"))
                .put("tables_number", req.get("tables_number")).put("bt_list", req.get("bt_list"));
        if (!day.isEmpty()) {
            m.put("wedding_day", day);
        }
        return Api.ok(new JSONObject().put("save_status", "ok"));
    }

    private JSONObject savePwd(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        JSONObject account = null;
        for (JSONObject a : store.table("accounts").values()) {
            if (a.optString("m_id").equals(req.get("connect_id"))) account = a;
        }
        if (account == null || !account.optString("pwd").equals(req.get("old_pwd")) || !req.get("pwd").matches(PWD_RULE)) {
            return Api.ok(new JSONObject().put("save_status", "error"));
        }
        account.put("pwd", req.get("pwd"));
        return Api.ok(new JSONObject().put("save_status", "ok"));
    }

    private JSONObject addQuestion(Request req, Store store) {
        if (req.get("name").isEmpty() || req.get("email").isEmpty() || req.get("descri").isEmpty()) {
            return Api.ok(new JSONObject().put("add_status", "error"));
        }
        JSONObject row = new JSONObject().put("member", req.get("connect_id"));
        for (String key : new String[] {"name", "email", "tel", "descri"}) row.put(key, req.get(key));
        store.table("questions").put(store.newId("q"), row);
        return Api.ok(new JSONObject().put("add_status", "ok"));
    }

    private JSONObject addContactSelf(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        if (req.get("target_id").isEmpty() || req.get("send_number").isEmpty()) {
            return Api.ok(new JSONObject().put("add_status", "error"));
        }
        JSONObject row = new JSONObject().put("member", req.get("connect_id"));
        for (String key : new String[] {"target_id", "send_number", "wedding_day", "descri", "contact_name", "contact_self_time_code"}) {
            row.put(key, req.get(key));
        }
        store.table("contact_self").put(store.newId("c"), row);
        return Api.ok(new JSONObject().put("add_status", "ok"));
    }

    /** Notices newest first (by c_time), paged by npk, the offset of the next page ("" on the last). */
    private JSONObject noticeItems(Request req, Store store) {
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>(store.table("system_notices").entrySet());
        rows.sort((a, b) -> b.getValue().optString("c_time").compareTo(a.getValue().optString("c_time")));
        int count = req.get("notice_count").isEmpty() ? 20 : Integer.parseInt(req.get("notice_count"));
        int from = req.get("npk").isEmpty() ? 0 : Integer.parseInt(req.get("npk"));
        JSONObject read = member(req, store) != null ? member(req, store).optJSONObject("notices_read") : null;
        JSONObject items = new JSONObject();
        int unread = 0;
        for (int i = 0; i < rows.size(); i++) {
            boolean isRead = read != null && read.has(rows.get(i).getKey());
            if (!isRead) unread++;
            if (i < from || i >= from + count) continue;
            JSONObject n = rows.get(i).getValue();
            String t = n.optString("c_time");
            items.put(rows.get(i).getKey(), new JSONObject().put("sort_id", i + 1).put("title", n.optString("title"))
                    .put("notice_id", rows.get(i).getKey()).put("notice_link", req.base() + n.optString("link"))
                    .put("time_show", t.length() >= 8 ? t.substring(0, 4) + "/" + t.substring(4, 6) + "/" + t.substring(6, 8) : t)
                    .put("is_read", isRead ? 1 : 2));
        }
        JSONObject reply = Api.list(items);
        reply.getJSONObject("data").put("lpk", from).put("nowpk", from)
                .put("npk", from + count < rows.size() ? String.valueOf(from + count) : "")
                .put("total_count", rows.size()).put("total_count_n", unread);
        return reply;
    }

    private JSONObject noticeRead(Request req, Store store) {
        JSONObject m = member(req, store);
        if (m == null) {
            return mickError();
        }
        if (!store.table("system_notices").containsKey(req.get("target_id"))) {
            return Api.status("input_error", "target_id");
        }
        if (!m.has("notices_read")) m.put("notices_read", new JSONObject());
        m.getJSONObject("notices_read").put(req.get("target_id"), 1);
        return Api.ok(new JSONObject().put("read_status", "ok"));
    }

    /** A plain web page: the title as its heading, then the body's html. */
    static JSONObject html(String title, String body) {
        return new JSONObject().put("html", "<html><head><meta charset=\"utf-8\"><title>" + InvitationHandler.esc(title)
                + "</title></head><body><h1>" + InvitationHandler.esc(title) + "</h1>" + body + "</body></html>");
    }

    /** The site's page named by the call (web-findpwd, web-privacy, web-terms ...): its title and paragraphs from the seed's site_pages. */
    private JSONObject sitePage(Request req, Store store) {
        JSONObject page = store.seed.getJSONObject("site_pages").getJSONObject(req.call.substring(4));
        StringBuilder body = new StringBuilder();
        for (Object p : page.getJSONArray("paragraphs")) body.append("<p>").append(InvitationHandler.esc(p.toString())).append("</p>");
        return html(page.getString("title"), body.toString());
    }

    /** The member's page (id, its m_id): its name, member number and wedding day. */
    private JSONObject memberPage(Request req, Store store) {
        JSONObject m = store.table("members").get(req.get("id"));
        if (m == null) {
            return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這位會員</p></body></html>");
        }
        String day = m.optString("wedding_day");
        return html(m.optString("name") + "的會員頁", "<p>會員編號：" + InvitationHandler.esc(req.get("id")) + "</p><p>婚期："
                + (day.length() == 8 ? day.substring(0, 4) + "/" + day.substring(4, 6) + "/" + day.substring(6) : "未設定") + "</p>");
    }

    /** The edit page of the studio whose login token is login_token: its name, number, area and phone. */
    private JSONObject studioEditPage(Request req, Store store) {
        for (Map.Entry<String, JSONObject> m : store.table("members").entrySet()) {
            JSONObject studio = store.table("studios").get(m.getKey());
            if (studio != null && !req.get("login_token").isEmpty() && token(m.getValue()).equals(req.get("login_token"))) {
                return html(studio.optString("name") + "的店家資料", "<p>店家編號：" + InvitationHandler.esc(m.getKey()) + "</p><p>地區："
                        + InvitationHandler.esc(studio.optString("times_loc_str")) + "</p><p>電話：" + InvitationHandler.esc(studio.optString("calls_txt")) + "</p>");
            }
        }
        return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這個店家</p></body></html>");
    }

    /** The page of the notice whose link is /abouts-news_detail-<id>.html: its title and text. */
    private JSONObject noticePage(Request req, Store store) {
        for (JSONObject n : store.table("system_notices").values()) {
            if (n.optString("link").equals("/abouts-news_detail-" + req.get("id") + ".html")) {
                return html(n.optString("title"), "<p>" + InvitationHandler.esc(n.optString("descri")) + "</p>");
            }
        }
        return new JSONObject().put("code", 404).put("html", "<html><body><p>找不到這則公告</p></body></html>");
    }
}
