// Part of the backend stand-in (see BackendServer): the smoke detectors, their alarms, readings,
// SMS and voice-call records, and the cameras. Seed: seed-smoke.json ("<field>Ago" = minutes before start).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.like;
import static backend.Store.n;
import static backend.Store.s;

class SmokeApi {
    static final String SMK = "/ifiresmokeservice/api/v1.0.0/smokes";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PLACE_KEYS = {"placeName", "placeLocation", "placePoint", "province", "city",
            "district", "street", "community", "contact", "contactPhone", "adminPath"};
    private static final String[] REGION = {"province", "city", "district", "street", "community"};
    private static final String[] FLAGS = {"fire", "fault", "lowPower", "open"};

    static void register(BackendServer s) {
        Store st = s.store;
        LocalDateTime now = LocalDateTime.now();
        for (String t : new String[]{"smokes", "smokeAlarms", "smokeReadings", "smsRecords", "vcallRecords"}) {
            for (JsonObject row : st.table(t)) {
                for (String k : new ArrayList<>(row.keySet())) {
                    if (k.endsWith("Ago")) row.addProperty(k.substring(0, k.length() - 3), now.minusMinutes(n(row, k)).format(TIME));
                    if (k.endsWith("Ago")) row.remove(k);
                    String v = s(row, k);
                    if (k.startsWith("captureImg") && !v.isEmpty() && !v.startsWith("http")) {
                        s.uploads.put("smoke-" + v, png(0xC04000 + Math.floorMod(v.hashCode(), 0x40) * 0x100));
                        row.addProperty(k, s.base() + "/files/smoke-" + v);
                    }
                }
            }
        }

        // dashboard
        s.get(SMK + "/unit/basesum", r -> {
            List<JsonObject> ds = devices(st, d -> true);
            JsonObject o = new JsonObject();
            o.addProperty("unitId", unit(st, r));
            int online = count(ds, d -> n(d, "online") == 1), active = count(ds, d -> !s(d, "updateTime").isEmpty());
            int alarms = count(ds, SmokeApi::alarming);
            o.addProperty("total", ds.size());
            o.addProperty("actives", active);
            o.addProperty("unactives", ds.size() - active);
            o.addProperty("onlines", online);
            o.addProperty("offlines", ds.size() - online);
            o.addProperty("alarms", alarms);
            o.addProperty("normals", ds.size() - alarms);
            for (String f : FLAGS) o.addProperty(f + "s", count(ds, d -> n(d, f) == 1));
            return o;
        });
        s.get(SMK + "/alarms/unit/statcur", r -> {
            List<JsonObject> cur = st.where("smokeAlarms", SmokeApi::current);
            JsonObject o = new JsonObject();
            o.addProperty("unitId", unit(st, r));
            o.addProperty("total", cur.size());
            for (String f : FLAGS) o.addProperty(f + "Alarms", count(cur, a -> f.equals(s(a, "alarmType"))));
            o.addProperty("subLowPowerAlarms", 0);
            return o;
        });
        s.get(SMK + "/alarms/unit/stattimemessage", r -> stat(st, null, r));
        s.get(SMK + "/alarms/stattimemessage", r -> stat(st, r.p("deviceId", null), r));
        s.get(SMK + "/traps/stat/param", r -> {
            String dev = r.p("deviceId", ""), begin = r.p("begin", ""), end = r.p("end", "9");
            String last = end.length() == 10 ? end + " 23:59:59" : end;
            JsonArray out = new JsonArray();
            st.where("smokeReadings", x -> s(x, "deviceId").equals(dev) && s(x, "dateTime").compareTo(begin) >= 0
                    && s(x, "dateTime").compareTo(last) <= 0).stream()
                    .sorted(Comparator.comparing(x -> s(x, "dateTime"))).forEach(x -> {
                JsonObject o = new JsonObject();
                o.addProperty("dateTime", s(x, "dateTime"));
                for (String k : new String[]{"battery", "signals", "smoke"}) o.addProperty(k, n(x, k));
                o.addProperty("subBattery", 0);
                o.addProperty("sensitivity", 0);
                out.add(o);
            });
            return out;
        });

        // detectors
        s.get(SMK + "/list", r -> {
            String status = r.p("curStatus", "");
            return page(devices(st, d -> status.isEmpty() || hasStatus(d, status))
                    .stream().filter(d -> exact(d, "placeId", r.p("placeId")) && like(d, "deviceName", r.p("deviceName"))
                            && exact(d, "accessType", r.p("accessType")) && inRegion(d, r)).collect(Collectors.toList()), r);
        });
        s.post(SMK + "/import", r -> {
            for (String k : new String[]{"imei", "deviceName", "accessType"}) if (r.p(k, "").isEmpty()) return fail("0002", "参数不能为空");
            if (st.find("smokes", "imei", r.p("imei")) != null) return fail("2012", "设备已存在");
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", st.nextId("s"));
            for (String k : new String[]{"imei", "deviceName", "smokeType", "accessType", "unitId", "placeId", "deviceSN",
                    "manufactor", "installer", "owner", "ownerPhone", "deviceLocation", "remark"}) {
                d.addProperty(k, "null".equals(r.p(k)) ? "" : r.p(k, ""));
            }
            JsonObject place = st.find("places", "placeId", s(d, "placeId"));
            d.addProperty("placeName", s(place, "placeName"));
            d.addProperty("dutyPerson", "");
            for (String k : new String[]{"online", "battery", "signals", "smoke"}) d.addProperty(k, 0);
            d.addProperty("updateTime", "");
            d.addProperty("registerTime", LocalDateTime.now().format(TIME));
            st.add("smokes", d);
            return ok("deviceId", s(d, "deviceId"));
        });
        s.get(SMK + "/getbyid/(.*)", r -> {
            JsonObject d = st.find("smokes", "deviceId", r.g(1));
            return d == null ? fail("2011", "设备不存在") : device(st, d);
        });
        s.get(SMK + "/getbyimei/(.*)", r -> {
            JsonObject d = st.find("smokes", "imei", r.g(1).trim());
            if (d == null) {
                JsonObject o = fail("2011", "设备不存在");
                o.addProperty("success", false);
                return o;
            }
            JsonObject o = ok("data", device(st, d));
            o.addProperty("success", true);
            o.addProperty("deviceId", s(d, "deviceId"));
            return o;
        });

        // alarms
        s.get(SMK + "/alarms/cur", r -> page(alarms(st, r, SmokeApi::current).stream()
                .filter(a -> inTime(s(a, "alarmTime"), r.p("timeQuery", ""))).collect(Collectors.toList()), r));
        s.get(SMK + "/alarms/his", r -> page(alarms(st, r, a -> !current(a)).stream()
                .filter(a -> exact(a, "alarmClearType", r.p("alarmClearType"))).collect(Collectors.toList()), r));
        s.get(SMK + "/alarms/place/(fire|fault|lowpower)", r -> {
            String type = "lowpower".equals(r.g(1)) ? "lowPower" : r.g(1);
            return page(alarms(st, r, a -> current(a) && type.equals(s(a, "alarmType"))).stream()
                    .filter(a -> exact(a, "placeId", r.p("placeId"))).collect(Collectors.toList()), r);
        });
        s.get(SMK + "/alarms/getbyid/(.*)", r -> {
            JsonObject a = st.find("smokeAlarms", "alarmId", r.g(1));
            return a == null ? fail("2013", "报警不存在") : alarm(st, a);
        });
        s.post(SMK + "/alarms/mis", r -> clear(st, r, "mis", "smokeAlarms"));
        s.post(SMK + "/alarms/close", r -> clear(st, r, "close", "smokeAlarms"));
        s.post("/api/v1.0.0/smokes/alarms/mis", r -> clear(st, r, "mis", "smokeAlarms", "gasAlarms", "handAlarms"));
        s.get("/ifiresmsservice/api/v1.0.0/smsrecords/alarm/(?!ga\\d+$)(.*)", r -> record(st, "smsRecords", r.g(1)));
        s.get("/ifirevcallservice/api/v1.0.0/vcallrecords/alarm/(?!ga\\d+$)(.*)", r -> record(st, "vcallRecords", r.g(1)));

        // cameras
        s.get("/ifirevideoservice/api/v1.0.0/cameras", r -> page(st.where("cameras", c -> exact(c, "placeId", r.p("placeId")))
                .stream().map(c -> withPlace(st, c)).collect(Collectors.toList()), r));
    }

    /** total, online, offline, alarm (current unhandled alarms), fault (detectors with a current fault). */
    static int[] counts(Store st) {
        List<JsonObject> ds = devices(st, d -> true);
        int online = count(ds, d -> n(d, "online") == 1);
        return new int[]{ds.size(), online, ds.size() - online, st.where("smokeAlarms", SmokeApi::current).size(),
                count(ds, d -> n(d, "fault") == 1)};
    }

    static boolean current(JsonObject a) { return s(a, "alarmClearType").isEmpty(); }

    private static boolean alarming(JsonObject d) {
        for (String f : FLAGS) if (n(d, f) == 1) return true;
        return false;
    }

    private static boolean hasStatus(JsonObject d, String status) {
        switch (status) {
            case "online": return n(d, "online") == 1;
            case "offline": return n(d, "online") != 1;
            case "alarm": return alarming(d);
            default: return n(d, status) == 1;
        }
    }

    private static int count(List<JsonObject> rows, Predicate<JsonObject> p) {
        return (int) rows.stream().filter(p).count();
    }

    private static boolean exact(JsonObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(s(o, key));
    }

    private static boolean inRegion(JsonObject o, BackendServer.Req r) {
        for (String k : REGION) if (!exact(o, k, r.p(k))) return false;
        return true;
    }

    private static String unit(Store st, BackendServer.Req r) {
        return s(st.find("users", "username", r.user), "orgId");
    }

    /** A copy of the row with its place's name, location, point, region and contact from table places. */
    private static JsonObject withPlace(Store st, JsonObject row) {
        JsonObject v = row.deepCopy();
        JsonObject p = st.find("places", "placeId", s(row, "placeId"));
        if (p != null) for (String k : PLACE_KEYS) if (p.has(k)) v.add(k, p.get(k));
        return v;
    }

    /** A detector as the screens read it: its place, its state flags from its current alarms. */
    private static JsonObject device(Store st, JsonObject d) {
        JsonObject v = withPlace(st, d);
        List<JsonObject> cur = st.where("smokeAlarms", a -> current(a) && s(a, "deviceId").equals(s(d, "deviceId")));
        for (String f : FLAGS) v.addProperty(f, cur.stream().anyMatch(a -> f.equals(s(a, "alarmType"))) ? 1 : 0);
        v.addProperty("dStatus", n(d, "online") == 1 ? "1" : "0");
        for (int i = 1; i <= 4; i++) {
            if (!v.has("imgRemark" + i)) v.addProperty("imgRemark" + i, "");
            if (!v.has("imgPath" + i)) v.addProperty("imgPath" + i, "");
        }
        return v;
    }

    private static List<JsonObject> devices(Store st, Predicate<JsonObject> p) {
        return st.where("smokes", d -> true).stream().map(d -> device(st, d)).filter(p).collect(Collectors.toList());
    }

    /** An alarm with its detector's and place's fields. */
    private static JsonObject alarm(Store st, JsonObject a) {
        JsonObject d = st.find("smokes", "deviceId", s(a, "deviceId"));
        JsonObject v = d == null ? new JsonObject() : withPlace(st, d);
        for (String k : new String[]{"online", "updateTime", "registerTime", "remark"}) v.remove(k);
        for (Map.Entry<String, JsonElement> e : a.entrySet()) v.add(e.getKey(), e.getValue());
        for (String f : FLAGS) v.addProperty(f, f.equals(s(a, "alarmType")) ? 1 : 0);
        if (s(v, "contactPhone").isEmpty()) v.addProperty("contactPhone", s(d, "ownerPhone"));
        return v;
    }

    /** The alarms passing the filter and the screens' deviceName, alarmType and region filters, newest first. */
    private static List<JsonObject> alarms(Store st, BackendServer.Req r, Predicate<JsonObject> p) {
        return st.where("smokeAlarms", p).stream().map(a -> alarm(st, a))
                .filter(a -> like(a, "deviceName", r.p("deviceName")) && exact(a, "alarmType", r.p("alarmType")) && inRegion(a, r))
                .sorted(Comparator.comparing((JsonObject a) -> s(a, "alarmTime")).reversed()).collect(Collectors.toList());
    }

    private static boolean inTime(String time, String q) {
        if (q.isEmpty()) return true;
        if (time.length() < 10) return false;
        LocalDate d = LocalDate.parse(time.substring(0, 10)), today = LocalDate.now();
        switch (q) {
            case "A": return d.equals(today);
            case "B": return d.equals(today.minusDays(1));
            case "C": return !d.isBefore(today.minusDays(6)) && !d.isAfter(today);
            case "D": return !d.isBefore(today.minusDays(29)) && !d.isAfter(today);
            case "E": return YearMonth.from(d).equals(YearMonth.now());
            case "F": return YearMonth.from(d).equals(YearMonth.now().minusMonths(1));
            default: return true;
        }
    }

    /** Per day from begin to end: the stored alarms by type and the stored heartbeat and test messages. */
    private static JsonArray stat(Store st, String deviceId, BackendServer.Req r) {
        LocalDate end = day(r.p("end"), LocalDate.now()), d = day(r.p("begin"), end.minusDays(30));
        if (d.isBefore(end.minusDays(366))) d = end.minusDays(366);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (; !d.isAfter(end); d = d.plusDays(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("dateTime", d.toString());
            for (String k : new String[]{"total", "alarms", "fires", "faults", "lowPowers", "opens", "hearts", "tests", "msgCount"}) o.addProperty(k, 0);
            days.put(d.toString(), o);
        }
        Predicate<JsonObject> mine = x -> deviceId == null || deviceId.equals(s(x, "deviceId"));
        for (JsonObject a : st.where("smokeAlarms", mine)) {
            JsonObject o = days.get(s(a, "alarmTime").substring(0, 10));
            if (o == null) continue;
            inc(o, "alarms");
            inc(o, s(a, "alarmType") + "s");
        }
        for (JsonObject x : st.where("smokeReadings", mine)) {
            JsonObject o = days.get(s(x, "dateTime").substring(0, 10));
            if (o != null) inc(o, "heart".equals(s(x, "msgType")) ? "hearts" : "tests");
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : days.values()) {
            int total = n(o, "alarms") + n(o, "hearts") + n(o, "tests");
            o.addProperty("total", total);
            o.addProperty("msgCount", total);
            out.add(o);
        }
        return out;
    }

    private static LocalDate day(String v, LocalDate def) {
        return v == null || v.trim().length() < 10 ? def : LocalDate.parse(v.trim().substring(0, 10));
    }

    private static void inc(JsonObject o, String k) {
        if (o.has(k)) o.addProperty(k, n(o, k) + 1);
    }

    /** Marks the alarm (looked up by alarmId in the tables) handled: it leaves the current alarms for the history. */
    private static JsonObject clear(Store st, BackendServer.Req r, String type, String... tables) {
        String id = r.p("alarmId", "");
        if (id.isEmpty()) return fail("0002", "参数不能为空");
        for (String t : tables) {
            JsonObject a = st.find(t, "alarmId", id);
            if (a == null) continue;
            if (!current(a)) return fail("2014", "报警已处理");
            JsonObject user = st.find("users", "username", r.user);
            a.addProperty("alarmClearType", type);
            a.addProperty("alarmClearTime", LocalDateTime.now().format(TIME));
            a.addProperty("clearRemark", r.p("clearRemark", ""));
            a.addProperty("operateUser", s(user, "realname").isEmpty() ? r.user : s(user, "realname"));
            return ok();
        }
        return fail("2013", "报警不存在");
    }

    /** The newest SMS or voice-call record of an alarm, {} when it has none. */
    private static JsonObject record(Store st, String table, String alarmId) {
        List<JsonObject> rows = st.where(table, x -> alarmId.equals(s(x, "alarmId")));
        return rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1);
    }

    /** A small solid-colour PNG for the seeded alarm pictures. */
    static byte[] png(int rgb) {
        int w = 64, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
