// Stand-in for the app's backend web API: the calls of the start & shell screens.
//   inc-get             the app config (util/IncSettingHandler stores data.item as setting/inc)
//   android-set_device  registers the device (util/DeviceSettingsHandler)
//   android-save_info   the guide page's answers (itemcount/WeddingInfoRepository)
//   android-set_store_eval  the store-review answer, 1 or 2 (ServerApi.setStoreEval)
package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Map;
import org.json.JSONObject;

public class ShellHandler implements Handler {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);
    private static final String[] DEVICE_FIELDS = {"serial_id", "device_release", "device_version", "push_id",
        "push_open", "is_open", "android_id", "device_name", "ver_code", "ver_name"};

    @Override
    public Map<String, Action> actions() {
        return Map.of(
                "inc-get", this::incGet,
                "android-set_device", this::setDevice,
                "android-save_info", this::saveInfo,
                "android-set_store_eval", this::setStoreEval);
    }

    private JSONObject incGet(Request req, Store store) {
        return Api.ok(new JSONObject().put("item", store.inc()));
    }

    private JSONObject setDevice(Request req, Store store) {
        JSONObject device = store.device(req);
        for (String key : DEVICE_FIELDS) {
            device.put(key, req.get(key));
        }
        if (!req.get("connect_id").isEmpty()) {
            device.put("m_id_encode", req.get("connect_id"));
        }
        // A member's own switches win over the server-wide ones.
        JSONObject member = store.member(req);
        JSONObject switches = store.seed.getJSONObject("switches");
        JSONObject data = new JSONObject().put("target_device_id", device.getString("target_device_id"));
        for (String key : new String[] {"is_use_consultant", "is_use_post_subject"}) {
            data.put(key, member != null && member.has(key) ? member.getInt(key) : switches.getInt(key));
        }
        return Api.ok(data);
    }

    private JSONObject saveInfo(Request req, Store store) {
        String identity = req.get("identity_type");
        String day = req.get("wedding_day");
        String btList = req.get("bt_list");
        // The guide may skip any page: identity 0, no day and no types are all allowed.
        if (!identity.matches("[012]")) {
            return Api.status("input_error", "identity_type");
        }
        if (!day.isEmpty()) {
            try {
                LocalDate.parse(day, DAY);
            } catch (Exception e) {
                return Api.status("input_error", "wedding_day");
            }
        }
        JSONObject basic = store.inc().getJSONObject("business_type").getJSONObject("basic");
        for (String bt : btList.split(",")) {
            if (!bt.isEmpty() && !basic.has(bt)) {
                return Api.status("input_error", "bt_list");
            }
        }
        JSONObject info = new JSONObject().put("identity_type", identity).put("wedding_day", day)
                .put("bt_list", btList);
        store.device(req).put("wedding_info", info);
        JSONObject member = store.member(req);
        if (member != null) {
            member.put("wedding_info", info);
        }
        return Api.ok(new JSONObject().put("save_status", "ok"));
    }

    private JSONObject setStoreEval(Request req, Store store) {
        store.device(req).put("store_eval", req.get("store_eval"));
        return Api.ok(new JSONObject().put("store_eval", req.get("store_eval")));
    }
}
