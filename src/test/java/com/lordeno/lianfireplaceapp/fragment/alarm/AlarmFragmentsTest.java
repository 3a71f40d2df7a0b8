package com.lordeno.lianfireplaceapp.fragment.alarm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

import backend.Store;

public class AlarmFragmentsTest extends AppTest {

    @Test
    public void alarmFragmentPagesTheCurrentElectricAlarms() {
        signIn();
        for (int i = 0; i < 50; i++) {
            JsonObject a = server.store.find("electricAlarms", "alarmId", "ea1").deepCopy();
            a.addProperty("alarmId", "page" + i);
            server.store.add("electricAlarms", a);
        }
        int current = server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0).size();
        FragmentActivity host = host();
        AlarmFragment f = add(host, new AlarmFragment(host, ""));
        RecyclerView list = f.getView().findViewById(R.id.electric_alarm_list);
        await(() -> rows(list) == 50);
        pull(f.getView().findViewById(R.id.el_alarm_swiperefresh));
        await(() -> rows(list) == current - 50);
    }

    @Test
    public void electricAlarmListShowsTheAlarmsOfItsQueryTypeAndPlace() {
        signIn();
        FragmentActivity host = host();
        long fires = server.store.where("smokeAlarms", a -> "fire".equals(Store.s(a, "alarmType")) && Store.s(a, "alarmClearType").isEmpty()).size();
        RecyclerView fire = add(host, new ElectricAlarmListFragment(host, null, "fire")).getView().findViewById(R.id.electric_list);
        await(() -> rows(fire) == fires);

        Set<String> atP1 = server.store.where("electrics", d -> "p1".equals(Store.s(d, "placeId"))).stream()
                .map(d -> Store.s(d, "deviceId")).collect(Collectors.toSet());
        int p1 = server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0 && atP1.contains(Store.s(a, "deviceId"))).size();
        RecyclerView electric = add(host, new ElectricAlarmListFragment(host, "p1", "electric")).getView().findViewById(R.id.electric_list);
        await(() -> rows(electric) == p1);

        View none = add(host, new ElectricAlarmListFragment(host, "p2", "fire")).getView();
        await(() -> none.findViewById(R.id.electric_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.img_list_null).getVisibility());
    }
}
