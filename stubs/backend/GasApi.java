// Part of the backend stand-in (see BackendServer): the gas and hand-report (手报) calls. One device store
// (gases, kind "gas" or "hand") and one alarm store (gasAlarms) serve both /ifiregasservice and /ifirehandservice.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.like;
import static backend.Store.n;
import static backend.Store.s;

class GasApi {
    static final String GAS = "/ifiregasservice/api/v1.0.0", HAND = "/ifirehandservice/api/v1.0.0";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Alarm types counted as fire alarms (火警) on the dashboards. */
    static final List<String> FIRE = Arrays.asList("fire", "gasLeak", "coLeak", "temp");
    static final String[] FORM = {"deviceName", "imei", "deviceLocation", "installer", "gasType", "manufactor",
            "owner", "ownerPhone", "remark", "deviceSN"};
    static final String[] PLACE = {"placeName", "placeLocation", "placePoint", "contact", "contactPhone", "adminPath"};
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAwCAIAAAAuKetIAAAAQ0lEQVR42u3PQQkAAAgEsGvow/S2sYJfYbACy3S9FgEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQGBqwXTVcUAjoNfmwAAAABJRU5ErkJggg==";

    static void register(BackendServer s) {
        Store st = s.store;
        fillTimes(st);
        for (JsonObject a : st.table("gasAlarms"))
            for (String f : new String[]{"captureImg1", "captureImg2", "captureImg3"})
                if (s(a, f).startsWith("/")) a.addProperty(f, s.base() + s(a, f));
        s.uploads.put("gas-capture-1.png", Base64.getDecoder().decode(PNG));
        s.uploads.put("gas-capture-2.png", Base64.getDecoder().decode(PNG));
        for (String kind : new String[]{"gas", "hand"}) {
            String base = kind.equals("gas") ? GAS : HAND, list = base + (kind.equals("gas") ? "/gas" : "/hands");
            s.get(base + "/gas/alarms/unit/stattimemessage", r -> trend(st, kind, r));
            s.get(base + "/gas/stat/basesum", r -> {
                List<JsonObject> ds = st.where("gases", d -> kind.equals(s(d, "kind")));
                JsonObject o = ok("total", ds.size());
                o.addProperty("actives", ds.stream().filter(d -> n(d, "dStatus") == 1).count());
                o.addProperty("unactives", ds.stream().filter(d -> n(d, "dStatus") != 1).count());
                o.addProperty("onlines", ds.stream().filter(d -> n(d, "online") == 1).count());
                o.addProperty("offlines", ds.stream().filter(d -> n(d, "online") != 1).count());
                o.addProperty("alarms", ds.stream().filter(d -> status(st, d, "alarm")).count());
                return o;
            });
            s.get(list + "/alarms/stat/current", r -> typeSum(alarms(st, a -> cur(a) && kind.equals(kind(st, a)))));
            s.get(list + "/alarms/stat/his", r -> typeSum(alarms(st, a -> !cur(a) && kind.equals(kind(st, a)))));
            s.get(list, r -> {
                String k = r.p("keyWord"), status = r.p("curStatus", "");
                return page(devs(st, st.where("gases", d -> kind.equals(s(d, "kind"))
                        && (like(d, "deviceName", k) || like(d, "imei", k)) && status(st, d, status))), r);
            });
            s.get(list + "/getbyid/([^/]+)", r -> {
                JsonObject d = st.find("gases", "deviceId", r.g(1));
                return d == null ? fail("3003", "设备不存在") : dev(st, d);
            });
            s.get(list + "/alarms", r -> page(alarmList(st, a -> cur(a) && kind.equals(kind(st, a))), r));
            s.get(list + "/alarms/his", r -> page(alarmList(st, a -> !cur(a) && kind.equals(kind(st, a))), r));
            s.get(list + "/events", r -> page(events(st, e -> kind.equals(kind(st, e))), r));
        }
        String gas = GAS + "/gas";
        s.post(gas + "/import", r -> {
            if (r.p("deviceName", "").isEmpty() || r.p("imei", "").isEmpty()) return fail("0002", "参数错误");
            if (st.find("gases", "imei", r.p("imei")) != null) return fail("3001", "设备已存在");
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", st.nextId("g"));
            d.addProperty("kind", "gas");
            for (String f : FORM) d.addProperty(f, r.p(f, ""));
            d.addProperty("placeId", r.p("placeId", ""));
            JsonObject user = st.find("users", "username", r.user);
            d.addProperty("unitId", s(user, "orgId"));
            d.addProperty("unitName", s(user, "orgName"));
            d.addProperty("registerTime", now());
            for (String f : new String[]{"online", "dStatus", "test", "mute"}) d.addProperty(f, 0);
            st.add("gases", d);
            return ok("deviceId", s(d, "deviceId"));
        });
        s.post(gas + "/edit", r -> {
            JsonObject d = st.find("gases", "deviceId", r.p("deviceId"));
            if (d == null) return fail("3003", "设备不存在");
            JsonObject other = st.find("gases", "imei", r.p("imei"));
            if (other != null && other != d) return fail("3001", "设备已存在");
            for (String f : FORM) if (r.p(f) != null) d.addProperty(f, r.p(f));
            String place = r.p("placeId", "");
            if (!place.isEmpty() && !place.equals("null")) d.addProperty("placeId", place);
            return ok();
        });
        s.delete(gas + "/([^/]+)", r -> {
            JsonObject d = st.find("gases", "deviceId", r.g(1));
            if (d == null) return fail("3003", "设备不存在");
            synchronized (st) {
                st.table("gases").remove(d);
                for (String t : new String[]{"gasAlarms", "gasEvents", "gasReadings"})
                    st.table(t).removeIf(o -> r.g(1).equals(s(o, "deviceId")));
            }
            return ok();
        });
        s.post(gas + "/commands/mute/([^/]+)", r -> {
            JsonObject d = st.find("gases", "deviceId", r.g(1));
            if (d == null) return fail("3003", "设备不存在");
            d.addProperty("mute", 1);
            JsonObject e = new JsonObject();
            e.addProperty("eventId", st.nextId("ge"));
            e.addProperty("deviceId", r.g(1));
            e.addProperty("alarmType", "mute");
            e.addProperty("alarmTime", now());
            st.add("gasEvents", e);
            return ok();
        });
        s.get(gas + "/traps/device/([^/]+)", r -> {
            LocalDate[] range = range(r, 366);
            List<JsonObject> rows = st.where("gasReadings", o -> r.g(1).equals(s(o, "deviceId"))
                    && (r.p("begin") == null || in(s(o, "trackTime"), range)));
            rows.sort(Comparator.comparing(o -> s(o, "trackTime")));
            return page(rows, r);
        });
        s.get(gas + "/alarms/device/([^/]+)", r -> page(alarmList(st, a -> cur(a) && r.g(1).equals(s(a, "deviceId"))), r));
        s.get(gas + "/events/device/([^/]+)", r -> page(events(st, e -> r.g(1).equals(s(e, "deviceId"))), r));
        s.get(gas + "/alarms/stat/dev/alarmtype", r -> {
            LocalDate[] range = range(r, 1);
            return typeSum(alarms(st, a -> s(a, "deviceId").equals(r.p("deviceId")) && in(s(a, "alarmTime"), range)));
        });
        s.get(gas + "/alarms/stat/dev/gasleak", r -> {
            LocalDate[] range = range(r, 1);
            List<JsonObject> all = alarms(st, a -> s(a, "deviceId").equals(r.p("deviceId")));
            JsonArray out = new JsonArray();
            for (LocalDate day = range[0]; !day.isAfter(range[1]); day = day.plusDays(1)) {
                String date = day.toString();
                List<JsonObject> those = alarms(all, a -> s(a, "alarmTime").startsWith(date));
                JsonObject o = new JsonObject();
                o.addProperty("dateTime", day.format(DateTimeFormatter.ofPattern("MM月dd日")));
                o.addProperty("gasLeaks", count(those, "gasLeak"));
                o.addProperty("coLeaks", count(those, "coLeak"));
                o.addProperty("faults", count(those, "fault"));
                o.addProperty("lowPowers", count(those, "lowPower"));
                o.addProperty("temps", count(those, "temp"));
                o.addProperty("opens", count(those, "open"));
                o.addProperty("total", those.size());
                out.add(o);
            }
            return out;
        });
        s.get(gas + "/alarms/getbyid/([^/]+)", r -> {
            JsonObject a = st.find("gasAlarms", "alarmId", r.g(1));
            return a == null ? fail("3004", "报警不存在") : alarm(st, a);
        });
        s.post(gas + "/alarms/(mis|close)", r -> clear(st, r, r.g(1)));
        s.get("/ifiresmsservice/api/v1.0.0/smsrecords/alarm/(ga\\d+)", r -> record(st, "gasSms", r.g(1)));
        s.get("/ifirevcallservice/api/v1.0.0/vcallrecords/alarm/(ga\\d+)", r -> record(st, "gasVcalls", r.g(1)));
    }

    /** total, online, offline, alarm, fault of this kind of device, counted from the store. */
    static int[] counts(Store st) {
        List<JsonObject> ds = st.where("gases", d -> "gas".equals(s(d, "kind")));
        List<JsonObject> cur = alarms(st, a -> cur(a) && "gas".equals(kind(st, a)));
        int online = (int) ds.stream().filter(d -> n(d, "online") == 1).count();
        return new int[]{ds.size(), online, ds.size() - online, cur.size(), count(cur, "fault")};
    }

    /** Clears a gas or hand alarm as "mis" or "close": it leaves the current alarms for the history. */
    private static JsonObject clear(Store st, BackendServer.Req r, String type) {
        JsonObject a = st.find("gasAlarms", "alarmId", r.p("alarmId"));
        if (a == null) return fail("3004", "报警不存在");
        if (!cur(a)) return fail("3005", "报警已处理");
        a.addProperty("alarmClearType", type);
        a.addProperty("alarmClearTime", now());
        a.addProperty("clearRemark", r.p("clearRemark", ""));
        a.addProperty("operateUser", r.p("operateUser", r.user));
        return ok();
    }

    /** Turns the seed's "ago" (minutes before now) into each table's time field. */
    private static void fillTimes(Store st) {
        String[][] fields = {{"gases", "registerTime"}, {"gasAlarms", "alarmTime"}, {"gasEvents", "alarmTime"},
                {"gasReadings", "trackTime"}, {"gasSms", "smsTime"}, {"gasVcalls", "vcallTime"}};
        for (String[] f : fields) {
            for (JsonObject o : st.table(f[0])) {
                if (o.has("ago")) o.addProperty(f[1], ago(n(o, "ago")));
                if (o.has("clearAgo")) o.addProperty("alarmClearTime", ago(n(o, "clearAgo")));
                o.remove("ago");
                o.remove("clearAgo");
            }
        }
    }

    private static String ago(int minutes) { return LocalDateTime.now().minusMinutes(minutes).format(TIME); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static boolean cur(JsonObject a) { return s(a, "alarmClearType").isEmpty(); }

    private static boolean same(JsonObject a, JsonObject d) { return s(a, "deviceId").equals(s(d, "deviceId")); }

    private static String kind(Store st, JsonObject a) { return s(st.find("gases", "deviceId", s(a, "deviceId")), "kind"); }

    private static int count(List<JsonObject> as, String type) {
        return (int) as.stream().filter(a -> type.equals(s(a, "alarmType"))).count();
    }

    /** The stored alarms that pass, newest first. */
    private static List<JsonObject> alarms(Store st, Predicate<JsonObject> p) {
        return newest(st.where("gasAlarms", p));
    }

    private static List<JsonObject> alarms(List<JsonObject> from, Predicate<JsonObject> p) {
        return from.stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject a) -> s(a, "alarmTime")).reversed());
        return rows;
    }

    private static List<JsonObject> alarmList(Store st, Predicate<JsonObject> p) {
        List<JsonObject> out = alarms(st, p);
        out.replaceAll(a -> alarm(st, a));
        return out;
    }

    private static List<JsonObject> events(Store st, Predicate<JsonObject> p) {
        List<JsonObject> out = newest(st.where("gasEvents", p));
        out.replaceAll(e -> {
            JsonObject o = alarm(st, e);
            o.addProperty("alarmId", s(e, "eventId"));
            return o;
        });
        return out;
    }

    /** An alarm (or event) with its device's and place's fields, as the lists, pop-ups and detail read it. */
    private static JsonObject alarm(Store st, JsonObject a) {
        JsonObject o = a.deepCopy(), d = st.find("gases", "deviceId", s(a, "deviceId"));
        for (String f : new String[]{"deviceName", "imei", "deviceLocation", "unitId", "unitName", "placeId"})
            o.addProperty(f, s(d, f));
        place(st, s(d, "placeId"), o);
        for (String f : new String[]{"alarmClearType", "alarmClearTime", "clearRemark", "operateUser", "captureImg1",
                "captureImg2", "captureImg3"}) o.addProperty(f, s(a, f));
        return o;
    }

    /** The place fields from the places table, each falling back to the seed's gasPlaces. */
    private static void place(Store st, String placeId, JsonObject into) {
        JsonObject p = st.find("places", "placeId", placeId), all = st.object("gasPlaces");
        JsonObject def = all != null && all.has(placeId) ? all.getAsJsonObject(placeId) : null;
        for (String f : PLACE) into.addProperty(f, s(p, f).isEmpty() ? s(def, f) : s(p, f));
        if (!into.get("placePoint").getAsString().matches("-?[\\d.]+,-?[\\d.]+")) into.addProperty("placePoint", "113.9536,22.5406");
    }

    private static List<JsonObject> devs(Store st, List<JsonObject> ds) {
        ds.replaceAll(d -> dev(st, d));
        return ds;
    }

    /** A device with its place, its latest reading and the status flags of its current alarms. */
    private static JsonObject dev(Store st, JsonObject d) {
        JsonObject o = d.deepCopy();
        place(st, s(d, "placeId"), o);
        String id = s(d, "deviceId");
        JsonObject last = st.where("gasReadings", r -> id.equals(s(r, "deviceId"))).stream()
                .max(Comparator.comparing(r -> s(r, "trackTime"))).orElse(null);
        for (String f : new String[]{"gas", "co", "battery", "signals", "temperatrue"}) o.addProperty(f, n(last, f));
        o.addProperty("updateTime", last == null ? s(d, "registerTime") : s(last, "trackTime"));
        List<JsonObject> all = alarms(st, a -> id.equals(s(a, "deviceId")));
        List<JsonObject> cur = alarms(all, GasApi::cur);
        for (String f : new String[]{"fault", "lowPower", "open"}) o.addProperty(f, count(cur, f) > 0 ? 1 : 0);
        o.addProperty("alarm", all.size());
        return o;
    }

    private static boolean status(Store st, JsonObject d, String status) {
        switch (status) {
            case "": return true;
            case "online": return n(d, "online") == 1;
            case "offline": return n(d, "online") != 1;
            case "alarm": return !alarms(st, a -> cur(a) && same(a, d) && FIRE.contains(s(a, "alarmType"))).isEmpty();
            default: return !alarms(st, a -> cur(a) && same(a, d) && status.equals(s(a, "alarmType"))).isEmpty();
        }
    }

    /** Counts of the alarms by type, under the keys the dashboards and the device pie read. */
    private static JsonObject typeSum(List<JsonObject> as) {
        JsonObject o = new JsonObject();
        int fires = (int) as.stream().filter(a -> FIRE.contains(s(a, "alarmType"))).count();
        o.addProperty("fireAlarms", fires);
        o.addProperty("alarms", fires);
        o.addProperty("alarmCount", count(as, "fire"));
        o.addProperty("gasLeakAlarms", count(as, "gasLeak"));
        o.addProperty("coLeakAlarms", count(as, "coLeak"));
        o.addProperty("tempAlarms", count(as, "temp"));
        o.addProperty("faultAlarms", count(as, "fault"));
        o.addProperty("lowPowerAlarms", count(as, "lowPower"));
        o.addProperty("openAlarms", count(as, "open"));
        o.addProperty("total", as.size());
        return o;
    }

    /** Alarms of this kind of device per day from begin to end (default: the last 30 days). */
    private static JsonArray trend(Store st, String kind, BackendServer.Req r) {
        LocalDate[] range = range(r, 29);
        List<JsonObject> all = alarms(st, a -> kind.equals(kind(st, a)));
        JsonArray out = new JsonArray();
        for (LocalDate day = range[0]; !day.isAfter(range[1]); day = day.plusDays(1)) {
            String date = day.toString();
            List<JsonObject> those = alarms(all, a -> s(a, "alarmTime").startsWith(date));
            int fires = (int) those.stream().filter(a -> FIRE.contains(s(a, "alarmType"))).count();
            JsonObject o = new JsonObject();
            o.addProperty("dateTime", day.format(DateTimeFormatter.ofPattern("MM-dd")));
            o.addProperty("fires", fires);
            o.addProperty("alarms", fires);
            o.addProperty("faults", count(those, "fault"));
            o.addProperty("lowPowers", count(those, "lowPower"));
            o.addProperty("opens", count(those, "open"));
            o.addProperty("total", those.size());
            out.add(o);
        }
        return out;
    }

    /** begin..end from the query (any form starting yyyy-MM-dd or yyyyMMdd), else the last days+1 days. */
    private static LocalDate[] range(BackendServer.Req r, int days) {
        LocalDate end = date(r.p("end"), LocalDate.now()), begin = date(r.p("begin"), end.minusDays(days));
        if (begin.isAfter(end) || begin.isBefore(end.minusDays(366))) begin = end.minusDays(days);
        return new LocalDate[]{begin, end};
    }

    private static LocalDate date(String v, LocalDate def) {
        String d = v == null ? "" : v.replaceAll("\\D", "");
        try {
            return d.length() >= 8 ? LocalDate.parse(d.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE) : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean in(String time, LocalDate[] range) {
        return time.length() >= 10 && time.substring(0, 10).compareTo(range[0].toString()) >= 0
                && time.substring(0, 10).compareTo(range[1].toString()) <= 0;
    }

    /** The SMS or voice-call record of an alarm, or {} when none was sent. */
    private static JsonObject record(Store st, String table, String alarmId) {
        JsonObject o = st.find(table, "alarmId", alarmId);
        return o == null ? new JsonObject() : o;
    }
}
