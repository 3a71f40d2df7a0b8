/*
 * Tests the hazard screens reached through the main screen's 日常 tab: the type pie chart, reporting
 * a new hazard, and the paged, filtered list of the user's hazards with its detail view. Expected
 * values are mostly derived from the backend's dangers table at the time of the check, so the
 * seeded data can change without editing those assertions.
 */
package com.lordeno.lianfireplaceapp.module.danger;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.commons.CommonConstants;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.Store;

public class DangerTest extends AppTest {

    /**
     * Collects the dangerTitle of each stored hazard matching p, in the store's order, for
     * comparison with a list column.
     */
    private List<String> titles(Predicate<JsonObject> p) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : server.store.where("dangers", p)) out.add(Store.s(d, "dangerTitle"));
        return out;
    }

    /** 日常 → 隐患管理 on the main screen, after signing in. */
    private DangerManageActivity manage() {
        MainActivity main = signIn();
        clickTab(main, "日常");
        withText(main.findViewById(R.id.base_func_grid), "隐患管理").performClick();
        return next(main, DangerManageActivity.class);
    }

    @Test
    public void dangerManageDrawsTypePieAndReportsHazard() throws Exception {
        DangerManageActivity manage = manage();
        PieChart pie = manage.findViewById(R.id.dangertype_pie);
        await(() -> pie.getData() != null);
        // Expected counts keep only types with at least one hazard, keyed by the label in
        // dangerType1T at the same index as the code in dangerType1. Map equality ignores order,
        // so only labels and values must agree.
        Map<String, Float> expected = new LinkedHashMap<>(), shown = new LinkedHashMap<>();
        for (int i = 0; i < CommonConstants.dangerType1.length; i++) {
            String code = CommonConstants.dangerType1[i];
            int n = server.store.where("dangers", d -> code.equals(Store.s(d, "dangerType"))).size();
            if (n > 0) expected.put(CommonConstants.dangerType1T[i], (float) n);
        }
        IPieDataSet set = pie.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            shown.put(e.getLabel(), e.getValue());
        }
        assertEquals(expected, shown);

        manage.findViewById(R.id.b_adddanger).performClick();
        AddDangerActivity add = next(manage, AddDangerActivity.class);
        type(add, R.id.v_danger_title, "仓库通道堆放货物");
        // Spinner position 6 is stored as dangerType G.
        choose(add.findViewById(R.id.dangertype_spinner), 6);
        type(add, R.id.v_danger_location, "二楼仓库");
        type(add, R.id.v_danger_desc, "货物堵住消防通道");
        pickPlace(add, R.id.v_danger_place, "联云", "联云大厦");
        assertEquals("联云大厦", text(add, R.id.v_danger_place));

        add.findViewById(R.id.save_danger).performClick();
        // The test waits for the record to appear before it checks the toast and the saved fields.
        await(() -> server.store.find("dangers", "dangerTitle", "仓库通道堆放货物") != null);
        assertEquals("上报隐患成功", toast());
        JsonObject stored = server.store.find("dangers", "dangerTitle", "仓库通道堆放货物");
        assertEquals("G", Store.s(stored, "dangerType"));
        assertEquals("p1", Store.s(stored, "placeId"));
        // A new report is stored with dangerStatus A.
        assertEquals("A", Store.s(stored, "dangerStatus"));
    }

    @Test
    public void myDangerListPagesFiltersAndOpensDetail() {
        // Twenty-one copies of d1 with new ids and titles push the total past one page of 20 rows.
        for (int i = 0; i < 21; i++) {
            JsonObject d = server.store.find("dangers", "dangerId", "d1").deepCopy();
            d.addProperty("dangerId", "page" + i);
            d.addProperty("dangerTitle", "分页隐患" + i);
            server.store.add("dangers", d);
        }
        int total = server.store.table("dangers").size();
        DangerManageActivity manage = manage();
        manage.findViewById(R.id.b_mydanger).performClick();
        MyDangerListActivity list = next(manage, MyDangerListActivity.class);
        RecyclerView rv = list.findViewById(R.id.alm_pros_list);
        // The header shows the total and two pages, and the list first holds 20 rows.
        await(() -> text(list, R.id.list_page).equals("总数 " + total + "条,共 2页"));
        assertEquals(20, rows(rv));
        // Each pull loads the next page, and the second page holds the total minus 20 rows.
        pull(list.findViewById(R.id.alm_pros_swiperefresh));
        await(() -> rows(rv) == total - 20);
        pull(list.findViewById(R.id.alm_pros_swiperefresh));   // past the last page: the first again
        await(() -> rows(rv) == 20);

        // Filter positions map to stored values: type 4 to D, status 3 to C, and time 2 to a
        // createTime starting with yesterday's date.
        choose(list.findViewById(R.id.dangertype_spinner), 4);
        List<String> hydrant = titles(d -> "D".equals(Store.s(d, "dangerType")));
        await(() -> column(rv, R.id.v_danger_title).equals(hydrant));

        list.findViewById(R.id.b_refresh).performClick();
        choose(list.findViewById(R.id.dangerstatus_spinner), 3);
        List<String> solved = titles(d -> "C".equals(Store.s(d, "dangerStatus")));
        await(() -> column(rv, R.id.v_danger_title).equals(solved));

        list.findViewById(R.id.b_refresh).performClick();
        choose(list.findViewById(R.id.time_spinner), 2);
        String yesterday = LocalDate.now().minusDays(1).toString();
        List<String> ofYesterday = titles(d -> Store.s(d, "createTime").startsWith(yesterday));
        await(() -> column(rv, R.id.v_danger_title).equals(ofYesterday));

        // The first row of yesterday's hazards opens a detail screen whose title, place and
        // description must match that stored hazard.
        row(rv, 0).performClick();
        DangerDetailActivity detail = next(list, DangerDetailActivity.class);
        JsonObject d = server.store.find("dangers", "dangerTitle", ofYesterday.get(0));
        await(() -> text(detail, R.id.v_danger_title).equals(ofYesterday.get(0)));
        assertEquals(Store.s(d, "placeName"), text(detail, R.id.v_danger_place));
        assertEquals(Store.s(d, "dangerDesc"), text(detail, R.id.v_danger_desc));
    }
}
