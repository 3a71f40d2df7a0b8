/*
 * Covers the two region pickers against the store's regions and cities data. The district picker
 * fills five spinners, from province down to community, each from the node chosen above it.
 * Changing a level refills the levels below it, and confirming returns the five names with result
 * code 1, while cancel finishes with 0. The city picker shows the city name it was given, lists
 * the cities table and returns the tapped city with result code 2.
 */
package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

public class RegionPickersTest extends AppTest {

    /** Opens a spinner's list and picks the item with the given text, as a user taps it. */
    private static void choose(View spinner, String item) {
        // Items are compared as the adapter returns them, so this only finds adapters whose items
        // are the shown strings; the position doubles as the row id, as in a real tap.
        ListView list = dropDown(spinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing with the missing text keeps a changed data set from passing without ever picking
        // anything.
        throw new AssertionError("no item " + item);
    }

    private static String[] shown(DistrictSelectionActivity d) {
        // The ids run from the top level down, so joining the result with spaces reads province
        // first.
        int[] ids = {R.id.sp_province, R.id.sp_city, R.id.sp_district, R.id.sp_street, R.id.sp_community};
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = text(d, ids[i]);
        return out;
    }

    @Test
    public void districtPickerCascadesAndReturnsTheFiveNames() {
        signIn();
        DistrictSelectionActivity d = start(DistrictSelectionActivity.class, new Intent());
        // The spinners fill only after the regions load, so the test waits for the province before
        // reading all five.
        await(() -> "广东省".equals(text(d, R.id.sp_province)));
        assertEquals("广东省 深圳市 南山区 粤海街道 科技园社区", String.join(" ", shown(d)));
        choose(d.findViewById(R.id.sp_district), "福田区");
        // Choosing another district refills street and community from that district's children, as
        // the second expected line shows.
        assertEquals("广东省 深圳市 福田区 华富街道 莲花社区", String.join(" ", shown(d)));
        choose(d.findViewById(R.id.sp_district), "南山区");
        choose(d.findViewById(R.id.sp_community), "高新区社区");
        d.findViewById(R.id.select_region).performClick();
        assertEquals(1, shadowOf(d).getResultCode());
        Intent r = shadowOf(d).getResultIntent();
        String[] keys = {"province", "city", "district", "street", "community"};
        StringBuilder got = new StringBuilder();
        for (String k : keys) got.append(r.getStringExtra(k)).append(' ');
        assertEquals("广东省 深圳市 南山区 粤海街道 高新区社区 ", got.toString());

        DistrictSelectionActivity cancelled = start(DistrictSelectionActivity.class, new Intent());
        cancelled.findViewById(R.id.b_cancelsel).performClick();
        assertEquals(0, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void districtPickerFillsEachLevelFromTheRegionShownAboveAndEmptiesLevelsWithoutChildren() {
        signIn();
        JsonObject luohu = new JsonObject();
        luohu.addProperty("id", "罗湖区");
        luohu.addProperty("nodeType", "district");
        luohu.add("children", new JsonArray());
        // The path is children[0], then children[0], then children, which adds the district under
        // the first province's first city, beside the districts already there.
        server.store.object("regions").getAsJsonArray("children").get(0).getAsJsonObject().getAsJsonArray("children")
                .get(0).getAsJsonObject().getAsJsonArray("children").add(luohu);
        DistrictSelectionActivity d = start(DistrictSelectionActivity.class, new Intent());
        await(() -> "广东省".equals(text(d, R.id.sp_province)));
        assertEquals("广东省 深圳市 南山区 粤海街道 科技园社区", String.join(" ", shown(d)));
        choose(d.findViewById(R.id.sp_district), "罗湖区");
        // A district without children leaves street and community empty, so the joined text ends
        // in two spaces.
        assertEquals("广东省 深圳市 罗湖区  ", String.join(" ", shown(d)));
    }

    @Test
    public void cityPickerReturnsTheTappedCity() {
        signIn();
        CitySelectActivity c = start(CitySelectActivity.class, new Intent().putExtra("cityName", "北京"));
        assertEquals("北京", text(c, R.id.city_name));
        RecyclerView list = c.findViewById(R.id.city_list);
        await(() -> {
            // Idling the main looper 50 ms per check lets the load and the RecyclerView layout
            // run; the list is ready when it has one laid-out row per city.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter() != null && list.getChildCount() == server.store.table("cities").size();
        });
        // Row 3 is the fourth city in the table's order.
        assertEquals("深圳", ((TextView) list.getChildAt(3).findViewById(R.id.cityName)).getText().toString());
        list.getChildAt(3).performClick();
        // The city picker answers with result code 2 and sends the city back under cityName, the
        // same key the caller passed in.
        assertEquals(2, shadowOf(c).getResultCode());
        assertEquals("深圳", shadowOf(c).getResultIntent().getStringExtra("cityName"));
    }
}
