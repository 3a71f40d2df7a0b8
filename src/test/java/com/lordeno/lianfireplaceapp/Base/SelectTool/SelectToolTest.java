/*
 * Exercises the selection screens: SelectActivity's place list, its refresh when the server is
 * gone, and MechSelectActivity's tree drill-down. Also covers GridTreeActivity's static activities
 * list. Tests that call the server sign in first.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.place.domain.PlaceSelect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

public class SelectToolTest extends AppTest {

    @Test
    public void placePickerReturnsTheChosenPlace() {
        signIn();
        SelectActivity s = start(SelectActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.lv);
        int places = server.store.table("places").size();
        // Loading is asynchronous, so wait until the list holds one row per stored place.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == places);
        JsonObject first = server.store.table("places").get(0);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(first.get("placeName").getAsString(), ((TextView) row.findViewById(R.id.data)).getText().toString());
        // A tap on the row's data3 view is expected to pick the place and finish at once.
        row.findViewById(R.id.data3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        PlaceSelect chosen = (PlaceSelect) shadowOf(s).getResultIntent().getSerializableExtra("gridData");
        assertEquals(first.get("placeId").getAsString(), chosen.getPlaceId());
        assertTrue(s.isFinishing());
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
        signIn();
        SelectActivity s = start(SelectActivity.class, new Intent());
        awaitCalls();
        // Stopping the server makes the next refresh request fail.
        server.stop();   // the network is gone
        PullRefreshLayout refresh = s.findViewById(R.id.user_swiperefresh);
        pull(refresh);
        // The spinner is on right after the pull, before the failing call completes.
        assertTrue(refresh.isRefreshing());
        awaitCalls();
        assertFalse(refresh.isRefreshing());
        // The teardown stops the static server, so a fresh one is assigned for it to stop.
        server = BackendServer.start(0);
    }

    @Test
    public void aClosedTreeLevelIsNoLongerHeld() {
        ActivityController<MechSelectActivity> level = Robolectric.buildActivity(MechSelectActivity.class,
                new Intent().putExtra("json", "{\"orgName\":\"联云科技园\",\"children\":[]}")).setup();
        level.destroy();
        // Destroying a level must remove it from the static activities list.
        assertFalse(GridTreeActivity.activities.contains(level.get()));
    }

    @Test
    public void orgTreePickerDrillsDownAndReturnsTheGrid() {
        // A three-level tree: root, building b1 and grid g1 under it.
        String tree = "{\"orgName\":\"联云科技园\",\"children\":[{\"orgId\":\"b1\",\"orgName\":\"一号楼\",\"orgLevel\":\"building\","
                + "\"children\":[{\"orgId\":\"g1\",\"orgName\":\"一号网格\",\"orgLevel\":\"grid\",\"children\":[]}]}]}";
        MechSelectActivity top = start(MechSelectActivity.class, new Intent().putExtra("json", tree));
        assertEquals("联云科技园", text(top, R.id.region));
        ListView lv = top.findViewById(R.id.lv);
        // A building row opens another level, so its intent is started by hand.
        lv.performItemClick(null, 0, 0);
        Intent asked = nextIntent(top);
        MechSelectActivity level = start(MechSelectActivity.class, asked);
        assertEquals("一号楼", text(level, R.id.region));
        ((ListView) level.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        assertTrue(level.isFinishing());

        // Handing the level's result back makes the top level finish with the same grid.
        answer(top, asked, level);
        assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode());
        MechType grid = (MechType) shadowOf(top).getResultIntent().getSerializableExtra("gridData");
        assertEquals("g1", grid.getOrgId());
        assertTrue(top.isFinishing());
    }
}
