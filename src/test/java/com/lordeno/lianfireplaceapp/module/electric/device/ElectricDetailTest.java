/*
 * Checks the electric device detail screen and the screens it opens (channels, configuration,
 * charts, install photos) against the test server's store. Each test opens a device's detail
 * through the base class, clicks through, then reads views or store rows. Channel readings and
 * chart counts are computed from the store during the test, while names and form values of the
 * seeded devices are asserted as fixed text. The configuration test writes a channel row before
 * opening a second device, so that device's form starts from a known input value.
 */
package com.lordeno.lianfireplaceapp.module.electric.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.ElectricScreens;
import com.lordeno.lianfireplaceapp.module.electric.activities.ElectricSingleStatChartActivity;
import com.lordeno.lianfireplaceapp.module.electric.activities.InstallImgActivity;
import com.lordeno.lianfireplaceapp.module.electric.activities.InstallPicManageActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricDeviceMaintainListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class ElectricDetailTest extends ElectricScreens {

    private static JsonObject device(String id) {
        return server.store.find("electrics", "deviceId", id);
    }

    /**
     * Channels are nested objects channel1, channel2 and so on inside the device row, numbered
     * from 1.
     */
    private static JsonObject channel(String id, int n) {
        return device(id).getAsJsonObject("channel" + n);
    }

    @Test
    public void detailShowsDeviceMutesResetsAndOpensItsScreens() {
        ElectricDetailActivity d = detail("869975030000002");
        assertEquals("2号配电箱", text(d, R.id.v_dname));
        assertEquals("全电量组合式电气火灾监控设备探测器", text(d, R.id.v_dtype));
        assertEquals("三楼强电井", text(d, R.id.v_location));
        assertEquals("60", text(d, R.id.v_heartPeriod));
        d.findViewById(R.id.b_mute).performClick();
        await(() -> "消音成功！".equals(toast()));
        // Mute is written to the device row as 1.
        assertEquals(1, Store.n(device("869975030000002"), "mute"));
        d.findViewById(R.id.b_reset).performClick();
        await(() -> "复位成功！".equals(toast()));
        // Reset clears the device's alarm flag and also sets channel 2's deviceStatus to 0.
        assertEquals(0, Store.n(device("869975030000002"), "isAlarm"));
        assertEquals(0, Store.n(channel("869975030000002", 2), "deviceStatus"));

        // Each button is checked only for the screen it starts.
        d.findViewById(R.id.b_channel).performClick();
        next(d, ElectricChannelActivity.class);
        d.findViewById(R.id.b_static).performClick();
        next(d, ElectricSingleStatChartActivity.class);
        d.findViewById(R.id.b_el_maintain).performClick();
        next(d, ElectricDeviceMaintainListActivity.class);
        d.findViewById(R.id.b_el_config).performClick();
        next(d, ElectricConfigParamActivity.class);
        d.findViewById(R.id.b_installimg).performClick();
        next(d, InstallImgActivity.class);
    }

    @Test
    public void channelTableShowsEachChannelsReadingAndLimit() {
        ElectricDetailActivity d = detail("869975030000001");
        d.findViewById(R.id.b_channel).performClick();
        ElectricChannelActivity c = next(d, ElectricChannelActivity.class);
        JsonObject leak = channel("869975030000001", 1), cur1 = channel("869975030000001", 6);
        // A reading and its limit are shown as doubles joined by "/" with the unit: mA for
        // leakage, A for current. For example, 620 and 500 show as "620.0/500.0mA".
        assertEquals(leak.get("deviceParam").getAsDouble() + "/" + leak.get("deviceParamLimit").getAsDouble() + "mA", text(c, R.id.v_leakage));
        assertEquals(cur1.get("deviceParam").getAsDouble() + "/" + cur1.get("deviceParamLimit").getAsDouble() + "A", text(c, R.id.v_current1));
        GridLayout grid = c.findViewById(R.id.t_channelgrid);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) cells.add(((TextView) grid.getChildAt(i)).getText().toString());
        // Each channel takes four cells (name, status, reading, limit), so 32 cells are eight
        // channels.
        assertEquals(32, cells.size());
        assertEquals(List.of("漏电通道", "报警", leak.get("deviceParam").getAsDouble() + "mA", leak.get("deviceParamLimit").getAsDouble() + "mA"), cells.subList(0, 4));
        assertEquals(List.of("温度通道1", "正常"), cells.subList(4, 6));   // 620mA is over its 500mA limit, 41℃ under 80℃
    }

    @Test
    public void configStoresParametersAndAnUnchangedSaveKeepsMute() throws Exception {
        ElectricDetailActivity d = detail("869975030000005");
        d.findViewById(R.id.b_el_config).performClick();
        ElectricConfigParamActivity c = next(d, ElectricConfigParamActivity.class);
        // Device 5's stored heartbeat and leakage limit fill the form, and its mute box starts
        // checked.
        assertEquals("180", text(c, R.id.v_config_heart));
        assertEquals("500", text(c, R.id.v_leakage));
        CheckBox mute = c.findViewById(R.id.v_config_mute);
        assertTrue(mute.isChecked());
        ((EditText) c.findViewById(R.id.v_config_heart)).setText("");
        c.findViewById(R.id.b_confirm).performClick();
        assertEquals("参数值不能为空", toast());
        ((EditText) c.findViewById(R.id.v_config_heart)).setText("120");
        ((EditText) c.findViewById(R.id.v_leakage)).setText("300");
        ((EditText) c.findViewById(R.id.v_temp2)).setText("70");
        // Input 1 is saved as the limit of channel 9, so spinner position 2 becomes
        // deviceParamLimit 2, stored like a numeric limit.
        choose(c.findViewById(R.id.v_input1), 2);
        // Clicking clears the mute box, so the save writes mute 0.
        mute.performClick();
        c.findViewById(R.id.b_confirm).performClick();
        await(() -> "参数配置成功".equals(toast()));
        // After success the screen finishes a moment later with result code 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        JsonObject dev = device("869975030000005");
        assertEquals(120, Store.n(dev, "heart"));
        assertEquals(0, Store.n(dev, "mute"));
        assertEquals(300, Store.n(channel("869975030000005", 1), "deviceParamLimit"));
        assertEquals(70, Store.n(channel("869975030000005", 3), "deviceParamLimit"));
        assertEquals(2, Store.n(channel("869975030000005", 9), "deviceParamLimit"));
        // Saving also writes the channel's deviceParamType, which is 15 for leakage channel 1.
        assertEquals(15, Store.n(channel("869975030000005", 1), "deviceParamType"));

        channel("869975030000003", 10).addProperty("deviceParamLimit", 1);   // input 2 stored as 常开检测
        ElectricDetailActivity other = detail("869975030000003");
        other.findViewById(R.id.b_el_config).performClick();
        ElectricConfigParamActivity c2 = next(other, ElectricConfigParamActivity.class);
        assertEquals("常开检测", text(c2, R.id.v_input2));
        // Saving device 3 with nothing changed keeps its mute at 0 and its input 2 at limit 1.
        // awaitCalls lets pending requests land first, so a late overwrite would be caught.
        c2.findViewById(R.id.b_confirm).performClick();
        await(() -> "参数配置成功".equals(toast()));
        assertEquals(0, Store.n(device("869975030000003"), "mute"));
        awaitCalls();
        assertEquals(1, Store.n(channel("869975030000003", 10), "deviceParamLimit"));
    }

    /**
     * Counts a device's stored readings whose trapTime date part (its first 10 characters) lies in
     * begin..end, both ends included, by comparing ISO date strings.
     */
    private static int readings(String id, String begin, String end) {
        return server.store.where("electricReadings", x -> id.equals(Store.s(x, "deviceId"))
                && Store.s(x, "trapTime").substring(0, 10).compareTo(begin) >= 0
                && Store.s(x, "trapTime").substring(0, 10).compareTo(end) <= 0).size();
    }

    @Test
    public void chartsDrawStoredReadingsOverTheChosenRange() {
        ElectricDetailActivity d = detail("869975030000001");
        d.findViewById(R.id.b_static).performClick();
        ElectricSingleStatChartActivity c = next(d, ElectricSingleStatChartActivity.class);
        LineChart leak = c.findViewById(R.id.leakage_timechart), temp = c.findViewById(R.id.temp_timechart),
                flow = c.findViewById(R.id.flow_timechart);
        // The chart's default range runs from one month ago to today, so all readings in that span
        // are expected.
        String today = LocalDate.now().toString(), monthAgo = LocalDate.now().minusMonths(1).toString();
        int all = readings("869975030000001", monthAgo, today);
        await(() -> leak.getData() != null && temp.getData() != null && flow.getData() != null);
        assertEquals(all, leak.getData().getDataSetByIndex(0).getEntryCount());
        // The temperature chart has five series and the flow chart four. Flow series 2 has one
        // point per reading.
        assertEquals(5, temp.getData().getDataSetCount());
        assertEquals(4, flow.getData().getDataSetCount());
        assertEquals(all, flow.getData().getDataSetByIndex(2).getEntryCount());

        LocalDate begin = LocalDate.now().minusDays(2);
        c.findViewById(R.id.timequery_begin).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence the minus one.
        picker.updateDate(begin.getYear(), begin.getMonthValue() - 1, begin.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's listener, which writes the chosen date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(begin.toString(), text(c, R.id.timequery_begin));
        c.findViewById(R.id.b_querytrap).performClick();
        int recent = readings("869975030000001", begin.toString(), today);
        await(() -> leak.getData().getDataSetByIndex(0).getEntryCount() == recent);
        // Makes sure the narrower range drops readings; otherwise the wait above would prove
        // nothing.
        assertTrue(recent < all);
    }

    @Test
    public void installPhotosShowAndAnUploadReplacesThem() throws Exception {
        ElectricDetailActivity d = detail("869975030000001");
        d.findViewById(R.id.b_installimg).performClick();
        InstallImgActivity imgs = next(d, InstallImgActivity.class);
        // Device 1 has two install photos, so the second image view is visible and the third is
        // gone.
        assertEquals("配电箱外观", text(imgs, R.id.v_imgremark1));
        assertEquals(View.VISIBLE, imgs.findViewById(R.id.v_img2).getVisibility());
        assertEquals(View.GONE, imgs.findViewById(R.id.v_img3).getVisibility());
        imgs.findViewById(R.id.upload_install).performClick();
        InstallPicManageActivity up = next(imgs, InstallPicManageActivity.class);
        GridView grid = up.findViewById(R.id.install_pic_grid);
        tapAddTile(grid);
        pickPhotos(up, 1);
        // Two cells after one photo is picked.
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) up.findViewById(R.id.v_install_remark)).setText("更换后的配电箱");
        up.findViewById(R.id.b_install_upload).performClick();
        await(() -> "上传图片成功！".equals(toast()));
        JsonObject dev = device("869975030000001");
        assertTrue(Store.s(dev, "imgPath1").startsWith(server.base() + "/files/"));
        assertEquals("更换后的配电箱", Store.s(dev, "imgRemark1"));
        // The upload replaces the whole set: imgPath1 gets the new file and imgPath2 is left
        // empty.
        assertEquals("", Store.s(dev, "imgPath2"));

        // The same upload screen saves to the smokes table's row when given the id "s1".
        InstallPicManageActivity smoke = start(InstallPicManageActivity.class, new Intent().putExtra("deviceId", "s1"));
        tapAddTile(smoke.findViewById(R.id.install_pic_grid));
        pickPhotos(smoke, 2);
        smoke.findViewById(R.id.b_install_upload).performClick();
        await(() -> "上传图片成功！".equals(toast()));
        assertTrue(Store.s(server.store.find("smokes", "deviceId", "s1"), "imgPath2").startsWith(server.base()));
    }
}
