/*
 * Exercises the electric device list: reaching it from the main dashboard, filtering, searching,
 * picking a region, paging by pull, row buttons, and adding a device to a place. Expected lists
 * come from the store through the base class's deviceIds and are compared as whole id columns. The
 * paging test adds rows to the store before signing in, so the counts it expects include them.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.Electric;
import com.lordeno.lianfireplaceapp.module.electric.ElectricMainActivity;
import com.lordeno.lianfireplaceapp.module.electric.ElectricScreens;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import backend.Store;

public class ElectricListTest extends ElectricScreens {

    private static List<String> ids(RecyclerView list) {
        return column(list, R.id.v_el_devid);
    }

    private static JsonObject place(JsonObject d) {
        return server.store.find("places", "placeId", Store.s(d, "placeId"));
    }

    @Test
    public void listFiltersSearchesPagesAndOpensRowScreens() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.v_elec_total).performClick();
        ElectricMainActivity dash = next(main, ElectricMainActivity.class);
        dash.findViewById(R.id.gasList).performClick();
        ElectricListActivity list = next(dash, ElectricListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycle_el_list);
        await(() -> rows(rv) > 0);
        // The unfiltered list equals every device, and the add button stays hidden when no placeId
        // is passed.
        assertEquals(deviceIds(d -> true), ids(rv));
        assertEquals(View.GONE, list.findViewById(R.id.el_add).getVisibility());

        choose(list.findViewById(R.id.devtype_spinner), 1);
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> "PSTaA".equals(Store.s(d, "electricType"))));
        choose(list.findViewById(R.id.devstatus_spinner), 2);
        // Status position 2 keeps devices whose online is not 1, on top of the type filter.
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> "PSTaA".equals(Store.s(d, "electricType")) && Store.n(d, "online") != 1));
        list.findViewById(R.id.b_refresh).performClick();
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> true));
        search(list, R.id.srch_name, "配电柜");
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.s(d, "deviceName").contains("配电柜")));
        // The search text stays in the box while the filter applies.
        assertEquals("配电柜", text(list, R.id.srch_name));
        list.findViewById(R.id.clear_srch).performClick();
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> true));
        String community = shadowOf(pickRegion(list, R.id.b_region_filter)).getResultIntent().getStringExtra("community");
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> community.equals(Store.s(place(d), "community"))));

        View first = row(rv, 0);
        first.findViewById(R.id.b_el_detail).performClick();
        Intent detail = nextIntent(list);
        // The detail intent carries the row's device as a serialized Electric.
        assertEquals(ids(rv).get(0), ((Electric) detail.getSerializableExtra("electric")).getDeviceId());
        first.findViewById(R.id.t_el_chart).performClick();
        Intent chart = nextIntent(list);
        assertEquals(ElectricSingleStatChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(ids(rv).get(0), chart.getStringExtra("deviceId"));
        first.findViewById(R.id.t_el_video).performClick();
        assertEquals("查看视频请用超级管理员登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pullLoadsTheNextPageAndRowsWithoutPointCannotLocate() {
        // Twenty devices without a place or coordinates ensure there is more than one page of 20.
        for (int i = 0; i < 20; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", "page" + i);
            d.addProperty("deviceName", "分页设备" + i);
            d.addProperty("electricType", "PSTaB");
            server.store.add("electrics", d);
        }
        signIn();
        ElectricListActivity list = start(ElectricListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycle_el_list);
        int total = server.store.table("electrics").size();
        await(() -> rows(rv) == 20);
        // (total + 19) / 20 rounds up; for example, 25 devices give 2 pages.
        assertEquals("总数 " + total + "条,共 " + (total + 19) / 20 + "页", text(list, R.id.list_page));
        // The first row has no coordinates, so locating it is refused with a toast.
        row(rv, 0).findViewById(R.id.t_el_loca).performClick();
        assertEquals("经纬度为空，无法定位", toast());
        pull(list.findViewById(R.id.el_swiperefresh));
        // The pull shows the remaining total − 20 devices in place of the first page, not appended
        // to it.
        await(() -> rows(rv) == total - 20);
        assertTrue(ids(rv).contains("869975030000001"));
    }

    @Test
    public void unitAdminAddsDeviceToPlaceAndItIsListed() throws Exception {
        signIn();
        // Passing placeId makes the add button visible.
        ElectricListActivity list = start(ElectricListActivity.class, new Intent().putExtra("placeId", "p2"));
        RecyclerView rv = list.findViewById(R.id.recycle_el_list);
        await(() -> rows(rv) > 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.el_add).getVisibility());
        list.findViewById(R.id.el_add).performClick();
        AddElectricActivity add = answer(list, AddElectricActivity.class, a -> {
            int[] fields = {R.id.v_deviceId, R.id.v_deviceName, R.id.v_manu, R.id.v_owner, R.id.v_ownerphone, R.id.v_devicelocation, R.id.v_installer};
            String[] values = {"869975030000099", "新增配电箱", "联云电气", "刘敏", "13822220002", "二楼配电间", "赵工"};
            // The loop stops one short, leaving the installer empty so the first save is refused.
            for (int i = 0; i < fields.length - 1; i++) ((EditText) a.findViewById(fields[i])).setText(values[i]);
            a.findViewById(R.id.save_electric).performClick();
            assertEquals("参数不能为空!", toast());
            ((EditText) a.findViewById(R.id.v_installer)).setText("赵工");
            // Device type position 1 is saved as electricType "PSTaA".
            choose(a.findViewById(R.id.deviceType_spinner), 1);
            a.findViewById(R.id.save_electric).performClick();
            await(() -> "添加设备成功".equals(toast()));
            // The add screen finishes after a delay, so the looper is advanced a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(a.isFinishing());
        });
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The RESULT_OK reply makes the list reload and include the new device.
        await(() -> ids(rv).contains("869975030000099"));
        JsonObject d = server.store.find("electrics", "deviceId", "869975030000099");
        assertEquals("p2", Store.s(d, "placeId"));
        assertEquals("PSTaA", Store.s(d, "electricType"));

        // Without a placeId the add screen refuses at start and finishes.
        AddElectricActivity noPlace = start(AddElectricActivity.class, new Intent().putExtra("deviceId", "869975030000098"));
        assertEquals("请选择场所！", toast());
        assertTrue(noPlace.isFinishing());
    }
}
