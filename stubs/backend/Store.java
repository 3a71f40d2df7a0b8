// Part of the backend stand-in (see BackendServer): the in-memory data, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    /** Each top-level array of the seed is a table of records; each top-level object is kept as it is. */
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** The seed files, one a part of the app; each is optional. */
    private static final String[] SEEDS = {"seed.json", "seed-place.json", "seed-electric.json", "seed-smoke.json", "seed-gas.json"};

    static Store seeded() throws IOException {
        Store s = new Store();
        for (String seed : SEEDS) s.load(seed);
        return s;
    }

    private void load(String seed) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(seed)) {
            if (in == null) return;
            JsonObject root = JsonParser.parseString(BackendServer.read(in)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                    table(e.getKey()).addAll(rows);
                } else {
                    objects.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        }
    }

    /** The live table: adds and edits change the store. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject object(String name) { return objects.get(name); }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, o -> value != null && value.equals(s(o, key)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        table(table).add(0, row);
        return row;
    }

    public String nextId(String prefix) { return prefix + ids.incrementAndGet(); }

    /** A field as text ("" when absent or null). */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int n(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** True when the filter is empty or the record's field holds it (a raw substring match, as the screens search). */
    public static boolean like(JsonObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || s(o, key).contains(filter);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
