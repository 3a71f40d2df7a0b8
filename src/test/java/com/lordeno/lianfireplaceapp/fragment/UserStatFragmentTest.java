package com.lordeno.lianfireplaceapp.fragment;

import androidx.fragment.app.FragmentActivity;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.R;

import org.junit.Test;

import backend.Store;

public class UserStatFragmentTest extends AppTest {

    @Test
    public void showsThePlaceTotalAndTheOnlineElectricDevices() {
        signIn();
        FragmentActivity host = host();
        add(host, new UserStatFragment(host));
        String places = String.valueOf(server.store.table("places").size());
        String electric = server.store.where("electrics", d -> Store.n(d, "online") == 1).size() + "/"
                + server.store.table("electrics").size();
        await(() -> places.equals(text(host, R.id.v_place_total)) && electric.equals(text(host, R.id.v_electric_total)));
    }
}
