// Part of the backend stand-in (see BackendServer): places of the user's unit (list with filters, fuzzy search,
// add, device counts per place) and hazards (my list with filters, detail, report).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.like;
import static backend.Store.s;

class PlaceApi {
    static final String SEC = "/ifiresecurityservice/api/v1.0.0";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] REGION = {"province", "city", "district", "street", "community"};

    static void register(BackendServer s) {
        Store st = s.store;
        for (String t : new String[]{"places", "dangers"}) {
            for (JsonObject o : st.table(t)) {
                if (o.has("createDaysAgo")) {
                    o.addProperty("createTime", LocalDateTime.now().minusDays(Store.n(o, "createDaysAgo")).format(TIME));
                    o.remove("createDaysAgo");
                }
            }
        }
        s.get(SEC + "/places/query", r -> {
            String unit = s(st.find("users", "username", r.user), "orgId");
            List<JsonObject> rows = st.where("places", p -> unit.equals(s(p, "unitId")) && like(p, "placeName", r.p("placeName"))
                    && eq(p, "placeClass", r.p("placeClass")) && inRegion(p, r) && inTime(s(p, "createTime"), r.p("timeQuery")));
            return page(rows.stream().map(p -> withCounts(st, p)).collect(Collectors.toList()), r);
        });
        s.get(SEC + "/places/namefuzzy", r -> {
            String name = r.p("placeName", "").trim();
            String unit = s(st.find("users", "username", r.user), "orgId");
            List<JsonObject> rows = st.where("places", p -> unit.equals(s(p, "unitId")) && like(p, "placeName", name));
            return page(rows, r);
        });
        s.post(SEC + "/places/import", r -> {
            for (String k : new String[]{"placeName", "placeClass", "contact", "contactPhone", "province", "city", "district", "community"}) {
                if (r.p(k, "").trim().isEmpty()) return fail("0002", "缺少参数" + k);
            }
            try {
                JsonObject user = st.find("users", "username", r.user);
                JsonObject p = new JsonObject();
                for (String k : new String[]{"placeName", "placeClass", "placeSubClass", "placePoint", "placeLocation", "contact",
                        "contactPhone", "remark", "province", "city", "district", "street", "community", "adminCode", "adminName", "adminPath"}) {
                    p.addProperty(k, r.p(k, ""));
                }
                if (s(p, "placeSubClass").isEmpty()) p.addProperty("placeSubClass", s(p, "placeClass") + "A");
                p.addProperty("placeId", st.nextId("p"));
                p.addProperty("unitId", s(user, "orgId"));
                p.addProperty("unitName", s(user, "orgName"));
                p.addProperty("placeAdName", r.p("community"));
                p.addProperty("createTime", LocalDateTime.now().format(TIME));
                st.add("places", p);
                return ok("placeId", s(p, "placeId"));
            } catch (RuntimeException e) {
                return fail("0003", "内部错误");
            }
        });

        s.get(SEC + "/dangers/my", r -> {
            String unit = s(st.find("users", "username", r.user), "orgId");
            List<JsonObject> rows = st.where("dangers", d -> {
                JsonObject p = st.find("places", "placeId", s(d, "placeId"));
                return unit.equals(s(p, "unitId")) && like(d, "dangerTitle", r.p("dangerTitle"))
                        && eq(d, "dangerStatus", r.p("dangerStatus")) && eq(d, "dangerType", r.p("dangerType"))
                        && inTime(s(d, "createTime"), r.p("timeQuery")) && inRegion(p, r);
            });
            return page(rows, r);
        });
        s.get(SEC + "/dangers/getbyid/(.*)", r -> {
            JsonObject d = st.find("dangers", "dangerId", r.g(1));
            if (d == null) return fail("0002", "隐患不存在");
            JsonObject o = d.deepCopy();
            o.addProperty("code", "0000");
            return o;
        });
        s.post(SEC + "/dangers/import", r -> {
            for (String k : new String[]{"dangerTitle", "dangerType", "placeId", "dangerDesc"}) {
                if (r.p(k, "").trim().isEmpty()) return fail("0002", "缺少参数" + k);
            }
            JsonObject p = st.find("places", "placeId", r.p("placeId"));
            if (p == null) return fail("0002", "场所不存在");
            JsonObject user = st.find("users", "username", r.user);
            JsonObject d = new JsonObject();
            d.addProperty("dangerId", st.nextId("d"));
            d.addProperty("dangerTitle", r.p("dangerTitle").trim());
            d.addProperty("dangerType", r.p("dangerType"));
            d.addProperty("dangerStatus", "A");
            d.addProperty("placeId", s(p, "placeId"));
            d.addProperty("placeName", s(p, "placeName"));
            d.addProperty("dangerLocation", r.p("dangerLocation", ""));
            d.addProperty("dangerDesc", r.p("dangerDesc").trim());
            d.addProperty("reportUser", s(user, "realname").isEmpty() ? r.user : s(user, "realname"));
            d.addProperty("createTime", LocalDateTime.now().format(TIME));
            st.add("dangers", d);
            return ok("dangerId", s(d, "dangerId"));
        });
    }

    /** A copy of the place with the counts of the devices stored for it now. */
    private static JsonObject withCounts(Store st, JsonObject p) {
        JsonObject o = p.deepCopy();
        String id = s(p, "placeId");
        put(o, "electric", count(st, id, "electrics", "electricAlarms", ElectricApi::counts));
        put(o, "smoke", count(st, id, "smokes", "smokeAlarms", SmokeApi::counts));
        put(o, "gas", count(st, id, "gases", "gasAlarms", GasApi::counts));
        put(o, "water", new int[5]);
        List<JsonObject> hands = st.where("gases", d -> "hand".equals(s(d, "kind")) && id.equals(s(d, "placeId")));
        int online = (int) hands.stream().filter(d -> Store.n(d, "online") == 1).count();
        int alarms = st.where("gasAlarms", a -> s(a, "alarmClearType").isEmpty()
                && hands.stream().anyMatch(d -> s(d, "deviceId").equals(s(a, "deviceId")))).size();
        put(o, "hand", new int[]{hands.size(), online, hands.size() - online, alarms});
        o.addProperty("cameraCount", st.where("cameras", c -> id.equals(s(c, "placeId"))).size());
        return o;
    }

    /** The kind's own counts over just this place's devices and their alarms. */
    private static int[] count(Store st, String placeId, String devices, String alarms, Function<Store, int[]> counts) {
        Store one = new Store();
        List<JsonObject> ds = st.where(devices, d -> placeId.equals(s(d, "placeId")));
        one.table(devices).addAll(ds);
        one.table(alarms).addAll(st.where(alarms, a -> ds.stream().anyMatch(d -> s(d, "deviceId").equals(s(a, "deviceId")))));
        return counts.apply(one);
    }

    private static void put(JsonObject o, String kind, int[] c) {
        o.addProperty(kind + "Count", c[0]);
        o.addProperty(kind + "OnlineCount", c[1]);
        o.addProperty(kind + "OfflineCount", c[2]);
        o.addProperty(kind + "AlarmCount", c[3]);
    }

    private static boolean eq(JsonObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || s(o, key).equals(filter);
    }

    private static boolean inRegion(JsonObject place, BackendServer.Req r) {
        for (String k : REGION) if (!eq(place, k, r.p(k))) return false;
        return true;
    }

    /** timeQuery: A today, B yesterday, C last 7 days, D last 30 days, E this month, F last month. */
    static boolean inTime(String time, String q) {
        if (q == null || q.isEmpty()) return true;
        if (time.length() < 10) return false;
        LocalDate d = LocalDate.parse(time.substring(0, 10)), today = LocalDate.now();
        switch (q) {
            case "A": return d.equals(today);
            case "B": return d.equals(today.minusDays(1));
            case "C": return !d.isBefore(today.minusDays(6)) && !d.isAfter(today);
            case "D": return !d.isBefore(today.minusDays(29)) && !d.isAfter(today);
            case "E": return d.withDayOfMonth(1).equals(today.withDayOfMonth(1));
            case "F": return d.withDayOfMonth(1).equals(today.withDayOfMonth(1).minusMonths(1));
            default: return true;
        }
    }
}
