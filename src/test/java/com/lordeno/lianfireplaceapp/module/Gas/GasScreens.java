package com.lordeno.lianfireplaceapp.module.Gas;

import android.app.Activity;
import android.widget.ListView;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.obrolio.mylibrary.Widget.JCustomWidget;

import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** Helpers for the gas and hand screens' tests: the list, form widgets, the stand-in's store. */
public abstract class GasScreens extends AppTest {
    protected MainActivity main;

    @Before
    public void signedIn() {
        main = signIn();
    }

    protected static ListView lv(Activity a) {
        return a.findViewById(R.id.lv);
    }

    protected static void clickRow(Activity a, int position) {
        ListView lv = lv(a);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** Waits until the HTTP calls are done, then until the list holds n rows. */
    protected static void awaitRows(Activity a, int n) {
        awaitCalls();
        await(() -> lv(a).getAdapter() != null && lv(a).getAdapter().getCount() == n);
    }

    /** Alarm types of the stored alarms of one kind of device ("gas" or "hand"): current or handled ones. */
    protected static List<String> alarmTypes(String kind, boolean current) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : server.store.where("gasAlarms", a -> Store.s(a, "alarmClearType").isEmpty() == current))
            if (kind.equals(Store.s(find("gases", "deviceId", Store.s(a, "deviceId")), "kind"))) out.add(Store.s(a, "alarmType"));
        return out;
    }

    /** Stored events of one kind of device. */
    protected static int events(String kind) {
        return server.store.where("gasEvents", e -> kind.equals(Store.s(find("gases", "deviceId", Store.s(e, "deviceId")), "kind"))).size();
    }

    /** The alarms the dashboards count as fire alarms (火警). */
    protected static int fires(List<String> types) {
        int n = 0;
        for (String t : types) if (Arrays.asList("fire", "gasLeak", "coLeak", "temp").contains(t)) n++;
        return n;
    }

    protected static JCustomWidget widget(Activity a, int id) {
        return a.findViewById(id);
    }

    protected static String field(Activity a, int id) {
        return widget(a, id).et.getText().toString();
    }

    protected static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Rows of a stand-in table whose field holds the value. */
    protected static int count(String table, String key, String value) {
        return server.store.where(table, o -> value.equals(Store.s(o, key))).size();
    }

    protected static JsonObject find(String table, String key, String value) {
        return server.store.find(table, key, value);
    }
}
