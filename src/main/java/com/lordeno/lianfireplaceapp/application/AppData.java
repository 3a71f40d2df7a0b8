/*
 * An Application subclass that holds app-wide state: a static Context set on creation, the backend
 * base, a table from request keys to service paths, and the session (login data, token, role).
 * Callers build URLs with getMapUrl(key) or getReqUrl(path), and both put the current base in
 * front. getTokenHeader gives the Authorization value that HttpRequestUtils sends. getLoginType
 * falls back to the "userData" preferences, so a session stored there is found again in a new
 * process; isUnitAdmin builds on it.
 */
package com.lordeno.lianfireplaceapp.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.lordeno.lianfireplaceapp.module.Login.LoginType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Application: the backend's address, the key-to-path table of getMapUrl and the session
 * (login, token, role). The address is a setting: system property "app.server" or setServer.
 */
public class AppData extends Application {

    /**
     * Null until onCreate runs, so static callers must not read it earlier.
     */
    public static Context context;

    /**
     * Read when the class loads and replaced by setServer. It should not end in "/", because
     * getReqUrl only concatenates and every path begins with "/".
     */
    private static String server = System.getProperty("app.server", "http://127.0.0.1:8080");

    /**
     * Shared prefixes for the table; ELEC and SMOKE already include their resource segment, so
     * their keys add only the rest.
     */
    private static final String SEC = "/ifiresecurityservice/api/v1.0.0";
    private static final String ELEC = "/ifireelectricservice/api/v1.0.0/electrics";
    private static final String SMOKE = "/ifiresmokeservice/api/v1.0.0/smokes";

    /** getMapUrl keys and their paths on the server. Keys ending in "/" get an id appended. */
    public static final Map<String, String> URL_MAP = new LinkedHashMap<>();

    static {
        // The empty key maps to an empty path, so getMapUrl("") gives the bare base.
        URL_MAP.put("", "");
        URL_MAP.put("LOGIN", SEC + "/users/login");
        URL_MAP.put("LOGOUT", SEC + "/users/logout/");
        URL_MAP.put("GETUSERBYID", SEC + "/users/getbyid");
        URL_MAP.put("CHANGEPWD", SEC + "/users/edit/password");
        URL_MAP.put("CHANGEREAL", SEC + "/users/edit/realname");
        URL_MAP.put("CHANGEEMAIL", SEC + "/users/edit/email");
        URL_MAP.put("CHANGEADDRESS", SEC + "/users/edit/address");
        URL_MAP.put("CHANGEPHONE", SEC + "/users/edit/telephone");
        URL_MAP.put("UNIT_USER_RESOURCE", SEC + "/units/resource");
        URL_MAP.put("GRANTED_PLACETOTAL", SEC + "/places/stat/total");
        URL_MAP.put("PLACES_QUERY", SEC + "/places/query");
        URL_MAP.put("ADD_PLACE", SEC + "/places/import");
        URL_MAP.put("PLACE_ADMINTREE", SEC + "/places/admintree");
        URL_MAP.put("CITY_LIST", SEC + "/cities");
        URL_MAP.put("DANGER_MY", SEC + "/dangers/my");
        URL_MAP.put("DANGER_GETBYID", SEC + "/dangers/getbyid/");
        URL_MAP.put("ADD_DANGER", SEC + "/dangers/import");
        URL_MAP.put("INSTALL_IMG_UPLOAD", ELEC + "/installimgs/import");
        URL_MAP.put("ELEC_QUERY_ALL", ELEC + "/query");
        URL_MAP.put("USER_ELEC_ALL", ELEC + "/user/all");
        URL_MAP.put("USER_ELEC_ONLINES", ELEC + "/user/onlines");
        URL_MAP.put("USER_ELEC_OFFLINES", ELEC + "/user/offlines");
        URL_MAP.put("USER_ELEC_ALARMS", ELEC + "/user/alarms");
        URL_MAP.put("ADD_ELEC", ELEC + "/import");
        URL_MAP.put("ELEC_MUTE", ELEC + "/commands/mute/");
        URL_MAP.put("ELEC_RESET", ELEC + "/commands/reset/");
        URL_MAP.put("ELEC_CONFIG", ELEC + "/commands/config");
        URL_MAP.put("ELEC_STAT_USER", ELEC + "/stat/user");
        URL_MAP.put("ELEC_STAT_LEAKAGE", ELEC + "/traps/stat/leakage");
        URL_MAP.put("ELEC_STAT_TEMP", ELEC + "/traps/stat/temp");
        URL_MAP.put("ELEC_STAT_FLOW", ELEC + "/traps/stat/flow");
        URL_MAP.put("ELEC_STAT_VOLT", ELEC + "/traps/stat/volt");
        URL_MAP.put("CUR_ALARM", ELEC + "/alarms/cur");
        URL_MAP.put("ELEC_ALARM_GETBYID", ELEC + "/alarms/getbyid/");
        URL_MAP.put("ELEC_ALM_PROCESS", ELEC + "/alarms/process/import");
        URL_MAP.put("ELEC_QUERY_ALM_PROCESS", ELEC + "/alarms/process/query");
        URL_MAP.put("ELEC_GET_ALM_PROCESS", ELEC + "/alarms/process/getbyid/");
        URL_MAP.put("ELEC_ALM_POSTPROCESS", ELEC + "/alarms/process/postimg");
        URL_MAP.put("ELEC_GET_MAINTAINS", ELEC + "/maintains/query");
        URL_MAP.put("ELEC_GET_DEV_MAINTAINS", ELEC + "/maintains/device/");
        URL_MAP.put("ELEC_EDIT_MAINTAINS", ELEC + "/maintains/edit");
        URL_MAP.put("SMOKE_QUERY", SMOKE + "/list");
        URL_MAP.put("SMOKE_ALARM", SMOKE + "/alarms/cur");
        URL_MAP.put("SMOKE_GETBYIMEI", SMOKE + "/getbyimei/");
        URL_MAP.put("SMOKE_FIRE_PLACE", SMOKE + "/alarms/place/fire");
        URL_MAP.put("SMOKE_FAULT_PLACE", SMOKE + "/alarms/place/fault");
        URL_MAP.put("SMOKE_LP_PLACE", SMOKE + "/alarms/place/lowpower");
    }

    /**
     * Per instance, unlike server. Only loginType can be rebuilt from storage; token and roleId
     * stay null until set again.
     */
    private LoginType loginType;
    private String token;
    private String roleId;
    public boolean modify_place;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
    }

    /** Points the app at another backend, e.g. "http://127.0.0.1:8080". */
    public static void setServer(String base) {
        // Affects only URLs built after the call, not requests already sent.
        server = base;
    }

    public static String getReqUrl(String path) {
        // Plain concatenation: base B with "/cities" gives B + "/cities"; a trailing "/" on B
        // would produce "//".
        return server + path;
    }

    /** The full URL behind a key; an unknown key gives the server root. */
    public String getMapUrl(String key) {
        // Example: "CITY_LIST" gives server + SEC + "/cities". An unknown key such as "FOO" gives
        // null, which is replaced by "", so the result is the bare server.
        String path = URL_MAP.get(key);
        return getReqUrl(path == null ? "" : path);
    }

    /** The Authorization header value of the session, "" when logged out. */
    public String getTokenHeader() {
        // Example: token "abc" gives "Bearer abc". A null or empty token gives "", and
        // HttpRequestUtils.request then leaves out the header.
        return token == null || token.isEmpty() ? "" : "Bearer " + token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /** The session user; rebuilt from the stored "loginData" when none was set. */
    public LoginType getLoginType() {
        // Lazy: preferences are read only while no LoginType is held, and setLoginType(null) makes
        // the next call read them again.
        if (loginType == null) {
            String json = getSharedPreferences("userData", MODE_PRIVATE).getString("loginData", "");
            if (!json.isEmpty()) {
                // A malformed stored string is logged and leaves loginType null instead of
                // throwing, so each later call retries the parse.
                try {
                    loginType = new Gson().fromJson(json, LoginType.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /** True for an administrator of a unit. */
    public boolean isUnitAdmin() {
        // A missing login gives false. isAdmin counts as admin when it is "1" or "true" in any
        // case, and only with orgType "unit".
        LoginType t = getLoginType();
        return t != null && "unit".equals(t.getOrgType())
                && ("1".equals(t.getIsAdmin()) || "true".equalsIgnoreCase(t.getIsAdmin()));
    }
}
