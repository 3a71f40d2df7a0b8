package com.obrolio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.module.Login.SignActivity;
import com.obrolio.mylibrary.Chart.LineChartManage;
import com.obrolio.mylibrary.Usal.UsualData;
import com.obrolio.mylibrary.Usal.UsualItemAdapter;
import com.obrolio.mylibrary.Widget.JCustomWidget;
import com.obrolio.mylibrary.Widget.JSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The in-tree library used the way the app's screens use it. */
public class LibraryTest extends AppTest {

    /** One series drawn as the gas screens' updateChar does: a new manager on the chart, labels, updateData. */
    private static void draw(LineChart chart, String title, float... ys) {
        LineChartManage manage = new LineChartManage(chart);
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < ys.length; i++) {
            values.add(new Entry(i, ys[i]));
            manage.xAxisLabel.put(i + "", "0" + (i + 1) + "月01日");
        }
        manage.xAxis.setLabelCount(3);
        List<ArrayList<Entry>> dataSets = new ArrayList<>();
        dataSets.add(values);
        manage.updateData(dataSets, new ArrayList<>(Arrays.asList(title)));
    }

    @Test
    public void aChartDrawnAgainShowsTheNewData() {
        LineChart chart = new LineChart(host());
        draw(chart, "燃气浓度(lel)", 1, 2);
        draw(chart, "一氧浓度(ppm)", 7, 8, 9);
        assertEquals(1, chart.getData().getDataSetCount());
        assertEquals("一氧浓度(ppm)", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(9f, chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0f);
    }

    @Test
    public void aFormRowWithoutItsIconsStillInflates() {
        // The row layout as a replacement might give it: title and text, no star and no back icon.
        Context app = app();
        LayoutInflater noIcons = LayoutInflater.from(app).cloneInContext(app);
        noIcons.setFactory((name, context, attrs) -> "ImageView".equals(name) ? new ImageView(context) : null);
        Context ctx = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return LAYOUT_INFLATER_SERVICE.equals(name) ? noIcons : super.getSystemService(name);
            }
        };
        JCustomWidget w = new JCustomWidget(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.name, "设备名称").addAttribute(R.attr.hasStar, "true").build());
        assertNull(w.star);
        assertNull(w.back);
        assertEquals("设备名称", w.tv.getText().toString());
    }

    @Test
    public void aClosedScreenLeavesTheList() {
        ActivityController<SignActivity> screen = Robolectric.buildActivity(SignActivity.class).setup();
        SignActivity first = screen.get();
        screen.recreate();
        assertFalse(JBaseActivity.activities.contains(first));
        assertTrue(JBaseActivity.activities.contains(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(JBaseActivity.activities.contains(screen.get()));
    }

    @Test
    public void aSpinnerTappedBeforeItHasDataOnlySaysSo() {
        FragmentActivity host = host();
        JSpinner spinner = new JSpinner(host, null);
        host.setContentView(spinner);
        spinner.performClick();
        assertEquals("数组不能为空", toast());
        spinner.setData(Arrays.asList("全部", "在线"));
        choose(spinner, 1);
        assertEquals("在线", spinner.getText().toString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnItem() {
        FragmentActivity host = host();
        List<UsualData> list = new ArrayList<>();
        list.add(new UsualData(R.drawable.hand, "手报1", "860000000000001", "单位", "一楼", "报警次数 2次", "手报"));
        list.add(new UsualData(null, "燃气1", "860000000000002", "单位", "二楼", "燃气浓度 3%LEL"));
        UsualItemAdapter adapter = new UsualItemAdapter(host, R.layout.item_gas_info2, list);
        ListView lv = new ListView(host);
        lv.setAdapter(adapter);
        View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
        assertEquals("燃气1", ((TextView) row.findViewById(R.id.data)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.data6)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.iv)).getDrawable());
    }
}
