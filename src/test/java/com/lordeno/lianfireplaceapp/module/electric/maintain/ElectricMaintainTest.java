/*
 * Drives the electric maintenance screens end to end against the test server's store, and checks
 * each screen against records read back from that store. stored() builds the expected list: it
 * filters the electricMaintains table and orders maintain times newest first, the order the lists
 * use. deviceName() joins a record to its device. Two tests reach a list from a device's detail
 * screen or from the daily tab, add or edit a record through the add or edit screen, and then
 * check both the list and the stored record. One test feeds a record with a null class straight
 * into the list adapter and the edit screen.
 */
package com.lordeno.lianfireplaceapp.module.electric.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.domain.ElectricMaintain;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.ElectricScreens;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricDeviceMaintainListActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricMaintainDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricMaintainListActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.MaintainEditActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.MaintainAddActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.adapter.ElectricMaintainListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store;

public class ElectricMaintainTest extends ElectricScreens {

    /** The stored records' times, newest first, as the lists show them. */
    private static List<String> stored(Predicate<JsonObject> p) {
        // Reverse string order gives newest first only while every maintainTime uses the same
        // fixed-width text layout, so lexical order matches time order.
        return server.store.where("electricMaintains", p).stream().map(m -> Store.s(m, "maintainTime"))
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }

    /**
     * Looks up the record's device by deviceId and returns its deviceName; the name-search checks
     * use it.
     */
    private static String deviceName(JsonObject m) {
        return Store.s(server.store.find("electrics", "deviceId", Store.s(m, "deviceId")), "deviceName");
    }

    @Test
    public void deviceRecordsListAndAddingOneWithPhotos() throws Exception {
        ElectricDetailActivity d = detail("869975030000003");
        d.findViewById(R.id.b_el_maintain).performClick();
        ElectricDeviceMaintainListActivity list = next(d, ElectricDeviceMaintainListActivity.class);
        RecyclerView rv = list.findViewById(R.id.maint_list);
        Predicate<JsonObject> mine = m -> "869975030000003".equals(Store.s(m, "deviceId"));
        // Counted before the list loads, so after the add the row count can be checked as before +
        // 1.
        int before = stored(mine).size();
        await(() -> rows(rv) == before);
        assertEquals(stored(mine), column(rv, R.id.v_mainttime));
        // em3 is found in the list by its time rather than by position, because rows follow time
        // order; its remark cell must show the placeholder text 未填写.
        String em3 = Store.s(server.store.find("electricMaintains", "maintainId", "em3"), "maintainTime");
        assertEquals("未填写", column(rv, R.id.v_maintremark).get(column(rv, R.id.v_mainttime).indexOf(em3)));

        list.findViewById(R.id.b_add_maint).performClick();
        answer(list, MaintainAddActivity.class, a -> {
            // The add screen opened from this device's list arrives with the location text already
            // set to 科技园一号楼.
            assertEquals("科技园一号楼", text(a, R.id.v_maintlocation));
            a.findViewById(R.id.s_mainttype).performClick();
            // Item 1 of the type dialog is labelled 故障修复 here; the list row later shows the saved
            // record's type as 故障维修.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals("故障修复", text(a, R.id.s_mainttype));
            // Tapping the grid's add tile and picking two photos is what makes the stored record
            // carry imgPath2 and its row show two pictures.
            tapAddTile(a.findViewById(R.id.maint_pic_grid));
            pickPhotos(a, 2);
            ((EditText) a.findViewById(R.id.v_clearremark)).setText("更换温度探头");
            a.findViewById(R.id.b_maintain_add).performClick();
            await(() -> "添加维护成功".equals(toast()));
            // Advances the main looper one second so delayed main-thread work runs before the
            // result code is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        });
        // The list reloads after the add screen returns; exactly one more row than before shows a
        // single record was added.
        await(() -> rows(rv) == before + 1);
        // Index 0 is the newest record, which is the one just added.
        assertEquals("更换温度探头", column(rv, R.id.v_maintremark).get(0));
        assertEquals("故障维修", column(rv, R.id.v_mainttype).get(0));
        assertEquals(2, ((GridView) row(rv, 0).findViewById(R.id.maint_pic_grid)).getAdapter().getCount());
        JsonObject added = server.store.where("electricMaintains", mine).get(0);
        // The record is stored with maintainUser 13800000000, and its second image path lies under
        // the test server's /files/ route.
        assertEquals("13800000000", Store.s(added, "maintainUser"));
        assertTrue(Store.s(added, "imgPath2").startsWith(server.base() + "/files/"));
    }

    @Test
    public void allRecordsWithFiltersSearchRegionAndTheAddButton() throws Exception {
        MainActivity main = signIn();
        clickTab(main, "日常");
        // The maintenance list is reached from the daily tab's function grid by the item's label.
        withText(main.findViewById(R.id.elec_func_grid), "设备巡检").performClick();
        ElectricMaintainListActivity list = next(main, ElectricMaintainListActivity.class);
        RecyclerView rv = list.findViewById(R.id.maint_list);
        await(() -> rows(rv) > 0);
        // With no filter set, the list matches every stored record.
        assertEquals(stored(m -> true), column(rv, R.id.v_mainttime));
        // Type option 2 narrows the list to records of maintainType B.
        choose(list.findViewById(R.id.maintype_spinner), 2);
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> "B".equals(Store.s(m, "maintainType"))));
        // Six days back plus today spans seven days; a maintainTime that starts with this ISO date
        // text compares at or above it, so times on that day and later pass.
        String weekAgo = LocalDate.now().minusDays(6).toString();
        // Time option 3 is checked against that seven-day window, combined with the type filter
        // still in force.
        choose(list.findViewById(R.id.time_spinner), 3);
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> "B".equals(Store.s(m, "maintainType"))
                && Store.s(m, "maintainTime").compareTo(weekAgo) >= 0));
        // Refresh drops every filter, so all records show again.
        list.findViewById(R.id.b_refresh).performClick();
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> true));
        search(list, R.id.srch_name, "配电箱");
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> deviceName(m).contains("配电箱")));
        // The community is read from the region picker's result intent, so the expected list
        // follows whatever region the picker returns.
        String community = shadowOf(pickRegion(list, R.id.b_region_filter)).getResultIntent().getStringExtra("community");
        // The region filter adds to the name search: a record passes only if its device name
        // contains 配电箱 and the device's place is in that community, found by joining record to
        // device to place.
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> deviceName(m).contains("配电箱") && community.equals(
                Store.s(server.store.find("places", "placeId", Store.s(server.store.find("electrics", "deviceId", Store.s(m, "deviceId")), "placeId")), "community"))));

        list.findViewById(R.id.b_add_maint).performClick();
        MaintainAddActivity add = next(list, MaintainAddActivity.class);
        // The add screen opened from the all-records list shows a device label of 配电箱 followed by
        // empty parentheses.
        assertEquals("配电箱()", text(add, R.id.v_maint_device));
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, new Intent());   // a record added: all records again
        awaitColumn(rv, R.id.v_mainttime, () -> stored(m -> true));
    }

    @Test
    public void aRecordWithoutAClassIsListedAndOpened() {
        signIn();
        // maintainClass is null in the JSON, so both the list adapter and the edit screen must
        // show - for the class.
        String json = "{\"maintainId\":\"em1\",\"maintainType\":\"A\",\"maintainClass\":null}";
        ElectricMaintain m = JSON.parseObject(json, ElectricMaintain.class);
        FragmentActivity h = host();
        RecyclerView rv = new RecyclerView(h);
        rv.setLayoutManager(new LinearLayoutManager(h));
        // List.of gives an immutable list, so it is wrapped in an ArrayList before it is handed to
        // the adapter.
        rv.setAdapter(new ElectricMaintainListAdapter(h, new ArrayList<>(List.of(m))));
        assertEquals("-", column(rv, R.id.v_maintclass).get(0));
        // The edit screen gets the same record as JSON text in the maintain extra.
        MaintainEditActivity edit = start(MaintainEditActivity.class, new Intent().putExtra("maintain", json));
        assertEquals("-", text(edit, R.id.s_maintclass));
    }

    @Test
    public void maintenanceAddedForAnAlarmAndARecordEdited() throws Exception {
        ElectricDetailActivity d = detail("869975030000002");
        d.findViewById(R.id.b_el_maintain).performClick();
        ElectricDeviceMaintainListActivity list = next(d, ElectricDeviceMaintainListActivity.class);
        RecyclerView rv = list.findViewById(R.id.maint_list);
        // em2 is fetched before the edit; the later checks read this same object, so they see the
        // edit only if the store updates that object in place.
        JsonObject em2 = server.store.find("electricMaintains", "maintainId", "em2");
        await(() -> column(rv, R.id.v_mainttime).contains(Store.s(em2, "maintainTime")));
        // The row is found by em2's time, since rows follow time order and not store order.
        row(rv, column(rv, R.id.v_mainttime).indexOf(Store.s(em2, "maintainTime"))).performClick();
        answer(list, MaintainEditActivity.class, edit -> {
            // The edit screen opens filled from em2: its type, its remark, the reset box checked
            // and two pictures.
            assertEquals("故障维修", text(edit, R.id.s_mainttype));
            assertEquals("更换温度传感器探头", text(edit, R.id.v_clearremark));
            CheckBox reset = edit.findViewById(R.id.s_isreset);
            assertTrue(reset.isChecked());
            assertEquals(2, ((GridView) edit.findViewById(R.id.maint_pic_grid)).getAdapter().getCount());
            edit.findViewById(R.id.s_mainttype).performClick();
            // Item 0 of the type dialog and item 1 of the class dialog yield maintainType A and
            // maintainClass B; tapping the checked reset box yields isReset 0.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            edit.findViewById(R.id.s_maintclass).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            reset.performClick();
            ((EditText) edit.findViewById(R.id.v_clearremark)).setText("探头已复查");
            edit.findViewById(R.id.b_maint_edit).performClick();
            await(() -> "修改维护成功".equals(toast()));
            assertEquals("A", Store.s(em2, "maintainType"));
            assertEquals("B", Store.s(em2, "maintainClass"));
            assertEquals(0, Store.n(em2, "isReset"));
            assertEquals("探头已复查", Store.s(em2, "maintainRemark"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });
        await(() -> column(rv, R.id.v_maintremark).contains("探头已复查"));

        JsonObject a = server.store.find("electricAlarms", "alarmId", "ea3");
        // The alarm JSON takes ea3's own deviceId and alarmType from the store, so the alarm type
        // shown on the detail screen comes from the stored alarm.
        String alarmInfo = "{\"alarmId\":\"ea3\",\"deviceId\":\"" + Store.s(a, "deviceId") + "\",\"deviceName\":\"照明总柜\",\"alarmType\":\""
                + Store.s(a, "alarmType") + "\",\"placeId\":\"p2\",\"unitId\":\"u1\"}";
        ElectricMaintainDetailActivity add = start(ElectricMaintainDetailActivity.class, new Intent().putExtra("alarmInfo", alarmInfo));
        assertEquals("照明总柜", text(add, R.id.v_deviceName));
        assertEquals("温度传感器开路", text(add, R.id.v_alarmtype));
        ((EditText) add.findViewById(R.id.v_clearremark)).setText("更换温度传感器");
        // The permissions are granted before the first picture slot is tapped; that slot's dialog
        // offers the choosePhoto option used next.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.addpic1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        pickPhotos(add, 2);
        add.findViewById(R.id.b_static).performClick();
        await(() -> "添加维护成功".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the success toast and one second of main-looper time, the screen is finishing.
        assertTrue(add.isFinishing());
        // The new record is found by the alarm it was added for, and it is stored with type C.
        JsonObject m = server.store.find("electricMaintains", "alarmId", "ea3");
        assertEquals("C", Store.s(m, "maintainType"));
        assertEquals("13800000000", Store.s(m, "maintainUser"));
        assertEquals("更换温度传感器", Store.s(m, "maintainRemark"));
        assertTrue(Store.s(m, "imgPath2").startsWith(server.base() + "/files/"));

        // em1 is sent to the edit screen as its stored JSON, and only the remark is changed.
        JsonObject em1 = server.store.find("electricMaintains", "maintainId", "em1");
        MaintainEditActivity remarkOnly = start(MaintainEditActivity.class, new Intent().putExtra("maintain", em1.toString()));
        ((EditText) remarkOnly.findViewById(R.id.v_clearremark)).setText("接线复查");
        remarkOnly.findViewById(R.id.b_maint_edit).performClick();
        await(() -> "接线复查".equals(Store.s(em1, "maintainRemark")));
        assertEquals("A", Store.s(em1, "maintainType"));   // the record's own type, not a default
    }
}
