// Stand-in for the app's backend web API: the server's memory, seeded from stubs/data/seed.json.
package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Store {
    private final Path seedFile;
    /** The whole seed file: inc (the app config), version, switches, tables ... */
    public JSONObject seed;
    public boolean maintain;
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    final List<byte[]> uploads = new ArrayList<>();
    private int counter;

    Store(Path seedFile) throws Exception {
        this.seedFile = seedFile;
        reset();
    }

    /** Forgets everything posted and loads the seed again. */
    void reset() throws Exception {
        seed = new JSONObject(Files.readString(seedFile));
        // Each family of screens may keep its seed beside it as seed-<family>.json: its top-level
        // keys join the seed's, its tables join seed.tables.
        try (var more = Files.newDirectoryStream(seedFile.getParent(), "seed-*.json")) {
            for (Path file : more) {
                JSONObject part = new JSONObject(Files.readString(file));
                for (String key : part.keySet()) {
                    if (!key.equals("tables") && !key.equals("inc")) seed.put(key, part.get(key));
                }
                // Its "inc" adds config keys (and keys inside objects that stand in both).
                JSONObject partInc = part.optJSONObject("inc");
                for (String key : partInc == null ? java.util.Set.<String>of() : partInc.keySet()) {
                    JSONObject mine = partInc.optJSONObject(key), theirs = seed.getJSONObject("inc").optJSONObject(key);
                    if (mine != null && theirs != null) {
                        for (String k : mine.keySet()) theirs.put(k, mine.get(k));
                    } else {
                        seed.getJSONObject("inc").put(key, partInc.get(key));
                    }
                }
                JSONObject partTables = part.optJSONObject("tables");
                if (partTables != null) {
                    if (!seed.has("tables")) seed.put("tables", new JSONObject());
                    JSONObject all = seed.getJSONObject("tables");
                    for (String name : partTables.keySet()) {
                        // Rows of a table that two seeds fill are joined, field by field.
                        if (!all.has(name)) all.put(name, new JSONObject());
                        JSONObject rows = partTables.getJSONObject(name);
                        for (String id : rows.keySet()) {
                            JSONObject row = all.getJSONObject(name).optJSONObject(id), add = rows.getJSONObject(id);
                            if (row == null) all.getJSONObject(name).put(id, add);
                            else for (String k : add.keySet()) row.put(k, add.get(k));
                        }
                    }
                }
            }
        }
        maintain = seed.optBoolean("maintain");
        tables.clear();
        uploads.clear();
        counter = 0;
        // seed.tables.<name>.<id> = row
        JSONObject seeded = seed.optJSONObject("tables");
        if (seeded != null) {
            for (String name : seeded.keySet()) {
                JSONObject rows = seeded.getJSONObject(name);
                for (String id : rows.keySet()) {
                    table(name).put(id, rows.getJSONObject(id));
                }
            }
        }
    }

    /** A named table of rows by id, made on first use. */
    public Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public String newId(String prefix) {
        String id = prefix + (++counter); // never one a table holds (the seed's r1, o1 ...)
        return tables.values().stream().anyMatch(t -> t.containsKey(id)) ? newId(prefix) : id;
    }

    /** Keeps an uploaded file and gives the path it is served at. */
    public String saveUpload(byte[] bytes) {
        uploads.add(bytes);
        return "/upload/" + uploads.size();
    }

    public JSONObject inc() {
        return seed.getJSONObject("inc");
    }

    /** Checksum of the config; the app fetches inc-get again when it changes. */
    public String incMd5() throws Exception {
        byte[] sum = MessageDigest.getInstance("MD5").digest(inc().toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, sum));
    }

    /** The device row for the posted target_device_id; a new one when the id is unknown. */
    public JSONObject device(Request req) {
        JSONObject row = findDevice(req);
        if (row == null) {
            String id = newId("dev");
            row = new JSONObject().put("target_device_id", id).put("android_id", req.get("android_id"));
            table("devices").put(id, row);
        }
        return row;
    }

    /** The device row for the posted target_device_id, or, for a device that has no id yet (its
     *  push token never came, so android-set_device never ran), the row of its android_id; null if none. */
    public JSONObject findDevice(Request req) {
        if (!req.get("target_device_id").isEmpty() || req.get("android_id").isEmpty()) {
            return table("devices").get(req.get("target_device_id"));
        }
        for (JSONObject row : table("devices").values()) {
            if (row.optString("android_id").equals(req.get("android_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The member row for the posted connect_id (m_id_encode), or null. */
    public JSONObject member(Request req) {
        return table("members").get(req.get("connect_id"));
    }
}
