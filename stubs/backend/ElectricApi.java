// Part of the backend stand-in (see BackendServer): the electric calls (devices, commands, channel
// readings, alarms and their processing, maintenance records), seeded from seed-electric.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.like;
import static backend.Store.n;
import static backend.Store.s;

class ElectricApi {
    static final String E = "/ifireelectricservice/api/v1.0.0/electrics";
    static final String[] REGION = {"province", "city", "district", "street", "community"};
    static final List<String> FAULTS = Arrays.asList("132", "134", "136", "138");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAF"
            + "klEQVR42mN40WVDEmIY1TCqYfhqAABFra4QpRdc2gAAAABJRU5ErkJggg==");
    static final String[] DEV_STR = {"deviceId", "deviceName", "electricType", "deviceSN", "manufactor", "owner",
            "ownerPhone", "installer", "deviceLocation", "remark", "placeId", "updateTime", "versionDate",
            "imgPath1", "imgPath2", "imgPath3", "imgPath4", "imgRemark1", "imgRemark2", "imgRemark3", "imgRemark4"};
    static final String[] PROC_STR = {"processStatus", "processClass", "operateUser", "processPoint", "processLocation",
            "processEndTime", "localRemark", "alarmClearType", "imgPath1", "imgPath2", "imgPath3", "imgPath4"};
    static final String[] MAINT_STR = {"maintainId", "deviceId", "alarmId", "maintainUser", "maintainLocation",
            "maintainRemark", "maintainTime", "maintainType", "maintainClass",
            "imgPath1", "imgPath2", "imgPath3", "imgPath4"};

    static void register(BackendServer s) {
        Store st = s.store;
        prepare(s, st);

        s.get(E + "/query", r -> page(devices(st, r, r.p("curStatus", "all")), r));
        for (String k : new String[]{"all", "onlines", "offlines", "alarms"}) {
            s.get(E + "/user/" + k, r -> page(devices(st, r, k.replaceFirst("s$", "")), r));
        }
        s.post(E + "/import", r -> addDevice(st, r));
        s.get(E + "/commands/mute/(.+)", r -> command(st, r.g(1), d -> d.addProperty("mute", 1)));
        s.get(E + "/commands/reset/(.+)", r -> command(st, r.g(1), d -> {
            d.addProperty("isAlarm", 0);
            for (int i = 1; i <= 12; i++) if (d.get("channel" + i) instanceof JsonObject) d.getAsJsonObject("channel" + i).addProperty("deviceStatus", 0);
        }));
        s.post(E + "/commands/config", r -> config(st, r));
        s.post(E + "/installimgs/import", r -> {
            JsonObject d = st.find("electrics", "deviceId", r.p("deviceId"));
            if (d == null) d = st.find("smokes", "deviceId", r.p("deviceId"));
            List<String> files = r.files.getOrDefault("installImg", new ArrayList<>());
            if (d == null || files.isEmpty()) return fail("0002", "参数错误");
            for (int i = 1; i <= 4; i++) {
                d.addProperty("imgPath" + i, i <= files.size() ? files.get(i - 1) : "");
                d.addProperty("imgRemark" + i, i <= files.size() ? r.p("imgRemark" + i, "") : "");
            }
            return ok();
        });
        s.get(E + "/stat/user", r -> {
            JsonObject o = ok();
            int[] c = counts(st);
            o.addProperty("devices", c[0]);
            o.addProperty("onlineDevices", c[1]);
            o.addProperty("alarmDevices", current(st).stream().map(a -> s(a, "deviceId")).distinct().count());
            return o;
        });
        s.get(E + "/traps/stat/(leakage|temp|flow|volt)", r -> traps(st, r));

        s.get(E + "/alarms/cur", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : current(st)) {
                JsonObject o = alarm(st, a);
                if (like(o, "deviceName", r.p("deviceName")) && same(o, "alarmType", r.p("alarmType")) && same(o, "placeId", r.p("placeId"))
                        && inTime(s(o, "alarmTime"), r.p("timeQuery")) && inRegion(st, o, r)) out.add(o);
            }
            return page(sorted(out, "alarmTime"), r);
        });
        s.get(E + "/alarms/getbyid/(.+)", r -> {
            JsonObject a = st.find("electricAlarms", "alarmId", r.g(1));
            return a == null || n(a, "processed") == 1 ? "" : alarm(st, a);
        });
        s.post(E + "/alarms/process/import", r -> process(st, r));
        s.get(E + "/alarms/process/query", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("electricProcesses", p -> true)) {
                JsonObject a = st.find("electricAlarms", "alarmId", s(p, "alarmId"));
                if (a == null) continue;
                JsonObject o = alarm(st, a);
                if (like(o, "deviceName", r.p("deviceName")) && same(o, "alarmClearType", r.p("alarmClearType"))
                        && inTime(s(o, "alarmTime"), r.p("timeQuery")) && inRegion(st, o, r)) out.add(o);
            }
            return page(sorted(out, "processEndTime"), r);
        });
        s.get(E + "/alarms/process/getbyid/(.+)", r -> {
            JsonObject a = st.find("electricAlarms", "alarmId", r.g(1));
            return a == null || st.find("electricProcesses", "alarmId", r.g(1)) == null ? "" : alarm(st, a);
        });
        s.post(E + "/alarms/process/postimg", r -> {
            JsonObject p = st.find("electricProcesses", "alarmId", r.p("alarmId"));
            List<String> files = files(r);
            if (p == null || files.isEmpty()) return fail("0002", "参数错误");
            for (int i = 0; i < files.size(); i++) p.addProperty("postImgPath" + (i + 1), files.get(i));
            addImages(p, files);
            p.addProperty("processStatus", "B");
            p.addProperty("processEndTime", now());
            return ok();
        });

        s.get(E + "/maintains/query", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("electricMaintains", m -> true)) {
                JsonObject o = maintain(st, m);
                if (like(o, "deviceName", r.p("deviceName")) && same(o, "maintainType", r.p("maintainType"))
                        && inTime(s(o, "maintainTime"), r.p("timeQuery")) && inRegion(st, o, r)) out.add(o);
            }
            return page(sorted(out, "maintainTime"), r);
        });
        s.get(E + "/maintains/device/(.+)", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("electricMaintains", m -> r.g(1).equals(s(m, "deviceId")))) out.add(maintain(st, m));
            return page(sorted(out, "maintainTime"), r);
        });
        s.post(E + "/maintains/edit", r -> editMaintain(st, r));
    }

    /** total, online, offline, alarm (current unprocessed alarms), fault of the electric devices. */
    static int[] counts(Store st) {
        int[] c = new int[5];
        for (JsonObject d : st.where("electrics", d -> true)) {
            c[0]++;
            c[n(d, "online") == 1 ? 1 : 2]++;
            if (fault(st, d)) c[4]++;
        }
        c[3] = current(st).size();
        return c;
    }

    /** Turns the seed's "xxxAgo" hours into "xxx" times, its channel arrays into channelN records and its "files/" pictures into URLs. */
    private static void prepare(BackendServer s, Store st) {
        for (String t : new String[]{"electrics", "electricAlarms", "electricProcesses", "electricMaintains", "electricReadings"}) {
            for (JsonObject o : st.table(t)) {
                for (String k : new ArrayList<>(o.keySet())) {
                    String v = s(o, k);
                    if (k.endsWith("Ago")) {
                        o.addProperty(k.substring(0, k.length() - 3), LocalDateTime.now()
                                .minusSeconds((long) (o.remove(k).getAsDouble() * 3600)).format(TIME));
                    } else if (v.startsWith("files/")) {
                        s.uploads.put(v.substring(6), PNG);
                        o.addProperty(k, s.base() + "/" + v);
                    }
                }
                if (o.has("channels")) {
                    JsonArray chs = o.remove("channels").getAsJsonArray();
                    for (int i = 0; i < chs.size(); i++) {
                        JsonArray c = chs.get(i).getAsJsonArray();
                        if (c.size() == 4) o.add("channel" + (i + 1), channel(c.get(0).getAsInt(), c.get(1).getAsDouble(), c.get(2).getAsDouble(), c.get(3).getAsInt()));
                    }
                }
            }
        }
    }

    private static JsonObject channel(int type, double value, double limit, int status) {
        JsonObject c = new JsonObject();
        c.addProperty("deviceStatus", status);
        c.addProperty("deviceParamType", type);
        c.addProperty("deviceParam", value);
        c.addProperty("deviceParamLimit", limit);
        return c;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static void str(JsonObject o, JsonObject src, String... keys) {
        for (String k : keys) o.addProperty(k, s(src, k));
    }

    private static void num(JsonObject o, JsonObject src, String... keys) {
        for (String k : keys) o.add(k, src != null && src.has(k) ? src.get(k) : new JsonPrimitive(0));
    }

    /** The place's names and point, or the record's own when the place is unknown. */
    private static void place(Store st, JsonObject d, JsonObject o) {
        JsonObject p = st.find("places", "placeId", s(d, "placeId"));
        o.addProperty("placeId", s(d, "placeId"));
        for (String k : new String[]{"placeName", "placeLocation", "placePoint", "unitId", "unitName"}) {
            o.addProperty(k, !s(p, k).isEmpty() ? s(p, k) : s(d, k));
        }
    }

    private static JsonObject dev(Store st, JsonObject d) {
        JsonObject o = new JsonObject();
        str(o, d, DEV_STR);
        num(o, d, "heart", "mute", "signals", "online", "isAlarm");
        for (int i = 1; i <= 12; i++) {
            JsonElement c = d.get("channel" + i);
            o.addProperty("channel" + i, c instanceof JsonObject ? c.toString() : "");
        }
        place(st, d, o);
        return o;
    }

    private static JsonObject alarm(Store st, JsonObject a) {
        JsonObject d = st.find("electrics", "deviceId", s(a, "deviceId"));
        JsonObject o = new JsonObject();
        str(o, a, "alarmId", "deviceId", "alarmType", "channelNo", "alarmTime");
        num(o, a, "deviceStatus", "deviceParamType", "deviceParam", "deviceParamLimit");
        str(o, d, "deviceName", "deviceLocation", "electricType", "versionDate");
        num(o, d, "mute", "heart", "signals");
        place(st, d == null ? a : d, o);
        JsonObject p = st.find("electricProcesses", "alarmId", s(a, "alarmId"));
        if (p != null) str(o, p, PROC_STR);
        return o;
    }

    private static JsonObject maintain(Store st, JsonObject m) {
        JsonObject d = st.find("electrics", "deviceId", s(m, "deviceId"));
        JsonObject o = new JsonObject();
        str(o, m, MAINT_STR);
        num(o, m, "isReset");
        o.addProperty("deviceName", d == null ? s(m, "deviceName") : s(d, "deviceName"));
        place(st, d == null ? m : d, o);
        return o;
    }

    private static List<JsonObject> current(Store st) {
        return st.where("electricAlarms", a -> n(a, "processed") == 0);
    }

    private static boolean fault(Store st, JsonObject d) {
        return current(st).stream().anyMatch(a -> s(a, "deviceId").equals(s(d, "deviceId")) && FAULTS.contains(s(a, "alarmType")));
    }

    private static List<JsonObject> devices(Store st, BackendServer.Req r, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.where("electrics", d -> true)) {
            boolean in;
            switch (status) {
                case "online": in = n(d, "online") == 1; break;
                case "offline": in = n(d, "online") != 1; break;
                case "alarm": in = n(d, "isAlarm") == 1; break;
                case "fault": in = fault(st, d); break;
                default: in = true;
            }
            JsonObject o = dev(st, d);
            if (in && like(o, "deviceName", r.p("deviceName")) && same(o, "placeId", r.p("placeId"))
                    && same(o, "electricType", r.p("electricType")) && inRegion(st, o, r)) out.add(o);
        }
        return out;
    }

    private static boolean same(JsonObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(s(o, key));
    }

    /** Each region level sent must be one of the place's region names (or in its adminPath). */
    private static boolean inRegion(Store st, JsonObject o, BackendServer.Req r) {
        JsonObject p = st.find("places", "placeId", s(o, "placeId"));
        StringBuilder where = new StringBuilder(s(p, "adminPath"));
        for (String k : REGION) where.append('/').append(s(p, k));
        for (String k : REGION) {
            String v = r.p(k);
            if (v != null && !v.isEmpty() && where.indexOf(v) < 0) return false;
        }
        return true;
    }

    /** timeQuery: A today, B yesterday, C last 7 days, D last 30 days, E this month, F last month. */
    private static boolean inTime(String time, String q) {
        if (q == null || q.isEmpty()) return true;
        if (time.length() < 10) return false;
        LocalDate d = LocalDate.parse(time.substring(0, 10)), today = LocalDate.now(), last = today.minusMonths(1);
        switch (q) {
            case "A": return d.equals(today);
            case "B": return d.equals(today.minusDays(1));
            case "C": return !d.isBefore(today.minusDays(6));
            case "D": return !d.isBefore(today.minusDays(29));
            case "E": return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
            case "F": return d.getYear() == last.getYear() && d.getMonth() == last.getMonth();
            default: return true;
        }
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        list.sort(Comparator.comparing((JsonObject o) -> s(o, key)).reversed());
        return list;
    }

    private static List<String> files(BackendServer.Req r) {
        List<String> out = new ArrayList<>();
        r.files.values().forEach(out::addAll);
        return out;
    }

    /** Puts pictures into the record's empty imgPath1..4 slots. */
    private static void addImages(JsonObject o, List<String> files) {
        int f = 0;
        for (int i = 1; i <= 4 && f < files.size(); i++) {
            if (s(o, "imgPath" + i).isEmpty()) o.addProperty("imgPath" + i, files.get(f++));
        }
    }

    private static Object command(Store st, String deviceId, Consumer<JsonObject> change) {
        JsonObject d = st.find("electrics", "deviceId", deviceId);
        if (d == null) return fail("0002", "设备不存在");
        change.accept(d);
        return ok();
    }

    private static Object addDevice(Store st, BackendServer.Req r) {
        String id = r.p("deviceId", ""), placeId = r.p("placeId", "");
        if (id.isEmpty() || r.p("deviceName", "").isEmpty() || placeId.isEmpty()) return fail("0002", "参数错误");
        if (st.find("electrics", "deviceId", id) != null) return fail("0002", "设备已存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"deviceId", "deviceName", "placeId", "deviceSN", "manufactor", "owner", "ownerPhone",
                "deviceLocation", "installer", "remark"}) d.addProperty(k, r.p(k, ""));
        d.addProperty("electricType", r.p("electricType", "PSTaB"));
        d.addProperty("placeName", s(st.find("places", "placeId", placeId), "placeName"));
        d.addProperty("updateTime", now());
        d.addProperty("heart", 60);
        for (String k : new String[]{"mute", "signals", "online", "isAlarm"}) d.addProperty(k, 0);
        double[] limits = {500, 80, 80, 80, 80, 40, 40, 40, 0, 0, 0};
        int[] types = {15, 2, 2, 2, 2, 11, 11, 11, 128, 128, 129};
        for (int i = 0; i < limits.length; i++) d.add("channel" + (i + 1), channel(types[i], 0, limits[i], 0));
        st.add("electrics", d);
        return ok();
    }

    /** Stores the heart period, mute and each channel's limit (inputs/output: their mode) and type. */
    private static Object config(Store st, BackendServer.Req r) {
        JsonObject d = st.find("electrics", "deviceId", r.p("deviceId"));
        if (d == null) return fail("0002", "设备不存在");
        try {
            int heart = r.i("heart", n(d, "heart")), mute = r.i("mute", n(d, "mute"));
            List<JsonObject> chs = new ArrayList<>();
            for (int i = 1; i <= 11; i++) {
                String v = r.p("channel" + i, "");
                JsonElement old = d.get("channel" + i);
                JsonObject c = old instanceof JsonObject ? old.getAsJsonObject().deepCopy() : channel(0, 0, 0, 0);
                if (!v.isEmpty()) c.addProperty("deviceParamLimit", Double.parseDouble(v));
                if (r.i("channel" + i + "Param", 0) != 0) c.addProperty("deviceParamType", r.i("channel" + i + "Param", 0));
                chs.add(c);
            }
            d.addProperty("heart", heart);
            d.addProperty("mute", mute);
            for (int i = 0; i < chs.size(); i++) d.add("channel" + (i + 1), chs.get(i));
            return ok();
        } catch (NumberFormatException e) {
            return fail("0002", "参数错误");
        }
    }

    /** The device's stored readings of one kind between the begin and end dates, with the channel limits. */
    private static Object traps(Store st, BackendServer.Req r) {
        int kind = Arrays.asList("leakage", "temp", "flow", "volt").indexOf(r.g(1));
        String[] field = {"leakage", "temp", "current", "volt"};
        int[] first = {1, 2, 6, 0}, count = {1, 4, 3, 3};
        String id = r.p("deviceId", ""), begin = r.p("begin", ""), end = r.p("end", "");
        JsonObject d = st.find("electrics", "deviceId", id);
        List<JsonObject> rows = st.where("electricReadings", x -> id.equals(s(x, "deviceId")));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "trapTime")));
        JsonArray items = new JsonArray();
        for (JsonObject x : rows) {
            String day = s(x, "trapTime").substring(0, 10);
            if (!begin.isEmpty() && day.compareTo(begin) < 0 || !end.isEmpty() && day.compareTo(end) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("trapTime", s(x, "trapTime"));
            for (int k = 1; k <= count[kind]; k++) {
                String n = kind == 0 ? "" : "" + k;
                o.add("deviceParam" + n, x.get(kind == 0 ? field[0] : field[kind] + k));
                JsonElement c = d == null || first[kind] == 0 ? null : d.get("channel" + (first[kind] + k - 1));
                if (c instanceof JsonObject) o.add("deviceParamLimit" + n, c.getAsJsonObject().get("deviceParamLimit"));
            }
            items.add(o);
        }
        JsonObject o = ok();
        o.addProperty("success", true);
        o.addProperty("total", items.size());
        o.add("items", items);
        return o;
    }

    private static Object process(Store st, BackendServer.Req r) {
        JsonObject a = st.find("electricAlarms", "alarmId", r.p("alarmId"));
        if (a == null || n(a, "processed") == 1) return fail("0002", "报警不存在或已处理");
        JsonObject p = new JsonObject();
        p.addProperty("alarmId", s(a, "alarmId"));
        p.addProperty("processStatus", "A");
        p.addProperty("alarmClearType", r.p("alarmClearType", "CLOSE"));
        p.addProperty("processClass", r.p("processClass", "A"));
        p.addProperty("operateUser", r.p("operateUser", r.user == null ? "" : r.user));
        for (String k : new String[]{"processPoint", "processLocation", "localRemark"}) p.addProperty(k, r.p(k, ""));
        p.addProperty("processEndTime", now());
        addImages(p, files(r));
        a.addProperty("processed", 1);
        st.add("electricProcesses", p);
        JsonObject d = st.find("electrics", "deviceId", s(a, "deviceId"));
        if (d != null) d.addProperty("isAlarm", current(st).stream().anyMatch(x ->
                s(x, "deviceId").equals(s(d, "deviceId")) && !FAULTS.contains(s(x, "alarmType"))) ? 1 : 0);
        return ok();
    }

    /** With a maintainId: edits that record; otherwise adds a record for the device (pictures from any file part). */
    private static Object editMaintain(Store st, BackendServer.Req r) {
        String id = r.p("maintainId", "");
        JsonObject m;
        if (!id.isEmpty()) {
            m = st.find("electricMaintains", "maintainId", id);
            if (m == null) return fail("0002", "维护记录不存在");
        } else {
            JsonObject d = st.find("electrics", "deviceId", r.p("deviceId"));
            if (d == null) return fail("0002", "设备不存在");
            m = new JsonObject();
            m.addProperty("maintainId", st.nextId("em"));
            str(m, d, "deviceId", "deviceName", "placeId");
            m.addProperty("alarmId", r.p("alarmId", ""));
            m.addProperty("maintainUser", r.p("operateUser", r.p("maintainUser", r.user == null ? "" : r.user)));
            m.addProperty("maintainLocation", r.p("maintainLocation", s(d, "placeName") + s(d, "deviceLocation")));
            m.addProperty("maintainTime", now());
            m.addProperty("maintainType", "A");
            m.addProperty("maintainClass", "A");
            m.addProperty("isReset", 0);
            m.addProperty("maintainRemark", "");
            st.add("electricMaintains", m);
        }
        for (String k : new String[]{"maintainType", "maintainClass", "maintainLocation"}) {
            if (!r.p(k, "").isEmpty()) m.addProperty(k, r.p(k));
        }
        if (!r.p("isReset", "").isEmpty()) m.addProperty("isReset", r.i("isReset", 0));
        for (String k : new String[]{"maintainRemark", "clearRemark"}) {
            if (r.p(k) != null) m.addProperty("maintainRemark", r.p(k));
        }
        addImages(m, files(r));
        return ok();
    }
}
