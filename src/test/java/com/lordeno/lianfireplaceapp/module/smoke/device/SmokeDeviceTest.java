package com.lordeno.lianfireplaceapp.module.smoke.device;

import static backend.Store.n;
import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.activities.InstallImgActivity;

import org.junit.Test;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SmokeDeviceTest extends AppTest {

    private List<String> names(Predicate<JsonObject> p) {
        return server.store.where("smokes", p).stream().map(d -> s(d, "deviceName")).collect(Collectors.toList());
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycle_smoke_list);
    }

    @Test
    public void listFiltersSearchesAndOpensTheDetail() throws Exception {
        signIn();
        SmokeListActivity l = start(SmokeListActivity.class, new Intent());
        List<String> all = names(d -> true);
        await(() -> column(list(l), R.id.v_devicename).equals(all));
        assertEquals("总数 " + all.size() + "条,共 1页", text(l, R.id.list_page));

        choose(l.findViewById(R.id.devstatus_spinner), 2);  // 离线
        await(() -> column(list(l), R.id.v_devicename).equals(names(d -> n(d, "online") != 1)));
        choose(l.findViewById(R.id.accessType_spinner), 2);  // 中国移动
        await(() -> column(list(l), R.id.v_devicename).equals(names(d -> n(d, "online") != 1 && "ONET".equals(s(d, "accessType")))));

        l.findViewById(R.id.b_refresh).performClick();
        await(() -> column(list(l), R.id.v_devicename).equals(all));
        search(l, R.id.srch_name, "楼");
        await(() -> column(list(l), R.id.v_devicename).equals(names(d -> s(d, "deviceName").contains("楼"))));

        l.findViewById(R.id.b_region_filter).performClick();  // the region picker answers as its returnData does
        shadowOf(l).receiveResult(nextIntent(l), 1, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市")
                .putExtra("district", "南山区").putExtra("street", "粤海街道").putExtra("community", "科技园社区"));
        await(() -> column(list(l), R.id.v_devicename).equals(names(d -> s(d, "deviceName").contains("楼") && "p1".equals(s(d, "placeId")))));
        assertTrue(text(l, R.id.region_filters).contains("科技园社区"));

        l.findViewById(R.id.b_refresh).performClick();
        await(() -> column(list(l), R.id.v_devicename).equals(all));
        row(list(l), 0).findViewById(R.id.t_smokedetail).performClick();
        SmokeDetailActivity d = next(l, SmokeDetailActivity.class);
        JsonObject first = server.store.table("smokes").get(0);
        await(() -> text(d, R.id.v_devid).equals(s(first, "deviceId")));
        assertEquals(s(first, "imei"), text(d, R.id.v_imei));
    }

    @Test
    public void placeListPagesByTwenty() {
        signIn();
        for (int i = 0; i < 40; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", "pg" + i);
            d.addProperty("deviceName", "分页烟感" + i);
            d.addProperty("placeId", "pg");
            server.store.table("smokes").add(d);
        }
        SmokeListActivity l = start(SmokeListActivity.class, new Intent().putExtra("placeId", "pg"));
        await(() -> column(list(l), R.id.v_devicename).size() == 20);
        assertEquals("分页烟感0", column(list(l), R.id.v_devicename).get(0));
        assertEquals("总数 40条,共 2页", text(l, R.id.list_page));
        pull(l.findViewById(R.id.smoke_swiperefresh));
        await(() -> column(list(l), R.id.v_devicename).get(0).equals("分页烟感20"));
    }

    @Test
    public void addFormPostsTheDeviceWhichShowsInThePlaceList() throws Exception {
        signIn();
        SmokeListActivity l = start(SmokeListActivity.class, new Intent().putExtra("placeId", "p1"));
        l.findViewById(R.id.smoke_add).performClick();
        Intent asked = nextIntent(l);
        SmokeAddActivity a = start(SmokeAddActivity.class, asked);
        a.findViewById(R.id.save_smoke).performClick();
        assertEquals("参数不能为空!", toast());

        int[] ids = {R.id.v_imei, R.id.v_deviceName, R.id.v_manu, R.id.v_owner, R.id.v_ownerphone, R.id.v_devicelocation, R.id.v_installer};
        String[] values = {"869000000000001", "新装烟感", "示例厂家", "王五", "13700000009", "4层东侧", "李四"};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        choose(a.findViewById(R.id.accessType_spinner), 1);  // 中国移动
        pickPlace(a, R.id.sel_place, "联云大厦", "联云大厦");
        assertEquals("联云大厦", text(a, R.id.v_placeName));

        a.findViewById(R.id.save_smoke).performClick();
        await(() -> "添加设备成功".equals(toast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        JsonObject stored = server.store.find("smokes", "imei", "869000000000001");
        assertEquals("p1", s(stored, "placeId"));
        assertEquals("ONET", s(stored, "accessType"));
        assertEquals("示例厂家", s(stored, "manufactor"));
        answer(l, asked, a);
        await(() -> column(list(l), R.id.v_devicename).contains("新装烟感"));
    }

    @Test
    public void detailShowsTheDetectorAndOpensItsInstallPictures() {
        signIn();
        SmokeDetailActivity d = start(SmokeDetailActivity.class, new Intent().putExtra("deviceId", "s1"));
        JsonObject s1 = server.store.find("smokes", "deviceId", "s1");
        await(() -> text(d, R.id.v_dname).equals(s(s1, "deviceName")));
        assertEquals(s(s1, "imei"), text(d, R.id.v_imei));
        assertEquals(s(s1, "ownerPhone"), text(d, R.id.v_ownerphone));
        assertEquals("中国电信", text(d, R.id.v_accessType));
        assertEquals(n(s1, "signals") + "dBm", text(d, R.id.v_signals));
        d.findViewById(R.id.b_installimg).performClick();
        InstallImgActivity img = next(d, InstallImgActivity.class);
        assertEquals("s1", img.getIntent().getStringExtra("deviceId"));
    }

    @Test
    public void runningShowsTheStoredReadingsAndOpensTheOperator() {
        signIn();
        SmokeListActivity l = start(SmokeListActivity.class, new Intent().putExtra("placeId", "p1"));
        await(() -> column(list(l), R.id.v_devicename).contains("1号楼3层烟感"));
        row(list(l), column(list(l), R.id.v_devicename).indexOf("1号楼3层烟感")).findViewById(R.id.b_running).performClick();
        SmokeRunningActivity r = next(l, SmokeRunningActivity.class);
        assertEquals("1号楼3层烟感", text(r, R.id.t_deviceName));
        assertEquals("有火警", text(r, R.id.tv_fire));
        List<JsonObject> readings = server.store.where("smokeReadings", x -> "s1".equals(s(x, "deviceId")));
        LineChart battery = r.findViewById(R.id.chart_battery), heart = r.findViewById(R.id.chart_heart);
        await(() -> battery.getData() != null && heart.getData() != null);
        assertEquals(readings.size(), battery.getData().getDataSetByIndex(0).getEntryCount());
        float hearts = 0;
        for (int i = 0; i < heart.getData().getDataSetByIndex(0).getEntryCount(); i++) hearts += heart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        assertEquals(readings.stream().filter(x -> "heart".equals(s(x, "msgType"))).count(), (long) hearts);

        r.findViewById(R.id.b_smoke_command).performClick();
        SmokeOperatorActivity op = next(r, SmokeOperatorActivity.class);
        assertEquals("s1", op.getIntent().getStringExtra("deviceId"));
        assertFalse(op.isFinishing());
    }
}
