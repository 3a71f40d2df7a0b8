/*
 * Exercises the place screens: the paged and filtered place list, adding a place with a map pick,
 * the place detail's device counts and links, and picking a place from search for another screen.
 * Expected values come from the test server's store, and several steps seed it or read it
 * directly. Screens are chained by capturing the intent one screen starts, starting the next
 * screen with it, and feeding that screen's result back to the caller.
 */
package com.lordeno.lianfireplaceapp.module.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.DistrictSelectionActivity;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeAddActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Store;

public class PlaceTest extends AppTest {

    private int myPlaces() {
        // Counts stored places with unitId u1; the list's total and page label are checked against
        // this count.
        return server.store.where("places", p -> "u1".equals(Store.s(p, "unitId"))).size();
    }

    private PlaceListActivity openList() {
        MainActivity main = signIn();
        main.findViewById(R.id.navi_place).performClick();
        return next(main, PlaceListActivity.class);
    }

    @Test
    public void placeListPagesFiltersSearchesAndOpensDetail() throws Exception {
        // Twenty-one copies of p2 under new ids push the list past one page.
        for (int i = 0; i < 21; i++) {
            // deepCopy keeps each copy apart from the stored p2 object, so changing its id and
            // name leaves p2 unchanged.
            JsonObject p = server.store.find("places", "placeId", "p2").deepCopy();
            p.addProperty("placeId", "page" + i);
            p.addProperty("placeName", "分页场所" + i);
            server.store.add("places", p);
        }
        int total = myPlaces();
        PlaceListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.place_list);
        // With the total between 21 and 40 the label reads two pages and page one holds 20 rows;
        // for example, a total of 24 shows 20 rows, then 4 after the next pull.
        await(() -> text(list, R.id.list_page).equals("总数 " + total + "条,共 2页"));
        assertEquals(20, rows(rv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_place).getVisibility());

        pull(list.findViewById(R.id.pl_swiperefresh));
        await(() -> rows(rv) == total - 20);
        pull(list.findViewById(R.id.pl_swiperefresh));   // past the last page: the first again
        await(() -> rows(rv) == 20);

        // Class option 2 leaves only 联云大厦, shown with class 写字楼.
        choose(list.findViewById(R.id.placeclass_spinner), 2);
        await(() -> column(rv, R.id.v_placename).equals(Collections.singletonList("联云大厦")));
        assertEquals("写字楼", column(rv, R.id.v_placeclass).get(0));

        // Refresh clears the class filter before the region filter is set.
        list.findViewById(R.id.b_refresh).performClick();
        list.findViewById(R.id.b_region_filter).performClick();
        Intent region = nextIntent(list);
        assertEquals(DistrictSelectionActivity.class.getName(), region.getComponent().getClassName());
        // The picker's result comes back with code 1 and the five region levels as extras.
        shadowOf(list).receiveResult(region, 1, new Intent().putExtra("province", "广东省")
                .putExtra("city", "深圳市").putExtra("district", "福田区").putExtra("street", "华富街道")
                .putExtra("community", "莲花社区"));
        // The levels are shown joined by hyphens in picker order.
        assertEquals("广东省-深圳市-福田区-华富街道-莲花社区", text(list, R.id.region_filters));
        // Expected names are the stored places in 莲花社区, in store order; 粤海小区 must be among them,
        // so the check cannot pass on an empty list.
        List<String> inRegion = new ArrayList<>();
        server.store.where("places", p -> "莲花社区".equals(Store.s(p, "community")))
                .forEach(p -> inRegion.add(Store.s(p, "placeName")));
        assertTrue(inRegion.contains("粤海小区"));
        await(() -> column(rv, R.id.v_placename).equals(inRegion));

        list.findViewById(R.id.b_refresh).performClick();
        // Searching 联云 leaves one place and shows the clear-search button.
        search(list, R.id.srch_name, "联云");
        await(() -> column(rv, R.id.v_placename).equals(Collections.singletonList("联云大厦")));
        assertEquals(View.VISIBLE, list.findViewById(R.id.clear_srch).getVisibility());

        // The detail button of the only row opens that place's detail.
        row(rv, 0).findViewById(R.id.b_pl_detail).performClick();
        PlaceDetailActivity detail = next(list, PlaceDetailActivity.class);
        assertEquals("联云大厦", text(detail, R.id.v_pname));
    }

    @Test
    public void addPlaceWithMapPickStoresItAndListShowsIt() {
        PlaceListActivity list = openList();
        list.findViewById(R.id.add_place).performClick();
        AddPlaceActivity add = next(list, AddPlaceActivity.class);

        type(add, R.id.v_placeName, "莲花新仓库");
        add.findViewById(R.id.save_place).performClick();
        // With only the name typed, saving is refused with the empty-content toast.
        assertEquals("内容不能为空", toast());

        type(add, R.id.v_contact, "周八");
        type(add, R.id.v_contactphone, "13811110009");
        type(add, R.id.v_community, "莲花社区");
        Address found = new Address(Locale.CHINA);
        found.setAdminArea("广东省");
        found.setLocality("深圳市");
        found.setSubLocality("福田区");
        found.setThoroughfare("华富街道");
        found.setPostalCode("440304");
        found.setAddressLine(0, "深圳市福田区莲花路20号");
        // The geocoder's shadow is given this address as its answer, which supplies the map pick's
        // district, street and address line.
        shadowOf(AMapLocationClient.getGeocoder(app())).setFromLocation(Collections.singletonList(found));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        add.findViewById(R.id.map_place).performClick();
        Intent toMap = nextIntent(add);
        PlaceLocateActivity locate = start(PlaceLocateActivity.class, toMap);
        ((MapView) locate.findViewById(R.id.locate_map)).getMap().getOnMapClickListener()
                .onMapClick(new LatLng(22.556, 114.0579));
        await(() -> text(locate, R.id.v_locate_address).contains("深圳市福田区莲花路20号"));
        locate.findViewById(R.id.b_locate_confirm).performClick();
        assertTrue(locate.isFinishing());
        // Handing the locate screen's result back fills district and street from the geocoded
        // address.
        answer(add, toMap, locate);
        assertEquals("福田区", text(add, R.id.v_district));
        assertEquals("华富街道", text(add, R.id.v_street));

        add.findViewById(R.id.save_place).performClick();
        await(() -> server.store.find("places", "placeName", "莲花新仓库") != null);
        assertEquals("添加场所成功", toast());
        JsonObject stored = server.store.find("places", "placeName", "莲花新仓库");
        // The point is stored longitude first: LatLng(22.556, 114.0579) becomes 114.0579,22.556.
        assertEquals("114.0579,22.556", Store.s(stored, "placePoint"));
        // adminPath joins the province, city, district and street from the address with the typed
        // community.
        assertEquals("广东省-深圳市-福田区-华富街道-莲花社区", Store.s(stored, "adminPath"));
        // No class was picked on this screen, and the stored class is E.
        assertEquals("E", Store.s(stored, "placeClass"));
        // One second of main-looper time lets the screen finish after the success toast; it
        // returns result code 8.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        assertEquals(8, shadowOf(add).getResultCode());

        RecyclerView rv = list.findViewById(R.id.place_list);
        // Refresh reloads the list, which then includes the new place.
        list.findViewById(R.id.b_refresh).performClick();
        await(() -> column(rv, R.id.v_placename).contains("莲花新仓库"));
    }

    @Test
    public void placeDetailShowsCountsAndOpensItsDeviceLists() {
        PlaceListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.place_list);
        await(() -> column(rv, R.id.v_placename).contains("联云大厦"));
        row(rv, column(rv, R.id.v_placename).indexOf("联云大厦")).findViewById(R.id.b_pl_detail).performClick();
        PlaceDetailActivity detail = next(list, PlaceDetailActivity.class);

        // Expected texts show online/total for each device kind at p1; for example, 3 electric
        // devices with 2 online give 电气设备(2/3). Cameras show only their count.
        List<JsonObject> elec = server.store.where("electrics", d -> "p1".equals(Store.s(d, "placeId")));
        long elecOnline = elec.stream().filter(d -> Store.n(d, "online") == 1).count();
        List<JsonObject> smoke = server.store.where("smokes", d -> "p1".equals(Store.s(d, "placeId")));
        long smokeOnline = smoke.stream().filter(d -> Store.n(d, "online") == 1).count();
        int cameras = server.store.where("cameras", c -> "p1".equals(Store.s(c, "placeId"))).size();
        assertEquals("电气设备(" + elecOnline + "/" + elec.size() + ")", text(detail, R.id.v_info_electric));
        assertEquals("NB烟感(" + smokeOnline + "/" + smoke.size() + ")", text(detail, R.id.v_info_smokenb));
        assertEquals("视频设备(" + cameras + ")", text(detail, R.id.v_info_camera));

        // Both device links pass the place id p1 to their list screens.
        detail.findViewById(R.id.v_info_electric).performClick();
        Intent toElec = nextIntent(detail);
        assertEquals(ElectricListActivity.class.getName(), toElec.getComponent().getClassName());
        assertEquals("p1", toElec.getStringExtra("placeId"));
        detail.findViewById(R.id.v_info_smokenb).performClick();
        Intent toSmoke = nextIntent(detail);
        assertEquals(SmokeListActivity.class.getName(), toSmoke.getComponent().getClassName());
        assertEquals("p1", toSmoke.getStringExtra("placeId"));
    }

    @Test
    public void placeSearchReturnsThePickToTheCaller() {
        signIn();
        SmokeAddActivity caller = start(SmokeAddActivity.class, new Intent());
        // The smoke add screen's place selector opens the search, and the pick is routed back
        // through the captured intent.
        caller.findViewById(R.id.sel_place).performClick();
        Intent toSearch = nextIntent(caller);
        PlaceSearchActivity search = start(PlaceSearchActivity.class, toSearch);
        type(search, R.id.psearch_name, "科技园");
        search.findViewById(R.id.b_psearch).performClick();
        RecyclerView rv = search.findViewById(R.id.placesel_list);
        await(() -> column(rv, R.id.v_pname).contains("科技园一号楼"));
        // The empty-result image stays hidden once results show.
        assertEquals(View.GONE, search.findViewById(R.id.img_psellist_null).getVisibility());

        row(rv, column(rv, R.id.v_pname).indexOf("科技园一号楼")).performClick();
        assertTrue(search.isFinishing());
        // Tapping a result finishes the search with code 101, and the caller then shows the picked
        // place name.
        assertEquals(101, shadowOf(search).getResultCode());
        answer(caller, toSearch, search);
        assertEquals("科技园一号楼", text(caller, R.id.v_placeName));
    }
}
