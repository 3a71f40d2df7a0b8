/*
 * Drives the electric-alarm screens end to end against the in-process test server. The server's
 * store is both where expected values come from and where the screens' writes are checked. Each
 * test signs in, starts an activity, acts on its views, then waits for the UI or the store to
 * settle before asserting. The helpers below rebuild from the store tables the order each list
 * should show, so list checks compare whole columns rather than single rows. Tests change store
 * rows as they go (mute flags, processed state, a renamed alarm id), so later steps in a test
 * depend on earlier ones.
 */
package com.lordeno.lianfireplaceapp.module.electric.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.ElectricScreens;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.PictureViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store;

public class ElectricAlarmTest extends ElectricScreens {

    /**
     * Returns the alarm row whose alarmId matches. The post-processing photo test relies on
     * lookups returning the stored object itself: a property changed on it is seen by the next
     * lookup.
     */
    private static JsonObject alarm(String id) {
        return server.store.find("electricAlarms", "alarmId", id);
    }

    /**
     * Finds the processing record of an alarm. The photo-upload test renames this record's alarmId
     * to make the server miss it, then finds it again under the new id to restore it.
     */
    private static JsonObject process(String id) {
        return server.store.find("electricProcesses", "alarmId", id);
    }

    /**
     * Joins an alarm to its device through deviceId. Filters on device name or place, and the mute
     * check, go through this join because those values live on the device, not the alarm.
     */
    private static JsonObject deviceOf(JsonObject a) {
        return server.store.find("electrics", "deviceId", Store.s(a, "deviceId"));
    }

    /** Current alarms' times, newest first, as the list shows them. */
    private static List<String> current(Predicate<JsonObject> p) {
        // Only rows with processed equal to 0 count. Times are sorted as strings, so reverse order
        // is newest first only while all times share the ISO-style layout that the date-prefix
        // filter below also assumes.
        return server.store.where("electricAlarms", a -> Store.n(a, "processed") == 0 && p.test(a)).stream()
                .map(a -> Store.s(a, "alarmTime")).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }

    /** Processed alarms' times, the latest processing first, as the process list shows them. */
    private static List<String> processed(Predicate<JsonObject> p) {
        // Sorting happens before mapping because the process list is ordered by when processing
        // ended, while its visible column holds the original alarm time.
        return server.store.where("electricProcesses", p).stream()
                .sorted(Comparator.comparing((JsonObject x) -> Store.s(x, "processEndTime")).reversed())
                .map(x -> Store.s(alarm(Store.s(x, "alarmId")), "alarmTime")).collect(Collectors.toList());
    }

    @Test
    public void currentAlarmsWithFiltersSearchRegionAndRowButtons() throws Exception {
        signIn();
        ElectricAlarmListActivity list = start(ElectricAlarmListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.el_alarm_list);
        // Waits for the first page before comparing. The whole time column must equal every
        // unprocessed alarm, newest first.
        await(() -> rows(rv) > 0);
        assertEquals(current(a -> true), column(rv, R.id.v_el_alm_time));
        // Type spinner position 1 narrows the list to alarmType "143". The check on the type
        // column below confirms that each remaining row carries the same label.
        choose(list.findViewById(R.id.alarmtype_spinner), 1);
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> "143".equals(Store.s(a, "alarmType"))));
        assertTrue(column(rv, R.id.v_el_alm_type).stream().allMatch("漏电报警"::equals));
        // An ISO date such as 2024-05-01 is a prefix of the stored alarmTime strings of that day.
        String today = LocalDate.now().toString();
        // The time filter is checked together with the type filter, so choosing it must narrow the
        // typed list rather than replace that filter.
        choose(list.findViewById(R.id.time_spinner), 1);
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> "143".equals(Store.s(a, "alarmType"))
                && Store.s(a, "alarmTime").startsWith(today)));
        // Refresh drops both spinner filters and brings back every current alarm.
        list.findViewById(R.id.b_refresh).performClick();
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> true));
        // A name search matches devices whose name contains the text; clearing it restores the
        // full list.
        search(list, R.id.srch_name, "配电箱");
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> Store.s(deviceOf(a), "deviceName").contains("配电箱")));
        list.findViewById(R.id.clear_srch).performClick();
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> true));
        // The region picker is first cancelled and its result delivered back, so the later real
        // pick runs after a cancelled one.
        list.findViewById(R.id.b_region_filter).performClick();
        shadowOf(list).receiveResult(nextIntent(list), Activity.RESULT_CANCELED, null);   // Back from the picker
        // The community sent back by the picker is the expected filter, matched through the
        // alarm's device and then its place.
        String community = shadowOf(pickRegion(list, R.id.b_region_filter)).getResultIntent().getStringExtra("community");
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> community.equals(
                Store.s(server.store.find("places", "placeId", Store.s(deviceOf(a), "placeId")), "community"))));

        // The row buttons are exercised on the first row of the region-filtered list.
        View first = row(rv, 0);
        first.findViewById(R.id.b_el_alm_detail).performClick();
        ElectricAlarmDetailActivity detail = next(list, ElectricAlarmDetailActivity.class);
        // The detail loads asynchronously. It counts as ready when the device id it shows equals
        // the first row's.
        await(() -> column(rv, R.id.v_el_alm_devid).get(0).equals(text(detail, R.id.v_el_id)));
        first.findViewById(R.id.t_el_alm_chart).performClick();
        Intent chart = nextIntent(list);
        assertEquals(ElectricSingleStatChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart screen is opened with the row's device id in the deviceId extra.
        assertEquals(column(rv, R.id.v_el_alm_devid).get(0), chart.getStringExtra("deviceId"));
        first.findViewById(R.id.t_el_alm_video).performClick();
        // This account is not a super administrator, so the video button shows only this alert.
        assertEquals("查看视频请用超级管理员登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the detail's result reaches the list, every current alarm is expected again, not
        // only the region subset.
        detail.findViewById(R.id.back_el_alarm_list).performClick();   // the detail always closes with RESULT_CANCELED
        answer(list, detail.getIntent(), detail);
        awaitColumn(rv, R.id.v_el_alm_time, () -> current(a -> true));
    }

    @Test
    public void alarmDetailMutesResetsAndIsProcessed() throws Exception {
        signIn();
        // ea2 starts unprocessed. This test processes it, and that changes how its detail behaves
        // for the rest of the test.
        ElectricAlarmDetailActivity d = start(ElectricAlarmDetailActivity.class, new Intent().putExtra("alarmId", "ea2"));
        await(() -> "2号配电箱".equals(text(d, R.id.v_el_name)));
        assertEquals("温度报警", text(d, R.id.v_el_alarm_type));
        assertEquals("2", text(d, R.id.v_el_channel));
        assertEquals("三楼强电井", text(d, R.id.v_el_alarm_location));
        d.findViewById(R.id.b_mute).performClick();
        await(() -> "消音成功！".equals(toast()));
        // Mute is stored on the device, not on the alarm, hence the lookup through deviceOf.
        assertEquals(1, Store.n(deviceOf(alarm("ea2")), "mute"));
        d.findViewById(R.id.b_reset).performClick();
        await(() -> "复位成功！".equals(toast()));

        // The block acts on the process screen that the button starts, adding one photo and
        // submitting. The detail then gets that screen's result.
        d.findViewById(R.id.b_process).performClick();
        answer(d, ElectricAlarmProcessActivity.class, p -> {
            tapAddTile(p.findViewById(R.id.alm_pic_grid));
            pickPhotos(p, 1);
            p.findViewById(R.id.b_alm_process).performClick();
            await(() -> "报警处理成功".equals(toast()));
        });
        // After a successful result the detail shows the processed badge and label.
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_processed).getVisibility());
        assertEquals("已处理", text(d, R.id.v_el_processed));
        // Once the alarm is processed, the same button opens the processing detail instead of the
        // process form.
        d.findViewById(R.id.b_process).performClick();
        ElectricAlarmProcessDetailActivity shown = next(d, ElectricAlarmProcessDetailActivity.class);
        await(() -> "2号配电箱".equals(text(shown, R.id.v_devicename)));

        // Opening a processed alarm is refused: a toast, then the screen finishes with
        // RESULT_CANCELED.
        ElectricAlarmDetailActivity again = start(ElectricAlarmDetailActivity.class, new Intent().putExtra("alarmId", "ea2"));
        await(() -> "报警已经处理！".equals(toast()));
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void processingSendsClassOperatorRemarkLocationAndPhotos() throws Exception {
        signIn();
        // Location and storage permissions are granted up front, so the process screen can read a
        // fix and pick photos without prompting.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // This GPS fix comes back in the saved record as "latitude,longitude", with the digits as
        // given here.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5404);
        fix.setLongitude(113.9436);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "深圳市南山区科苑路8号");
        // The location client's geocoder returns this one address. It becomes both the shown
        // location and processLocation.
        shadowOf(AMapLocationClient.getGeocoder(app())).setFromLocation(List.of(address));

        JsonObject a = alarm("ea4");
        // The extras repeat ea4's own device, type and channel from the store, so the screen
        // describes that alarm.
        ElectricAlarmProcessActivity p = start(ElectricAlarmProcessActivity.class, new Intent().putExtra("alarmId", "ea4")
                .putExtra("deviceId", Store.s(a, "deviceId")).putExtra("alarmType", Store.s(a, "alarmType")).putExtra("channel", Store.s(a, "channelNo")));
        await(() -> "深圳市南山区科苑路8号".equals(text(p, R.id.v_processlocation)));
        p.findViewById(R.id.b_alm_process).performClick();
        // Submitting with no photo is refused by an alert, and the alarm stays unprocessed until
        // the later submit.
        assertEquals("请上传报警处理图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        p.findViewById(R.id.s_processclass).performClick();
        // Item 1 of the class dialog is shown by its label and saved as the code "B".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("远程处理", text(p, R.id.s_processclass));
        ((EditText) p.findViewById(R.id.s_operator)).setText("王工");
        ((EditText) p.findViewById(R.id.v_alm_clearremark)).setText("远程复位后电流恢复");
        tapAddTile(p.findViewById(R.id.alm_pic_grid));
        // Two photos fill imgPath1 and imgPath2 with server file URLs, and imgPath3 stays an empty
        // string.
        pickPhotos(p, 2);
        p.findViewById(R.id.b_alm_process).performClick();
        await(() -> "报警处理成功".equals(toast()));
        // RESULT_OK tells the caller that processing succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        assertEquals(1, Store.n(alarm("ea4"), "processed"));
        JsonObject rec = process("ea4");
        assertEquals("B", Store.s(rec, "processClass"));
        assertEquals("王工", Store.s(rec, "operateUser"));
        assertEquals("远程复位后电流恢复", Store.s(rec, "localRemark"));
        assertEquals("22.5404,113.9436", Store.s(rec, "processPoint"));
        assertEquals("深圳市南山区科苑路8号", Store.s(rec, "processLocation"));
        assertTrue(Store.s(rec, "imgPath2").startsWith(server.base() + "/files/"));
        assertEquals("", Store.s(rec, "imgPath3"));
    }

    @Test
    public void historyMenuProcessListFiltersAndTheDetailShowsTheClass() throws Exception {
        signIn();
        AlamHisMenuActivity menu = start(AlamHisMenuActivity.class, new Intent());
        // The process list is reached only through the history menu button.
        menu.findViewById(R.id.b_open_process).performClick();
        ElectricAlarmProcessListActivity list = next(menu, ElectricAlarmProcessListActivity.class);
        RecyclerView rv = list.findViewById(R.id.alm_pros_list);
        await(() -> rows(rv) > 0);
        assertEquals(processed(x -> true), column(rv, R.id.v_alarmtime));
        // Clear-type position 1 keeps only records whose alarmClearType is "MIS".
        choose(list.findViewById(R.id.alarmcleartype_spinner), 1);
        awaitColumn(rv, R.id.v_alarmtime, () -> processed(x -> "MIS".equals(Store.s(x, "alarmClearType"))));
        // Refresh between filters, so each filter below is checked alone on the full list.
        list.findViewById(R.id.b_refresh).performClick();
        // The week range is today plus the six days before it, seven dates in all. Comparing ISO
        // date strings with compareTo orders them as dates.
        String weekAgo = LocalDate.now().minusDays(6).toString();
        choose(list.findViewById(R.id.time_spinner), 3);
        awaitColumn(rv, R.id.v_alarmtime, () -> processed(x -> Store.s(alarm(Store.s(x, "alarmId")), "alarmTime").compareTo(weekAgo) >= 0));
        list.findViewById(R.id.b_refresh).performClick();
        search(list, R.id.srch_name, "住户");
        awaitColumn(rv, R.id.v_alarmtime, () -> processed(x -> Store.s(deviceOf(alarm(Store.s(x, "alarmId"))), "deviceName").contains("住户")));
        list.findViewById(R.id.b_refresh).performClick();
        awaitColumn(rv, R.id.v_alarmtime, () -> processed(x -> true));

        // ea7's row is found by its alarm time, so this assumes no other listed record has the
        // same time.
        int i = column(rv, R.id.v_alarmtime).indexOf(Store.s(alarm("ea7"), "alarmTime"));
        row(rv, i).performClick();
        ElectricAlarmProcessDetailActivity d = next(list, ElectricAlarmProcessDetailActivity.class);
        await(() -> "李四".equals(text(d, R.id.v_operator)));
        // The detail turns the stored class code into its label.
        assertEquals("远程运维", text(d, R.id.v_processclass));
        assertEquals("误报", text(d, R.id.v_clearremark));
    }

    @Test
    public void postProcessingPhotosAreKeptWithTheRecord() throws Exception {
        signIn();
        ElectricAlarmProcessDetailActivity none = start(ElectricAlarmProcessDetailActivity.class, new Intent());
        // Without an alarmId nothing is loaded, so the button may start no screen. The loop drains
        // every started intent and allows only ones with no explicit component.
        none.findViewById(R.id.setprocessedimgs).performClick();   // nothing loaded: nothing to add pictures to
        for (Intent i; (i = shadowOf(none).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        ElectricAlarmProcessDetailActivity d = start(ElectricAlarmProcessDetailActivity.class, new Intent().putExtra("alarmId", "ea6"));
        GridView grid = d.findViewById(R.id.process_pic_grid);
        await(() -> grid.getAdapter() != null);
        // The count of photos the record already has; the two uploads below must add to it.
        int before = grid.getAdapter().getCount();
        d.findViewById(R.id.setprocessedimgs).performClick();
        UploadPostProcessImgActivity up = next(d, UploadPostProcessImgActivity.class);
        // Storage permission is granted after the upload screen opens and before its first tile is
        // tapped.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = up.findViewById(R.id.post_pic_recycler);
        // Tapping the first tile opens a popup whose album entry leads to the photo picker.
        row(pics, 0).findViewById(R.id.grid_img).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        pickPhotos(up, 2);
        assertEquals(2, rows(pics));
        // Renaming the record's alarmId makes the server miss it, so the first confirm fails.
        // Restoring the id then shows that the screen still allows a second try.
        process("ea6").addProperty("alarmId", "gone");   // the upload is refused once, then tried again
        up.findViewById(R.id.b_confirm).performClick();
        await(() -> "上传图片失败！".equals(toast()));
        server.store.find("electricProcesses", "alarmId", "gone").addProperty("alarmId", "ea6");
        up.findViewById(R.id.b_confirm).performClick();
        await(() -> "上传图片成功！".equals(toast()));
        // The screen finishes after a delay, so the main looper is advanced one second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(up.isFinishing());
        JsonObject rec = process("ea6");
        assertTrue(Store.s(rec, "postImgPath2").startsWith(server.base() + "/files/"));
        // A successful post-processing upload sets processStatus to "B", which the detail below
        // shows as its clear-type label.
        assertEquals("B", Store.s(rec, "processStatus"));

        ElectricAlarmProcessDetailActivity again = start(ElectricAlarmProcessDetailActivity.class, new Intent().putExtra("alarmId", "ea6"));
        GridView grid2 = again.findViewById(R.id.process_pic_grid);
        await(() -> grid2.getAdapter() != null);
        // The reopened detail shows the old photos plus the two just uploaded.
        assertEquals(before + 2, grid2.getAdapter().getCount());
        assertEquals("整改完毕", text(again, R.id.v_cleartype));

        // The album upload's URL is kept so the camera upload can be checked for replacing it.
        String albumPath = Store.s(rec, "postImgPath1");
        again.findViewById(R.id.setprocessedimgs).performClick();
        UploadPostProcessImgActivity cam = next(again, UploadPostProcessImgActivity.class);
        row(cam.findViewById(R.id.post_pic_recycler), 0).findViewById(R.id.grid_img).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        Intent shot = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera returns its thumbnail in the "data" extra. Confirming must upload it as the
        // first photo, changing postImgPath1.
        shadowOf(cam).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        cam.findViewById(R.id.b_confirm).performClick();
        await(() -> !albumPath.equals(Store.s(process("ea6"), "postImgPath1")));
    }

    @Test
    public void viewerPagesAndDeletesPickedPhotosReturningDels() throws Exception {
        signIn();
        ElectricAlarmProcessActivity p = start(ElectricAlarmProcessActivity.class, new Intent().putExtra("alarmId", "ea3")
                .putExtra("deviceId", "869975030000003").putExtra("alarmType", "134").putExtra("channel", "5"));
        GridView grid = p.findViewById(R.id.alm_pic_grid);
        tapAddTile(grid);
        pickPhotos(p, 3);
        List<Object> picked = new ArrayList<>();
        // Keeps the three picked items to check which ones survive deletion.
        for (int i = 0; i < 3; i++) picked.add(grid.getAdapter().getItem(i));
        // Opening the viewer from item 1, the second photo, shows page "2/3".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.maint_img).performClick();
        PictureViewActivity v = answer(p, PictureViewActivity.class, viewer -> {
            assertEquals("2/3", text(viewer, R.id.pic_page_num));
            // Deleting the current page keeps the index at 1, so the former third photo becomes
            // page 2 of 2.
            viewer.findViewById(R.id.pic_del).performClick();
            assertEquals("2/2", text(viewer, R.id.pic_page_num));
            assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photo_viewpager)).getCurrentItem());
            viewer.findViewById(R.id.back_pic_view).performClick();
        });
        // dels lists each deleted index followed by a comma. The grid keeps one cell more than its
        // photos, so two photos give a count of 3.
        assertEquals("1,", shadowOf(v).getResultIntent().getStringExtra("dels"));
        assertEquals(3, grid.getAdapter().getCount());
        // The surviving photos shift down: the first stays at 0 and the third moves to 1.
        assertEquals(picked.get(0), grid.getAdapter().getItem(0));
        assertEquals(picked.get(2), grid.getAdapter().getItem(1));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.maint_img).performClick();
        // Two deletions at index 0 remove both photos, reported as "0,0,". The viewer closes
        // itself when none remain, leaving only the extra grid cell.
        PictureViewActivity all = answer(p, PictureViewActivity.class, viewer -> {
            viewer.findViewById(R.id.pic_del).performClick();
            viewer.findViewById(R.id.pic_del).performClick();
            assertTrue(viewer.isFinishing());
        });
        assertEquals("0,0,", shadowOf(all).getResultIntent().getStringExtra("dels"));
        assertEquals(1, grid.getAdapter().getCount());
    }
}
