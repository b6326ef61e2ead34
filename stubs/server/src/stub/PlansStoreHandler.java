// Stand-in for the app's backend web API: the M coin store of the plans family.
//   my_task-get_store_product_list  the products on offer, by sort_id, paged by npk
//   my_task-get_store_product_info  one product (store_product_id) for the member: what is left
//                                   (total_count), the coins it needs and the member has, whether it can be exchanged and the
//                                   button's title; with exchange_id one of the member's
//                                   exchanges of it, with its bar code
//   my_task-exchange_store_product  exchanges it (store_product_id) when the member may: the coins
//                                   are spent and an exchange kept; else exchange_status "fail"
//                                   with the reason
//   my_task-exchange_items          the member's exchanges by status (1 usable, 2 used, 3 expired),
//                                   newest first, paged by npk
// Tables: store_products (by store_product_id: sort_id, type 1-3 exchange / 4 lottery, title,
// descri, studio_name, studio_m_id, total_count, need_point, pic, tag_type, tag_title,
// use_e_ymd, exchange_s_ymd, exchange_e_ymd, lottery_ymd, is_limited, limited_count),
// exchanges (by exchange_id: member, store_product_id, use_point, c_ymd, use_status 1 when used,
// status 2 while a prize waits for its paperwork).
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class PlansStoreHandler implements Handler {

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "my_task-get_store_product_list", this::list,
                "my_task-get_store_product_info", this::info,
                "my_task-exchange_store_product", this::exchange,
                "my_task-exchange_items", this::exchangeItems);
    }

    private static int used(Store store, String productId, String me) {
        int n = 0;
        for (JSONObject x : store.table("exchanges").values()) {
            if (x.optString("store_product_id").equals(productId) && (me == null || x.optString("member").equals(me))) {
                n++;
            }
        }
        return n;
    }

    /** Why the member may not exchange the product now; "" when they may. */
    private static String refusal(Store store, String id, JSONObject p, String me) {
        String today = LocalDate.now().toString();
        if (me.isEmpty()) {
            return "請先登入";
        }
        if (used(store, id, null) >= p.optInt("total_count")) {
            return "已兌換完畢";
        }
        if (today.compareTo(p.optString("exchange_s_ymd", today)) < 0 || today.compareTo(p.optString("exchange_e_ymd", today)) > 0) {
            return "不在兌換期間";
        }
        if (p.optInt("is_limited") == 1 && used(store, id, me) >= p.optInt("limited_count")) {
            return "已達兌換上限";
        }
        if (PlansTaskHandler.points(store, me) < p.optInt("need_point")) {
            return "M幣不足";
        }
        return "";
    }

    private static String ymd(String date) {
        return date.replace('-', '/');
    }

    private JSONObject list(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>(store.table("store_products").entrySet());
        rows.sort(Comparator.comparingInt(e -> e.getValue().optInt("sort_id")));
        return PlansTaskHandler.page(req, store, rows, (k, p) -> {
            String id = k;
            int left = p.optInt("total_count") - used(store, id, null);
            return new JSONObject().put("type", p.optInt("type")).put("store_product_id", id)
                    .put("title", p.optString("title")).put("descri", p.optString("descri"))
                    .put("studio_name", p.optString("studio_name")).put("studio_m_id", p.optString("studio_m_id"))
                    .put("total_count", String.valueOf(p.optInt("total_count")))
                    .put("use_count", String.valueOf(used(store, id, null)))
                    .put("need_point", String.format("%,d", p.optInt("need_point")))
                    .put("can_exchange", refusal(store, id, p, me).isEmpty() ? 1 : 0)
                    .put("pic_link", p.optString("pic")).put("tag_type", p.optInt("tag_type"))
                    .put("tag_title", p.optString("tag_title")).put("sold_out_status", left > 0 ? 0 : 1)
                    .put("show_border", p.optInt("tag_type") > 0 ? 1 : 0);
        });
    }

    private JSONObject info(Request req, Store store) {
        String id = req.get("store_product_id");
        JSONObject p = store.table("store_products").get(id);
        if (p == null) {
            return Api.status("input_error", "store_product_id");
        }
        String me = HomeHandler.me(req, store);
        String refusal = refusal(store, id, p, me);
        JSONObject x = store.table("exchanges").get(req.get("exchange_id"));
        boolean mine = x != null && !me.isEmpty() && x.optString("member").equals(me) && x.optString("store_product_id").equals(id);
        int left = p.optInt("total_count") - used(store, id, null);
        JSONObject pics = new JSONObject();
        for (int i = 1; i <= p.optInt("pic_count", 1); i++) {
            pics.put(String.valueOf(i), new JSONObject().put("sort_id", i)
                    .put("pic_link", p.optString("pic") + (i > 1 ? "&n=" + i : "")).put("pic_width", 600).put("pic_height", 600));
        }
        return Api.ok(new JSONObject().put("type", p.optInt("type")).put("title", p.optString("title"))
                .put("descri", p.optString("descri")).put("studio_name", p.optString("studio_name"))
                .put("studio_m_id", p.optString("studio_m_id"))
                .put("total_count", String.valueOf(left))
                .put("use_count", String.valueOf(used(store, id, null)))
                .put("need_point", String.format("%,d", p.optInt("need_point")))
                .put("can_exchange", refusal.isEmpty() && !mine ? 1 : 0)
                .put("btn_exchange_title", mine ? "已兌換" : refusal.isEmpty() ? (p.optInt("type") == 4 ? "參加抽獎" : "立即兌換") : refusal)
                .put("tag_type", p.optInt("tag_type")).put("tag_title", p.optString("tag_title"))
                .put("use_e_ymd", ymd(p.optString("use_e_ymd"))).put("exchange_s_ymd", ymd(p.optString("exchange_s_ymd")))
                .put("exchange_e_ymd", ymd(p.optString("exchange_e_ymd"))).put("lottery_ymd", ymd(p.optString("lottery_ymd")))
                .put("m_points", me.isEmpty() ? 0 : PlansTaskHandler.points(store, me))
                .put("is_limited", p.optInt("is_limited")).put("limited_count", p.optInt("limited_count"))
                .put("sold_out_status", left > 0 ? 0 : 1)
                .put("bar_code_pic_link", mine ? "/img/barcode_" + req.get("exchange_id") + ".png?w=300&h=120" : "")
                .put("pic_items", pics));
    }

    private JSONObject exchange(Request req, Store store) {
        String id = req.get("store_product_id");
        JSONObject p = store.table("store_products").get(id);
        if (p == null) {
            return Api.status("input_error", "store_product_id");
        }
        String me = HomeHandler.me(req, store);
        String refusal = refusal(store, id, p, me);
        JSONObject data = new JSONObject().put("show_close_btn", "1").put("close_btn_title", "關閉");
        if (!refusal.isEmpty()) {
            return Api.ok(data.put("exchange_status", "fail").put("title", "兌換失敗").put("descri", refusal)
                    .put("show_active_btn", "0").put("active_btn_title", "").put("active_btn_type", ""));
        }
        String exchangeId = store.newId("ex");
        store.table("exchanges").put(exchangeId, new JSONObject().put("member", me).put("store_product_id", id)
                .put("use_point", p.optInt("need_point")).put("c_ymd", LocalDate.now().toString()).put("use_status", 0));
        boolean lottery = p.optInt("type") == 4;
        return Api.ok(data.put("exchange_status", "ok").put("exchange_id", exchangeId)
                .put("title", lottery ? "已參加抽獎" : "兌換成功")
                .put("descri", lottery ? "開獎日 " + ymd(p.optString("lottery_ymd")) : "可到「我的兌換」查看使用方式")
                .put("show_active_btn", "1").put("active_btn_title", "我的兌換").put("active_btn_type", "exchange_list"));
    }

    /** The tab of "my exchanges" it shows in: 2 used, 3 past its use date, else 1 usable. */
    private static int tab(JSONObject x, JSONObject p) {
        if (x.optInt("use_status") == 1) {
            return 2;
        }
        String end = p.optString("use_e_ymd");
        return !end.isEmpty() && end.compareTo(LocalDate.now().toString()) < 0 ? 3 : 1;
    }

    private JSONObject exchangeItems(Request req, Store store) {
        String me = HomeHandler.me(req, store);
        if (me.isEmpty() || !req.get("status").matches("[123]")) {
            return Api.status(me.isEmpty() ? "mick_error" : "input_error", "status");
        }
        int want = Integer.parseInt(req.get("status"));
        List<Map.Entry<String, JSONObject>> rows = new ArrayList<>();
        Comparator<Map.Entry<String, JSONObject>> newest = Comparator.comparing(e -> e.getValue().optString("c_ymd"));
        for (Map.Entry<String, JSONObject> e : PlansTaskHandler.mine(store, "exchanges", me, newest.reversed())) {
            if (tab(e.getValue(), store.table("store_products").get(e.getValue().optString("store_product_id"))) == want) {
                rows.add(e);
            }
        }
        return PlansTaskHandler.page(req, store, rows, (k, x) -> {
            JSONObject p = store.table("store_products").get(x.optString("store_product_id"));
            int tab = tab(x, p);
            boolean goods = p.optInt("type") == 2 || p.optInt("type") == 3;
            // A row's words as the app gives them: use_status (type 1) 0 usable, 1 taken, 2 past;
            // notice_status (types 2, 3) 1 taken, 2 being handled; status 2 a prize waiting for its
            // paperwork ("待領取"), else 1.
            return new JSONObject().put("title", p.optString("title")).put("descri", p.optString("descri"))
                    .put("exchange_id", k)
                    .put("store_product_id", x.optString("store_product_id"))
                    .put("studio_name", p.optString("studio_name")).put("studio_m_id", p.optString("studio_m_id"))
                    .put("type", p.optInt("type")).put("notice_status", !goods ? 0 : tab == 2 ? 1 : tab == 1 ? 2 : 0)
                    .put("winning_status", 0)
                    .put("use_status", tab == 3 ? 2 : x.optInt("use_status")).put("status", x.optInt("status", 1))
                    .put("use_e_ymd", ymd(p.optString("use_e_ymd"))).put("lottery_ymd", ymd(p.optString("lottery_ymd")))
                    .put("pic_link", p.optString("pic"));
        });
    }
}
