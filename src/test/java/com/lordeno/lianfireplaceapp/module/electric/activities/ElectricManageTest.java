/*
 * Walks the electric device management screen through its online, offline, alarm and all tabs, a
 * name search, a region filter and its removal, then opens a row's detail. Each list is compared
 * with the ids that deviceIds computes from the electrics table under the same condition, so every
 * filter is checked against stored data.
 */
package com.lordeno.lianfireplaceapp.module.electric.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.ElectricScreens;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;

import org.junit.Test;

import backend.Store;

public class ElectricManageTest extends ElectricScreens {

    @Test
    public void tabsSearchRegionAndRowTapOpenTheDetail() throws Exception {
        signIn();
        ElectricManageActivity m = start(ElectricManageActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.electric_list);
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> true));
        m.findViewById(R.id.b_elec_online).performClick();
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.n(d, "online") == 1));
        m.findViewById(R.id.b_elec_offline).performClick();
        // Offline covers any online value other than 1.
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.n(d, "online") != 1));
        m.findViewById(R.id.b_elec_alarm).performClick();
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.n(d, "isAlarm") == 1));
        // Back on the all tab, the search then narrows the list by name, and the search text stays
        // in the field.
        m.findViewById(R.id.b_elec_all).performClick();
        search(m, R.id.sw_place, "配电");
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.s(d, "deviceName").contains("配电")));
        assertEquals("配电", text(m, R.id.sw_place));
        // The chosen region is read from the picker's result intent. The list must then match both
        // the name and the community of each device's place.
        String community = shadowOf(pickRegion(m, R.id.el_filter_region)).getResultIntent().getStringExtra("community");
        assertEquals(View.VISIBLE, m.findViewById(R.id.region_display).getVisibility());
        assertEquals(true, text(m, R.id.t_el_region).endsWith(community));
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.s(d, "deviceName").contains("配电")
                && community.equals(Store.s(server.store.find("places", "placeId", Store.s(d, "placeId")), "community"))));
        // Clearing the region brings back the name-only filter.
        m.findViewById(R.id.clear_el_region).performClick();
        awaitColumn(rv, R.id.v_el_devid, () -> deviceIds(d -> Store.s(d, "deviceName").contains("配电")));

        String first = column(rv, R.id.v_el_devid).get(0);
        row(rv, 0).performClick();
        ElectricDetailActivity detail = next(m, ElectricDetailActivity.class);
        assertEquals(first, text(detail, R.id.v_devid));
    }
}
