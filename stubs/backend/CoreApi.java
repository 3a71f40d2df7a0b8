// Part of the backend stand-in (see BackendServer): sign-in, sign-up, password reset, the user's
// profile, the region tree and the home screen's counts.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.s;

public class CoreApi {
    static final String SEC = "/ifiresecurityservice/api/v1.0.0";
    /** The SMS codes sent, by telephone. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register(BackendServer s) {
        Store st = s.store;
        s.open("POST", SEC + "/users/login", r -> {
            JsonObject user = st.find("users", "username", r.p("username"));
            if (user == null) return fail("2009", "用户不存在");
            if (!s(user, "password").equals(r.p("password"))) return fail("2010", "密码错误");
            String token = UUID.randomUUID().toString();
            s.tokens.put(token, s(user, "username"));
            JsonObject session = user.deepCopy();
            session.remove("password");
            session.addProperty("token", token);
            JsonObject data = new JsonObject();
            data.add("UserSessionInfo", session);
            return ok("data", data);
        });
        s.get(SEC + "/users/logout/(.*)", r -> {
            s.tokens.values().removeIf(u -> u.equals(r.g(1)));
            return ok();
        });
        s.open("GET", "/api/v1.0.0/users/verificationCode/import", r -> {
            String phone = r.p("telephone", "");
            if (!phone.matches("1\\d{10}")) return fail("2001", "手机号不正确");
            if ("getpwd".equals(r.p("type")) && st.find("users", "username", phone) == null) return fail("2009", "用户不存在");
            codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok();
        });
        s.open("GET", "/api/v1.0.0/users/checkVerificationCode/import", r ->
                r.p("verifyCode", "-").equals(codes.get(r.p("telephone", ""))) ? ok() : fail("2006", "验证码错误"));
        s.open("POST", "/ifiregasservice", r -> {
            String phone = r.p("username", "");
            if (!phone.matches("1\\d{10}")) return fail("2001", "注册用户名必须是手机号");
            if (st.find("users", "username", phone) != null) return fail("2002", "该户名已存在");
            if (!r.p("verificationCode", "-").equals(codes.get(phone))) return fail("2006", "验证码错误");
            String type = r.p("userType", "small");
            if ("resident".equals(type)) return fail("2003", "注册住户必须先绑定物业");
            JsonObject user = new JsonObject();
            user.addProperty("userId", st.nextId(""));
            user.addProperty("username", phone);
            user.addProperty("password", r.p("password", ""));
            user.addProperty("realname", r.p("realname", ""));
            user.addProperty("roleId", "unit".equals(type) ? "r1" : "r2");
            user.addProperty("roleName", "unit".equals(type) ? "单位管理员" : "小微场所");
            user.addProperty("orgId", st.nextId("u"));
            user.addProperty("orgName", r.p("realname", ""));
            user.addProperty("orgType", type);
            user.addProperty("isAdmin", "unit".equals(type) ? "1" : "0");
            user.addProperty("permission", "view");
            user.addProperty("telephone", phone);
            user.addProperty("email", "");
            user.addProperty("address", "");
            st.add("users", user);
            codes.remove(phone);
            return ok();
        });
        s.open("POST", "/api/v1.0.0/users/adminpwd/import", r -> {
            JsonObject user = st.find("users", "username", r.p("username"));
            if (user == null) return fail("2009", "用户不存在");
            if (r.p("password", "").isEmpty()) return fail("0002", "密码为空");
            user.addProperty("password", r.p("password"));
            return ok();
        });
        s.get(SEC + "/users/getbyid", r -> {
            JsonObject user = st.find("users", "username", r.user).deepCopy();
            user.remove("password");
            JsonObject data = new JsonObject();
            data.add("User", user);
            return ok("data", data);
        });
        for (String[] field : new String[][]{{"password", "password"}, {"realname", "realname"}, {"email", "email"},
                {"address", "address"}, {"telephone", "telephone"}}) {
            s.post(SEC + "/users/edit/" + field[0], r -> {
                String v = r.p(field[1], "");
                if (v.isEmpty()) return fail("0002", "参数错误");
                st.find("users", "username", r.user).addProperty(field[1], v);
                return ok();
            });
        }
        s.get(SEC + "/app/version", r -> {
            JsonObject o = ok();
            st.object("appVersion").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        s.get(SEC + "/places/admintree", r -> st.object("regions"));
        s.get(SEC + "/cities", r -> page(st.table("cities"), r));
        s.get(SEC + "/places/placelist", r -> page(st.table("places"), r));
        s.get(SEC + "/places/stat/total", r -> {
            JsonObject o = ok();
            o.addProperty("PlaceTotal", st.table("places").size());
            return o;
        });
        s.get(SEC + "/units/resource", r -> {
            JsonObject o = ok();
            o.addProperty("placeTotal", st.table("places").size());
            put(o, "elec", ElectricApi.counts(st));
            put(o, "smoke", SmokeApi.counts(st));
            put(o, "water", new int[5]);
            put(o, "gas", GasApi.counts(st));
            int[] cameras = new int[5];
            for (JsonObject c : st.table("cameras")) cameras["1".equals(s(c, "status")) ? 1 : 2]++;
            cameras[0] = cameras[1] + cameras[2];
            o.addProperty("cameraTotal", cameras[0]);
            o.addProperty("cameraOnline", cameras[1]);
            o.addProperty("cameraOffline", cameras[2]);
            return o;
        });
    }

    private static void put(JsonObject o, String kind, int[] c) {
        String[] names = {"Total", "Online", "Offline", "Alarm", "Fault"};
        for (int i = 0; i < names.length; i++) o.addProperty(kind + names[i], c[i]);
    }
}
