// Stand-in for the app's backend web API: one call as the app posts it.
package stub;

import java.util.Map;

public class Request {
    /** "module-action" */
    public final String call;
    /** Form fields: the call's own plus sv, ver_code, ver_name, android_id, device_name,
     *  target_device_id and, when the app holds them, mick, connect_id and aidck. */
    public final Map<String, String> params;
    /** Uploaded files by part name (image_1, image_2 ...). */
    public final Map<String, byte[]> files;
    /** Host header, so links point back at this server under the name the app used. */
    public final String host;

    Request(String call, Map<String, String> params, Map<String, byte[]> files, String host) {
        this.call = call;
        this.params = params;
        this.files = files;
        this.host = host;
    }

    /** A field, or "" when not posted. */
    public String get(String key) {
        return params.getOrDefault(key, "");
    }

    public String base() {
        return "http://" + host;
    }
}
