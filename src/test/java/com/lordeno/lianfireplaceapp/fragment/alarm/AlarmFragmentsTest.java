/*
 * Robolectric tests that attach the alarm fragments to a host activity and check their
 * RecyclerView row counts against counts taken from the server store's tables. Each test signs in
 * first. Loads are asynchronous, so every check waits with await instead of asserting at once.
 * Expected numbers are read from the store tables (electricAlarms, smokeAlarms, electrics) rather
 * than fixed. This covers paging, tabs, search, place and query filters, and rebuilding after the
 * activity is recreated.
 */
package com.lordeno.lianfireplaceapp.fragment.alarm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.stream.Collectors;

import backend.Store;

public class AlarmFragmentsTest extends AppTest {

    @Test
    public void alarmFragmentPagesTheCurrentElectricAlarms() {
        signIn();
        // Adds 50 copies of alarm ea1 under new ids so the unprocessed alarms run past one page of
        // 50. Each copy keeps ea1's other fields, its processed value among them.
        for (int i = 0; i < 50; i++) {
            JsonObject a = server.store.find("electricAlarms", "alarmId", "ea1").deepCopy();
            a.addProperty("alarmId", "page" + i);
            server.store.add("electricAlarms", a);
        }
        // Counted after the copies are added, so current includes them.
        int current = server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0).size();
        FragmentActivity host = host();
        AlarmFragment f = add(host, new AlarmFragment(host, ""));
        RecyclerView list = f.getView().findViewById(R.id.electric_alarm_list);
        // The first page holds 50 rows.
        await(() -> rows(list) == 50);
        // A pull on the swipe-refresh loads the next page. It holds the remainder: with 53
        // unprocessed alarms, for example, the second page shows 53 - 50 = 3 rows.
        pull(f.getView().findViewById(R.id.el_alarm_swiperefresh));
        await(() -> rows(list) == current - 50);
        pull(f.getView().findViewById(R.id.el_alarm_swiperefresh));   // past the last page: the first again
        await(() -> rows(list) == 50);
    }

    @Test
    public void alarmFragmentTabsAndSearchLoadTheirOwnAlarms() throws Exception {
        signIn();
        FragmentActivity host = host();
        AlarmFragment f = add(host, new AlarmFragment(host, ""));
        RecyclerView list = f.getView().findViewById(R.id.electric_alarm_list);
        // The default tab lists every unprocessed electric alarm.
        await(() -> rows(list) == server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0).size());
        host.findViewById(R.id.b_el_lowpower).performClick();
        // The low-power tab reads the smokeAlarms table, not electricAlarms, and counts only the
        // rows whose alarmClearType is empty.
        long lowPower = server.store.where("smokeAlarms", a -> "lowPower".equals(Store.s(a, "alarmType")) && Store.s(a, "alarmClearType").isEmpty()).size();
        await(() -> rows(list) == lowPower);
        // Returns to the alarm tab so that the search runs over the electric alarms.
        host.findViewById(R.id.b_el_alarm).performClick();
        String device = "869975030000001";
        // The search text is the device's name from the electrics table, but the expected rows are
        // matched by deviceId.
        search(host, R.id.sw_el_alarm, Store.s(server.store.find("electrics", "deviceId", device), "deviceName"));
        await(() -> rows(list) == server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0 && device.equals(Store.s(a, "deviceId"))).size());
    }

    @Test
    public void electricAlarmListShowsTheAlarmsOfItsQueryTypeAndPlace() {
        signIn();
        FragmentActivity host = host();
        // The "fire" query counts uncleared smokeAlarms rows of type fire.
        long fires = server.store.where("smokeAlarms", a -> "fire".equals(Store.s(a, "alarmType")) && Store.s(a, "alarmClearType").isEmpty()).size();
        RecyclerView fire = add(host, new ElectricAlarmListFragment(host, null, "fire")).getView().findViewById(R.id.electric_list);
        await(() -> rows(fire) == fires);

        // Alarms carry no place, so the devices at p1 are collected by id and alarms are matched
        // through deviceId.
        Set<String> atP1 = server.store.where("electrics", d -> "p1".equals(Store.s(d, "placeId"))).stream()
                .map(d -> Store.s(d, "deviceId")).collect(Collectors.toSet());
        int p1 = server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0 && atP1.contains(Store.s(a, "deviceId"))).size();
        RecyclerView electric = add(host, new ElectricAlarmListFragment(host, "p1", "electric")).getView().findViewById(R.id.electric_list);
        await(() -> rows(electric) == p1);

        // p2 with the fire query is expected to have no rows: the list goes GONE and the
        // empty-list image shows instead.
        View none = add(host, new ElectricAlarmListFragment(host, "p2", "fire")).getView();
        await(() -> none.findViewById(R.id.electric_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.img_list_null).getVisibility());
    }

    @Test
    public void alarmListsAreMadeAgainWithTheirQueryWhenTheirScreenIsRecreated() {
        signIn();
        // Built through an ActivityController so that recreate() can be called on it.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        add(c.get(), new AlarmFragment(c.get(), ""));
        add(c.get(), new ElectricAlarmListFragment(c.get(), null, "fire"));
        // After recreation the fragment manager rebuilds the fragments, and the loop checks that
        // each one loads its own query again.
        c.recreate();
        long fires = server.store.where("smokeAlarms", a -> "fire".equals(Store.s(a, "alarmType")) && Store.s(a, "alarmClearType").isEmpty()).size();
        int current = server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0).size();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Any fragment that is not an ElectricAlarmListFragment is checked as the
            // AlarmFragment, by its electric_alarm_list.
            boolean fire = f instanceof ElectricAlarmListFragment;
            RecyclerView list = f.getView().findViewById(fire ? R.id.electric_list : R.id.electric_alarm_list);
            await(() -> rows(list) == (fire ? fires : current));
        }
    }
}
