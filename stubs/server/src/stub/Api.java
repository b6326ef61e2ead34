// Stand-in for the app's backend web API: the reply shapes the app's ApiTools.resolveResultCode judges.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Api {

    private Api() {
    }

    /** status "success" with a data object; "[]" or {} as data reads as no data. */
    public static JSONObject ok(Object data) {
        return new JSONObject().put("status", "success").put("data", data);
    }

    /** A list reply: data.item is an object of rows under any keys, [] when empty. */
    public static JSONObject list(JSONObject items) {
        Object item = items.isEmpty() ? new JSONArray() : items;
        return ok(new JSONObject().put("item", item)).put("is_list", true);
    }

    /** Any other status: fail, input_error, mick_error, device_empty, maintain ... */
    public static JSONObject status(String status, String msg) {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    /** Makes every "/img/..." or "/upload/..." string in a reply a full link to this server. */
    static Object absolute(Object value, String base) {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            for (String key : obj.keySet()) {
                obj.put(key, absolute(obj.get(key), base));
            }
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.length(); i++) {
                arr.put(i, absolute(arr.get(i), base));
            }
        } else if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith("/img/") || s.startsWith("/upload/")) {
                return base + s;
            }
        }
        return value;
    }
}
