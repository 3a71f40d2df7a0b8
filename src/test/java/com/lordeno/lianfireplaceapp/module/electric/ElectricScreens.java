package com.lordeno.lianfireplaceapp.module.electric;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricDetailActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store;

/** Helpers the electric screens' tests share: stored device ids, the picture grids' add tile, a device's detail screen. */
public abstract class ElectricScreens extends AppTest {

    /** The ids of the stored devices passing p, in the stand-in's order. */
    protected static List<String> deviceIds(Predicate<JsonObject> p) {
        return server.store.where("electrics", p).stream().map(d -> Store.s(d, "deviceId")).collect(Collectors.toList());
    }

    /** Taps the grid's "add" tile (its last cell). */
    protected static void tapAddTile(GridView grid) {
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.maint_img).performClick();
    }

    /** Signs in, opens the device list and the device's 详情. */
    protected ElectricDetailActivity detail(String id) {
        signIn();
        ElectricListActivity list = start(ElectricListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycle_el_list);
        await(() -> rows(rv) > 0);
        for (int i = 0; i < rows(rv); i++) {
            View r = row(rv, i);
            if (id.equals(((TextView) r.findViewById(R.id.v_el_devid)).getText().toString())) {
                r.findViewById(R.id.b_el_detail).performClick();
                return next(list, ElectricDetailActivity.class);
            }
        }
        throw new AssertionError(id + " is not listed");
    }
}
